package com.telvorix.mars.ui.view.widget.personalcenter;

import android.support.v7.widget.RecyclerView;

/**
 * A parallax host (the screen with the shared header), told of its pages' list scrolls.
 */
public interface ScrollTabHolder {

    /**
     * scrollY is how far the page's list content has moved up, pagePosition the page it belongs
     * to.
     */
    void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition);
}
