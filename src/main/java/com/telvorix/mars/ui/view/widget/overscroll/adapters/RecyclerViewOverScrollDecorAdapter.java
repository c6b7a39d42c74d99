/*
 * Tells a vertical bounce decorator when a RecyclerView has reached its top or bottom, so that
 * pulls past that end translate the list instead of scrolling it.
 */
package com.telvorix.mars.ui.view.widget.overscroll.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollDecoratorAdapter;

/**
 * Over-scroll bounds of a vertical RecyclerView.
 */
public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final RecyclerView mRecyclerView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // canScrollVertically(-1) asks about scrolling up; false means the list shows its top, so
        // start-side drags may begin.
        return !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mRecyclerView.canScrollVertically(1);
    }
}
