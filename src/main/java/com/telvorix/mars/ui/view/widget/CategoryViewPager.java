/*
 * A ViewPager whose swipe paging stays off until setGestureScrollble(true). While it is off, the
 * pager neither intercepts nor handles touches, so its children get them.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CategoryViewPager extends ViewPager {

    private boolean mGestureScrollble = false;

    public CategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mGestureScrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mGestureScrollble) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isGestureScrollble() {
        return mGestureScrollble;
    }

    public void setGestureScrollble(boolean scrollble) {
        mGestureScrollble = scrollble;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any horizontal scroll view as scrollable makes the pager leave a drag over
        // that child to the child instead of paging.
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
