package com.telvorix.mars.ui.view.widget.togglebutton.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring pulling a value toward its end value, moved by its BaseSpringSystem. Listeners
 * hear of every move, of coming to rest, of starting to move again and of a new end value.
 */
public class Spring {

    private static int sId = 0;
    /**
     * Longer frame gaps are cut to this, so a stalled frame doesn't make the spring jump.
     */
    private static final double MAX_DELTA_TIME_SEC = 0.064;
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    private static final double REST_THRESHOLD = 0.005;

    private final BaseSpringSystem mSpringSystem;
    private final String mId;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();

    private double mTension = 230.2;
    private double mFriction = 22;
    private double mCurrentValue;
    private double mVelocity;
    private double mEndValue;
    private boolean mWasAtRest = true;
    private double mTimeAccumulator;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
        mId = "spring:" + sId++;
    }

    public String getId() {
        return mId;
    }

    /**
     * Stiffness and damping; a higher tension moves faster, a higher friction overshoots less.
     */
    public Spring setSpringConfig(double tension, double friction) {
        mTension = tension;
        mFriction = friction;
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public double getEndValue() {
        return mEndValue;
    }

    /**
     * Jumps to value and rests there.
     */
    public Spring setCurrentValue(double value) {
        mCurrentValue = value;
        mEndValue = value;
        mVelocity = 0;
        mSpringSystem.activateSpring(mId);
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    /**
     * Starts moving toward endValue.
     */
    public Spring setEndValue(double endValue) {
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        mEndValue = endValue;
        mSpringSystem.activateSpring(mId);
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) <= REST_THRESHOLD;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public Spring removeListener(SpringListener listener) {
        mListeners.remove(listener);
        return this;
    }

    public void destroy() {
        mListeners.clear();
        mSpringSystem.deregisterSpring(this);
    }

    boolean systemShouldAdvance() {
        return !isAtRest() || !mWasAtRest;
    }

    /**
     * Integrates the motion over realDeltaTime seconds in small fixed steps, then tells the
     * listeners.
     */
    void advance(double realDeltaTime) {
        boolean isAtRest = isAtRest();
        if (isAtRest && mWasAtRest) {
            return;
        }
        mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
            mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
            double acceleration = mTension * (mEndValue - mCurrentValue) - mFriction * mVelocity;
            mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
            mCurrentValue += mVelocity * SOLVER_TIMESTEP_SEC;
        }

        boolean notifyActivate = false;
        boolean notifyAtRest = false;
        if (isAtRest()) {
            mCurrentValue = mEndValue;
            mVelocity = 0;
            notifyAtRest = !mWasAtRest;
            mWasAtRest = true;
        } else if (mWasAtRest) {
            mWasAtRest = false;
            notifyActivate = true;
        }
        for (SpringListener listener : mListeners) {
            if (notifyActivate) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
