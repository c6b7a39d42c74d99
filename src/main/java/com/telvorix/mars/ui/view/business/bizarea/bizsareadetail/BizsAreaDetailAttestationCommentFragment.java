/*
 * Paged list of attested comments for one business area, built like the all-comments list but
 * requesting with author filter 1 through getAttestationCommentList. The view and first request of
 * 20 items are set up once per instance; pulling from the bottom loads further pages until a
 * response is marked last. setContent passes each page to the adapter, showError rolls the page
 * counter back, and setScrollOnLayoutManager ties the list offset to an outer scroll, padding a
 * short list with a tail.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.personalcenter.RecyclerViewFragment;

public class BizsAreaDetailAttestationCommentFragment extends RecyclerViewFragment implements BizsAreaDetailContract.AttestationCommentsView {

    private static final String TAG_BIZ_ID = "biz_id";
    private View mContentView;
    private BizsAreaDetailUserCommentPageAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page last requested; starts at 1, goes up on each pull-up and back down on error.
     */
    private int mPage = 1;
    /**
     * Author filter of 1 sent with every attestation request.
     */
    private int AUTHOR = 1;
    private String mBizid;
    private BizsAreaDetailContract.CommentsPresenter mPresenter;
    private int mIsLast;//最后一页标识

    private RecyclerView.OnScrollListener mOnScrollListener;

    private int mWindowHeight;
    private int mTitleHeight;

    public static BizsAreaDetailAttestationCommentFragment newInstance(int position, String bizId) {
        BizsAreaDetailAttestationCommentFragment mFragment = new BizsAreaDetailAttestationCommentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString(TAG_BIZ_ID, bizId);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view means initWidgets and its first request run only for the first
        // onCreateView of this instance.
        if(mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_biz_detail_comment_all_attestation, container, false);
            initWidgets(mContentView);
        }
        return mContentView;
    }

    private void initWidgets(View mContentView) {
        mWindowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mBizid = getArguments().getString(TAG_BIZ_ID);
        mPosition = getArguments().getInt("position");
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.comment_base_list);
        mAdapter = new BizsAreaDetailUserCommentPageAdapter(getActivity());
        // mPresenter is assigned only in setPresenter, so the request on the next line relies on
        // this constructor having registered itself.
        new BizsAreaDetailCommentPresenter(this);
        mPresenter.getAttestationCommentList(mBizid,AUTHOR,mPage,20);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        setRecyclerViewOnScrollListener();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Only a listener set through setScrollListener before the view was created gets attached
        // here.
        if (mOnScrollListener != null) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No request is made once the last flag is 1; the refresh indicator is closed
                // immediately either way, without waiting for the response.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getAttestationCommentList(mBizid,AUTHOR,mPage,20);
                }
                mRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void setScrollOnLayoutManager(int scrollY) {
        mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
        // Padding is applied only once, for a non-empty list that fits on screen from its first
        // item; the tail fills the window height left over. For a window of 1800, first height
        // 250, last visible position 4 and title height 100, the tail is 1800 - (1000 + 100) =
        // 700, and the offset is reapplied once the tail is set.
        if(!mAdapter.isEmpty() && mRecyclerView.isLastItemVisible() && mRecyclerView.getFirstVisiblePosition() == 0 && !mAdapter.isNeedTail()){
            //与后面一个item之间的空列
            int height = mRecyclerView.getFirstHeight() * mRecyclerView.getLastVisiblePosition() + mTitleHeight;
            mAdapter.setTailHeight(mWindowHeight - height);
            mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
        }
    }

    public void setFirstItemHeight(int mFirstItemHeight){
        // Ignored before the view is created, because the adapter is only built in initWidgets.
        if(mAdapter != null){
            mAdapter.setHeight(mFirstItemHeight);
        }
    }

    public void setScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }
    @Override
    public void showError(String msg) {
        // Takes back the page step of a failed pull so the next pull retries that page; page 1
        // stays at 1. A failure on page 2 resets mPage to 1, and the next pull requests 2 again.
        if (mPage > 1) {
            mPage--;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAdapter != null){
            mAdapter.onDestory();
        }
    }
    @Override
    public void showLoading(boolean isShow) {

    }
    @Override
    public void setContent(CommentListEntity commentListEntity) {
        mIsLast = commentListEntity.getLast();
        // The second argument is true only when page 1 was loaded, marking it to the adapter as
        // the first page rather than a further one.
        mAdapter.setComments(commentListEntity.getList(),mPage == 1);

    }

    @Override
    public void setPresenter(BizsAreaDetailContract.CommentsPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Stored for the tail height worked out in setScrollOnLayoutManager.
     */
    public void setTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
    }

}
