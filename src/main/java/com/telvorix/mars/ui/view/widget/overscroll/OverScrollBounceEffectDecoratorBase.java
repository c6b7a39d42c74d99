/*
 * Drives a one-axis bounce effect by taking over its view's touch listener. onTouch records the
 * finger on ACTION_DOWN and hands each move to onMove. onMove leaves the touch to the view until
 * the finger pulls toward a side that the adapter reports as reached; from then on it translates
 * the view and consumes the moves. Releasing or cancelling during a drag starts bounceBack, which
 * animates the translation to 0 and returns to idle. mState changes only through issueStateChange,
 * and every translation change is reported through issueUpdate along with the current state.
 * Subclasses supply the axis.
 */
package com.telvorix.mars.ui.view.widget.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Bounce effect on one axis. Once the view can scroll no further and the finger keeps pulling,
 * the view itself is translated (a third of the finger's travel) and the touch is kept from it;
 * on release it springs back to rest. States are those of IOverScrollState.
 */
public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {

    /**
     * The finger travels this many pixels for each pixel the view moves away from rest.
     */
    private static final float TOUCH_DRAG_MOVE_RATIO_FWD = 3f;
    /**
     * Moving back toward rest, the view follows the finger one to one, so returning to rest takes
     * a third of the finger travel that pulled it out.
     */
    private static final float TOUCH_DRAG_MOVE_RATIO_BCK = 1f;
    private static final int BOUNCE_BACK_DURATION_MS = 300;

    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private IOverScrollStateListener mStateListener;
    private IOverScrollUpdateListener mUpdateListener;
    /**
     * Changed only by issueStateChange; the two drag states mean moves are being consumed and the
     * view translated.
     */
    private int mState = IOverScrollState.STATE_IDLE;
    /**
     * Finger position on the axis at the previous event. mHasLastPos is false before a gesture's
     * first position is known and after release, so onMove never measures a delta from an old
     * gesture.
     */
    private float mLastPos;
    private boolean mHasLastPos;
    /**
     * The current or last spring-back, kept so that a new drag can stop it before taking over the
     * translation.
     */
    private ValueAnimator mBounceBackAnimator;

    protected OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        View view = viewAdapter.getView();
        // Disables the platform over-scroll glow so it is not drawn alongside the translation.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A view holds one OnTouchListener, so any listener set on it earlier is replaced by this
        // decorator.
        view.setOnTouchListener(this);
    }

    /**
     * The finger's position on this decorator's axis, in screen coordinates.
     */
    protected abstract float getPosition(MotionEvent event);

    protected abstract float getTranslation(View view);

    protected abstract void setTranslation(View view, float offset);

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPos = getPosition(event);
                mHasLastPos = true;
                // Returning false leaves the down event to the view so it can scroll normally;
                // only drag moves are ever consumed.
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(getPosition(event));
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the last position makes the next gesture start a fresh delta even if
                // its ACTION_DOWN is not seen here.
                mHasLastPos = false;
                // Only a drag bounces back; when idle or already springing back, nothing changes.
                if (mState == IOverScrollState.STATE_DRAG_START_SIDE || mState == IOverScrollState.STATE_DRAG_END_SIDE) {
                    bounceBack();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns true, consuming the move, only while the view stays translated away from rest.
     */
    private boolean onMove(float pos) {
        // With no known previous position, the first move seen here is only recorded, so no delta
        // is measured from an old gesture.
        if (!mHasLastPos) {
            mLastPos = pos;
            mHasLastPos = true;
            return false;
        }
        float delta = pos - mLastPos;
        mLastPos = pos;
        View view = mViewAdapter.getView();

        // When not dragging (idle or springing back), a drag starts only if the finger pulls
        // toward an end the view has already reached: a positive delta at the start, a negative
        // one at the end. Otherwise the view keeps the move.
        if (mState != IOverScrollState.STATE_DRAG_START_SIDE && mState != IOverScrollState.STATE_DRAG_END_SIDE) {
            boolean toStart = delta > 0 && mViewAdapter.isInAbsoluteStart();
            boolean toEnd = delta < 0 && mViewAdapter.isInAbsoluteEnd();
            if (!toStart && !toEnd) {
                return false;
            }
            if (mBounceBackAnimator != null) {
                // Listeners are removed first because cancel() runs onAnimationEnd, which would
                // otherwise snap the view to 0 and report idle over the new drag.
                mBounceBackAnimator.removeAllListeners();
                mBounceBackAnimator.cancel();
            }
            issueStateChange(toStart ? IOverScrollState.STATE_DRAG_START_SIDE : IOverScrollState.STATE_DRAG_END_SIDE);
        }

        // Starts from the current translation, which is nonzero when a spring-back was interrupted
        // mid-way.
        float offset = getTranslation(view);
        // Away from rest means a positive delta on the start side or a negative one on the end
        // side.
        boolean awayFromRest = (mState == IOverScrollState.STATE_DRAG_START_SIDE) == (delta > 0);
        // Example on the start side from 0: a 30 px pull gives 10, then moving back 15 px gives 10
        // - 15 = -5, which crosses rest and ends the drag below.
        float newOffset = offset + delta / (awayFromRest ? TOUCH_DRAG_MOVE_RATIO_FWD : TOUCH_DRAG_MOVE_RATIO_BCK);
        // Crossing rest never turns into a drag past the opposite end; the view is pinned at 0 and
        // the move goes back to the view.
        if ((mState == IOverScrollState.STATE_DRAG_START_SIDE && newOffset <= 0)
                || (mState == IOverScrollState.STATE_DRAG_END_SIDE && newOffset >= 0)) {
            // Back at rest: the view scrolls normally again.
            setTranslation(view, 0);
            issueStateChange(IOverScrollState.STATE_IDLE);
            issueUpdate(0);
            return false;
        }
        setTranslation(view, newOffset);
        issueUpdate(newOffset);
        // Consuming the move keeps the view from scrolling its content while it is translated.
        return true;
    }

    private void bounceBack() {
        // The state is set before animating, so update listeners see the spring-back state on
        // every frame.
        issueStateChange(IOverScrollState.STATE_BOUNCE_BACK);
        final View view = mViewAdapter.getView();
        // Animates from the present translation, positive or negative, to 0.
        mBounceBackAnimator = ValueAnimator.ofFloat(getTranslation(view), 0f);
        mBounceBackAnimator.setDuration(BOUNCE_BACK_DURATION_MS);
        mBounceBackAnimator.setInterpolator(new DecelerateInterpolator());
        mBounceBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                setTranslation(view, offset);
                issueUpdate(offset);
            }
        });
        mBounceBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the view is set to exactly 0, idle is reported, and a final update of 0
                // follows.
                setTranslation(view, 0);
                issueStateChange(IOverScrollState.STATE_IDLE);
                issueUpdate(0);
            }
        });
        mBounceBackAnimator.start();
    }

    private void issueStateChange(int newState) {
        int oldState = mState;
        mState = newState;
        // mState is always updated, but the listener hears only of real changes, so entering the
        // same state again is silent.
        if (mStateListener != null && oldState != newState) {
            mStateListener.onOverScrollStateChange(this, oldState, newState);
        }
    }

    private void issueUpdate(float offset) {
        if (mUpdateListener != null) {
            mUpdateListener.onOverScrollUpdate(this, mState, offset);
        }
    }
}
