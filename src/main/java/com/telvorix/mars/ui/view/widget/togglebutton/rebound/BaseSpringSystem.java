package com.telvorix.mars.ui.view.widget.togglebutton.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs springs: while any of its springs is moving it advances them once per display frame and
 * stops when all are at rest. Must be used on the main thread.
 */
public class BaseSpringSystem {

    private final Map<String, Spring> mSpringRegistry = new HashMap<>();
    private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<>();
    private boolean mIdle = true;
    private long mLastTime = -1;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (mIdle) {
                return;
            }
            long currentTime = SystemClock.uptimeMillis();
            loop(currentTime - mLastTime);
            mLastTime = currentTime;
            if (!mIdle) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    public Spring createSpring() {
        Spring spring = new Spring(this);
        mSpringRegistry.put(spring.getId(), spring);
        return spring;
    }

    public void addListener(SpringSystemListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(SpringSystemListener listener) {
        mListeners.remove(listener);
    }

    void deregisterSpring(Spring spring) {
        mActiveSprings.remove(spring);
        mSpringRegistry.remove(spring.getId());
    }

    /**
     * Makes the spring move on the next frames, starting the frame loop if it was idle.
     */
    void activateSpring(String springId) {
        Spring spring = mSpringRegistry.get(springId);
        if (spring == null) {
            return;
        }
        mActiveSprings.add(spring);
        if (mIdle) {
            mIdle = false;
            mLastTime = SystemClock.uptimeMillis();
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        }
    }

    /**
     * One integration pass over ellapsedMillis: moves every active spring and drops those that
     * came to rest.
     */
    void loop(double ellapsedMillis) {
        for (SpringSystemListener listener : mListeners) {
            listener.onBeforeIntegrate(this);
        }
        List<Spring> resting = new ArrayList<>();
        for (Spring spring : mActiveSprings) {
            if (spring.systemShouldAdvance()) {
                spring.advance(ellapsedMillis / 1000.0);
            } else {
                resting.add(spring);
            }
        }
        mActiveSprings.removeAll(resting);
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        for (SpringSystemListener listener : mListeners) {
            listener.onAfterIntegrate(this);
        }
    }
}
