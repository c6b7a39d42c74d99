/*
 * Swipe-to-reveal row built on ViewDragHelper. The first child is pinned to the right edge as a
 * menu, and the last child, the surface, is dragged horizontally between the left padding and that
 * padding minus the menu's width. Touch reaches the helper only when a menu exists. Releases and
 * close() start a settle that computeScroll advances each frame. mSurfaceLeft keeps the surface's
 * offset across layouts. The listener hears once when a movement starts, and once more, when the
 * helper goes idle, whether the row ended open or closed.
 */
package com.telvorix.mars.ui.view.widget.recyclerviewitemhelper;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row whose top child (the last one) slides left to uncover the first child, a menu that sits
 * at the right edge. The row opens or closes by the nearer end when let go, or by the fling
 * direction.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onStartOpen();

        void onOpen();

        void onStartClose();

        void onClose();
    }

    private final ViewDragHelper mDragHelper;
    private final float mMinFlingVelocity;
    private View mMenuView;
    private View mSurfaceView;
    /**
     * The surface's left edge relative to the left padding: 0 when closed, minus the menu width
     * when fully open.
     */
    private int mSurfaceLeft;
    /**
     * Outcome of the last finished movement; it decides between onStartOpen and onStartClose when
     * the next movement begins.
     */
    private boolean mOpen;
    /**
     * Set once the listener has been told that the current movement started.
     */
    private boolean mStartNotified;
    private OnSwipeListener mOnSwipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // 400 dp per second converted to pixels, e.g. 800 px/s at density 2; slower releases are
        // decided by position.
        mMinFlingVelocity = 400 * getResources().getDisplayMetrics().density;
    }

    public void setOnOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    /**
     * Slides the row closed.
     */
    public void close() {
        // An mSurfaceLeft of 0 means the surface is already at rest closed.
        if (mSurfaceView == null || mSurfaceLeft == 0) {
            return;
        }
        // smoothSlideViewTo returns true when the view must move; computeScroll then drives it,
        // and the drag callbacks report the start and the close.
        if (mDragHelper.smoothSlideViewTo(mSurfaceView, 0, mSurfaceView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Puts the row back closed at once, without animation or listener calls.
     */
    public void initialState() {
        // abort stops any running settle before the fields are reset, so the settle cannot write
        // mSurfaceLeft again; requestLayout lets onLayout place the surface back.
        mDragHelper.abort();
        mSurfaceLeft = 0;
        mOpen = false;
        mStartNotified = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With fewer than two children there is no menu, and touch falls back to FrameLayout.
        if (getChildCount() < 2) {
            mMenuView = null;
            mSurfaceView = getChildCount() == 1 ? getChildAt(0) : null;
            return;
        }
        mMenuView = getChildAt(0);
        mSurfaceView = getChildAt(getChildCount() - 1);
        int width = right - left;
        // Re-lays the menu flush with the right padding, keeping the vertical placement it got
        // from super.onLayout.
        mMenuView.layout(width - getPaddingRight() - mMenuView.getMeasuredWidth(), mMenuView.getTop(),
                width - getPaddingRight(), mMenuView.getBottom());
        // super.onLayout puts the surface back at its gravity position; shifting by the difference
        // restores the saved offset. For example, with left padding 0 and mSurfaceLeft -120, the
        // surface moves 120 px left.
        mSurfaceView.offsetLeftAndRight(mSurfaceLeft + getPaddingLeft() - mSurfaceView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenuView == null) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMenuView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int getMenuWidth() {
        return mMenuView == null ? 0 : mMenuView.getWidth();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mSurfaceView && mMenuView != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range is what lets the helper capture a horizontal drag; without a menu
            // the range is 0.
            return getMenuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            // Keeps left within [padding - menu width, padding]: with padding 0 and a 200 px menu,
            // -250 becomes -200 and 30 becomes 0.
            return Math.min(start, Math.max(start - getMenuWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSurfaceLeft = left - getPaddingLeft();
            // Only the first actual move of a movement notifies; the flag is cleared when the
            // helper goes idle.
            if (!mStartNotified && dx != 0) {
                mStartNotified = true;
                if (mOnSwipeListener != null) {
                    if (mOpen) {
                        mOnSwipeListener.onStartClose();
                    } else {
                        mOnSwipeListener.onStartOpen();
                    }
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            // A fast leftward fling opens the row and a fast rightward one closes it, whatever the
            // position.
            if (xvel < -mMinFlingVelocity) {
                open = true;
            } else if (xvel > mMinFlingVelocity) {
                open = false;
            } else {
                // Otherwise the nearer end wins: with a 200 px menu, -120 opens and -80 closes.
                open = mSurfaceLeft < -getMenuWidth() / 2;
            }
            mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? getMenuWidth() : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // If the helper goes idle after a movement that never moved the surface, nothing is
            // reported.
            if (state != ViewDragHelper.STATE_IDLE || !mStartNotified) {
                return;
            }
            mStartNotified = false;
            // The row counts as open only at the clamped end; any other resting place counts as
            // closed.
            mOpen = getMenuWidth() > 0 && mSurfaceLeft <= -getMenuWidth();
            if (mOnSwipeListener != null) {
                if (mOpen) {
                    mOnSwipeListener.onOpen();
                } else {
                    mOnSwipeListener.onClose();
                }
            }
        }
    }
}
