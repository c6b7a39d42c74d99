/*
 * A horizontal scroll view that lets content be dragged past either edge by a bounded distance and
 * reports the edge offset to a listener. overScrollBy saves the latest horizontal delta and scroll
 * range, and swaps in its own overscroll limit. That limit is 100 dp converted to pixels at
 * construction, unless the setter changes it. onOverScrolled then uses the saved values to report
 * either a pull or a release.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;

public class BouncyHorizontalScrollView extends HorizontalScrollView {

    public interface OnDragedListener {
        void onPulled(View v, int pulledDistance);

        void onReleased(View v, int direction);
    }

    /**
     * Given in dp; at a density of 2.0 it becomes 200 px.
     */
    private static final int MAX_X_OVERSCROLL_DISTANCE = 100;

    private int mMaxXOverscrollDistance;
    private int mLastDeltaX;
    private int mScrollRangeX;
    private OnDragedListener mOnDragedListener;

    public BouncyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBounceDistance();
    }

    private void initBounceDistance() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        mMaxXOverscrollDistance = (int) (MAX_X_OVERSCROLL_DISTANCE * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Saved for onOverScrolled, which gets neither value but needs both to work out the offset
        // and which callback to fire.
        mScrollRangeX = scrollRangeX;
        mLastDeltaX = deltaX;
        // The caller's maxOverScrollX is ignored in favour of this view's own limit.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                mMaxXOverscrollDistance, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnDragedListener != null) {
            // Zero counts as positive, and a delta with the same sign as scrollX is reported as a
            // pull, otherwise as a release. For example, a delta of -10 at scrollX 560 is a
            // release.
            if (((mLastDeltaX >= 0) && (scrollX >= 0))
                    || ((mLastDeltaX < 0) && (scrollX < 0))) {
                // Offset past the edge: scrollX itself past the left edge, else scrollX minus range.
                // For example, with a range of 500 and scrollX of 560, the offset is 60.
                mOnDragedListener.onPulled(this, (scrollX < 0) ? scrollX : scrollX - mScrollRangeX);
            } else {
                // The release callback gets the same offset value that a pull would, not a
                // separate direction code.
                mOnDragedListener.onReleased(this, (scrollX < 0) ? scrollX : scrollX - mScrollRangeX);
            }
        }
    }

    public int getMaxXOverscrollDistance() {
        return mMaxXOverscrollDistance;
    }

    public void setOnDragedListener(OnDragedListener lis) {
        mOnDragedListener = lis;
    }

    /**
     * Set the distance that this view can overscroll in the x direction.
     *
     * @param distance The maximum distance this view can overscroll in pixels.
     */
    public void setMaxXOverscrollDistance(int distance) {
        // Takes effect from the next overScrollBy call, because that is where the limit is passed
        // on.
        mMaxXOverscrollDistance = distance;
    }
}
