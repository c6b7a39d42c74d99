package com.telvorix.mars.ui.view.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a RecyclerView. The list methods the screens use are passed straight
 * to the inner RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private boolean mIsOnlyReset = false;
    /**
     * Stretched from its top edge while the list is pulled down, back to normal size at rest.
     */
    private View mUserBackground;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    protected boolean isOnlyReset() {
        return mIsOnlyReset;
    }

    @Override
    protected void onHeaderScroll(int value) {
        if (mUserBackground != null && mUserBackground.getHeight() > 0 && value <= 0) {
            float scale = 1f + (-value) / (float) mUserBackground.getHeight();
            mUserBackground.setPivotX(mUserBackground.getWidth() / 2f);
            mUserBackground.setPivotY(0);
            mUserBackground.setScaleX(scale);
            mUserBackground.setScaleY(scale);
        }
    }

    /**
     * With true, a pull-down springs back on release instead of showing a running refresh.
     */
    public void setIsOnlyReset(boolean isOnlyReset) {
        mIsOnlyReset = isOnlyReset;
    }

    public void setUserBackground(View userBackground) {
        mUserBackground = userBackground;
    }

    public RecyclerView getRecyclerView() {
        return mRefreshableView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRefreshableView.addOnScrollListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRefreshableView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRefreshableView.scrollToPosition(position);
    }

    /**
     * Adapter position of the topmost laid-out row, or RecyclerView.NO_POSITION when empty.
     */
    public int getFirstVisiblePosition() {
        if (mRefreshableView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return mRefreshableView.getChildAdapterPosition(mRefreshableView.getChildAt(0));
    }

    /**
     * Adapter position of the bottommost laid-out row, or RecyclerView.NO_POSITION when empty.
     */
    public int getLastVisiblePosition() {
        int count = mRefreshableView.getChildCount();
        if (count == 0) {
            return RecyclerView.NO_POSITION;
        }
        return mRefreshableView.getChildAdapterPosition(mRefreshableView.getChildAt(count - 1));
    }

    /**
     * True when the adapter's last row is laid out and its bottom edge is inside the list. An
     * empty list counts as showing its last row.
     */
    public boolean isLastItemVisible() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        int count = mRefreshableView.getChildCount();
        if (count == 0) {
            return false;
        }
        View lastChild = mRefreshableView.getChildAt(count - 1);
        return mRefreshableView.getChildAdapterPosition(lastChild) == adapter.getItemCount() - 1
                && lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }

    /**
     * Height of the topmost laid-out row, 0 when none.
     */
    public int getFirstHeight() {
        if (mRefreshableView.getChildCount() == 0) {
            return 0;
        }
        return mRefreshableView.getChildAt(0).getHeight();
    }
}
