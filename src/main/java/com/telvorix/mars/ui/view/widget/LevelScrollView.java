/*
 * ScrollView that forwards each scroll position change to one optional listener, after ScrollView
 * has handled it itself.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position changes to a ScrollViewListener.
 */
public class LevelScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(LevelScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mScrollViewListener;

    public LevelScrollView(Context context) {
        super(context);
    }

    public LevelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Passes the new position first and the previous one after, with this view as the source.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
