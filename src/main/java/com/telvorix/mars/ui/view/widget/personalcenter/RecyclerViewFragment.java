package com.telvorix.mars.ui.view.widget.personalcenter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * A page of a parallax screen: a list whose first row stands in for the shared header. The page
 * reports its list scrolls to the host and lines itself up with the header when asked.
 * Subclasses set mRecyclerView and mPosition, call setRecyclerViewOnScrollListener once the list
 * exists, and move the list in setScrollOnLayoutManager.
 */
public abstract class RecyclerViewFragment extends Fragment {

    protected PullToRefreshRecyclerView mRecyclerView;
    /**
     * This page's position in the pager.
     */
    protected int mPosition;
    private ScrollTabHolder mScrollTabHolder;
    /**
     * Height of the list's first row when last seen; it is off screen once scrolled away.
     */
    private int mFirstRowHeight;

    /**
     * Scrolls the list so that its content has moved up by scrollY pixels.
     */
    protected abstract void setScrollOnLayoutManager(int scrollY);

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * Reports every scroll of mRecyclerView to the host with the list's scroll offset.
     */
    protected void setRecyclerViewOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onRecyclerViewScroll(recyclerView, dx, dy, getScrollY(), mPosition);
                }
            }
        });
    }

    /**
     * The list moves up by the part of the header that is hidden. A list already scrolled past
     * its first row and at least that far keeps its place. scrollHeight is the part of the header
     * still visible, headerHeight its full height.
     */
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mRecyclerView == null) {
            return;
        }
        int hidden = headerHeight - scrollHeight;
        if (mRecyclerView.getFirstVisiblePosition() >= 1 && getScrollY() >= hidden) {
            return;
        }
        setScrollOnLayoutManager(hidden);
    }

    /**
     * How far the content has moved up; rows between the first and the topmost visible one are
     * counted at the height of the topmost visible one.
     */
    private int getScrollY() {
        RecyclerView recyclerView = mRecyclerView.getRecyclerView();
        if (recyclerView.getChildCount() == 0) {
            return 0;
        }
        View top = recyclerView.getChildAt(0);
        int firstVisiblePosition = recyclerView.getChildAdapterPosition(top);
        int scrollY = -top.getTop();
        if (firstVisiblePosition == 0) {
            mFirstRowHeight = top.getHeight();
        } else if (firstVisiblePosition > 0) {
            scrollY += mFirstRowHeight + (firstVisiblePosition - 1) * top.getHeight();
        }
        return scrollY;
    }
}
