/*
 * Tells a bounce decorator when a HorizontalScrollView has reached either end, so that pulls past
 * that end translate the view instead of scrolling it.
 */
package com.telvorix.mars.ui.view.widget.overscroll.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollDecoratorAdapter;

/**
 * Over-scroll bounds of a HorizontalScrollView.
 */
public class HorizontalScrollViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final HorizontalScrollView mView;

    public HorizontalScrollViewOverScrollDecorAdapter(HorizontalScrollView view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // canScrollHorizontally(-1) asks about scrolling toward the left; false means the content
        // sits at its left end, so start-side drags may begin.
        return !mView.canScrollHorizontally(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mView.canScrollHorizontally(1);
    }
}
