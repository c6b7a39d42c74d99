/*
 * Paged list of all user comments for one business area in a pull-to-refresh RecyclerView. The
 * view is inflated and set up once; setup creates the comment presenter and asks for page 1 of 20
 * with author filter 0, and each pull from the bottom asks for the next page until a response is
 * marked last. Results arrive in setContent and failures in showError, which undoes the page step.
 * setScrollOnLayoutManager keeps the list offset in step with an outer scroll and pads short lists
 * with a tail.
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

/**
 * Explain 全部用户评论界面
 */
public class BizsAreaDetailAllUserCommentFragment extends RecyclerViewFragment implements BizsAreaDetailContract.AllCommentsView {
    private static final String TAG_BIZ_ID = "biz_id";
    private View mContentView;
    private BizsAreaDetailUserCommentPageAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page last requested; starts at 1, rises with each pull-up and drops back on error.
     */
    private int mPage = 1;
    /**
     * Author filter sent with every request; the attestation fragment sends 1 instead.
     */
    private int AUTHOR = 0;
    private String mBizid;
    private BizsAreaDetailContract.CommentsPresenter mPresenter;
    private int mIsLast;//最后一页标识

    private RecyclerView.OnScrollListener mOnScrollListener;
    private int mTitleHeight;
    private int mWindowHeight;

    public static BizsAreaDetailAllUserCommentFragment newInstance(int position, String bizId) {
        BizsAreaDetailAllUserCommentFragment mFragment = new BizsAreaDetailAllUserCommentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString(TAG_BIZ_ID, bizId);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so setup and the first request run only once per
        // fragment instance.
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

        // mPresenter is set only in setPresenter, so the request below needs this constructor to
        // have called it.
        new BizsAreaDetailCommentPresenter(this);
        mPresenter.getAllCommentList(mBizid,AUTHOR,mPage,20);



        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        setRecyclerViewOnScrollListener();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The listener is attached only if setScrollListener ran before the view was created; one
        // set later is stored but not added.
        if (mOnScrollListener != null) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A last flag of 1 stops further requests. onRefreshComplete runs at once rather
                // than when the response arrives.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getAllCommentList(mBizid,AUTHOR,mPage,20);
                }
                mRecyclerView.onRefreshComplete();
            }
        });
    }

    public void setScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void setScrollOnLayoutManager(int scrollY) {
        mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
        // A tail is added once, when the list is non-empty, fits on screen from its first item and
        // has none yet; it fills the rest of the window. With window 1920, first height 300, last
        // visible position 3 and title height 120 the tail is 1920 - (900 + 120) = 900. The second
        // scroll reapplies the offset after the tail is set.
        if(!mAdapter.isEmpty() && mRecyclerView.isLastItemVisible() && mRecyclerView.getFirstVisiblePosition() == 0 && !mAdapter.isNeedTail()){
            int height = mRecyclerView.getFirstHeight() * mRecyclerView.getLastVisiblePosition() + mTitleHeight;
            mAdapter.setTailHeight(mWindowHeight - height);
            mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
        }
    }

    @Override
    public void showError(String msg) {
        // Undoes the step of a failed pull, so a failure on page 3 leaves mPage at 2 and the next
        // pull asks for 3 again; page 1 is never lowered.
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
        // The flag is true only for page 1, telling the adapter this is the first page rather than
        // a further one.
        mAdapter.setComments(commentListEntity.getList(),mPage == 1);
    }

    @Override
    public void setPresenter(BizsAreaDetailContract.CommentsPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setFirstItemHeight(int mFirstItemHeight) {
        // Calls before the view exists are ignored, since the adapter is created in setup.
        if(mAdapter != null){
            mAdapter.setHeight(mFirstItemHeight);
        }
    }

    public void setTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
    }

}
