/*
 * Shows the users the signed-in user follows as a paged list, working like the fans screen but
 * through MyFollowPresenter and getFollowList. onResume loads page 1 of 20. Pull-up loads the next
 * page while the last response's getLast() is 0. setContent or showError then settle mPage,
 * mLoadingMore and the refresh indicator. mFollows is the list object handed to the adapter, so
 * changes to it are what the adapter renders.
 */
package com.telvorix.mars.ui.view.business.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的
 * Fragment
 */

public class MyFollowFragment extends BaseFragment implements MyFriendsContract.MyFollowView{
    private PullToRefreshRecyclerView mRecyclerView;
    public MyFriendsAdapter mFollowAdapter;
    /**
     * Set through setPresenter by the MyFollowPresenter constructor during onCreateView.
     */
    private MyFriendsContract.Presenter mPresenter;
    private String UID;
    private int mPage =1;
    /**
     * Taken from the latest getLast(); a non-zero value stops pull-up from requesting more.
     */
    private int mLast;
    /**
     * Marks a pending pull-up so showError can undo its mPage increment; an error from the page-1
     * load leaves mPage unchanged.
     */
    private boolean mLoadingMore;
    /**
     * Shared with mFollowAdapter through setSearchResult rather than copied.
     */
    private List<UserInfoEntity> mFollows = new ArrayList<UserInfoEntity>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_my_friends, whose recycler_my_follow view initView looks up, so
        // initView must come after this and before initListener.
        mContentView = inflater.inflate(R.layout.fragment_my_friends,container,false);
        initView();
        initListener();
        // Registers itself through setPresenter; no reference is kept here.
        new MyFollowPresenter(this);
        return mContentView;
    }

    private void initListener() {
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down only ends the indicator; the list is reloaded from page 1 in onResume.
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // When a page is requested, the indicator stays up until setContent or showError
                // ends it; otherwise it ends at once. Example: mPage 1 becomes 2, and a failure
                // puts it back to 1.
                if (mLast==0){
                    if (UID!=null){
                        // Advanced before the request and restored in showError if it fails.
                        mPage++;
                        mLoadingMore = true;
                        mPresenter.getFollowList(UID,String.valueOf(mPage),String.valueOf(20));
                    }
                }else {
                    mRecyclerView.onRefreshComplete();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so requests use the currently stored uid.
        UID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");
        // Starts again from page 1, so the list is rebuilt from its start.
        mPage = 1;
        mPresenter.getFollowList(UID,String.valueOf(mPage),String.valueOf(20));
    }


    private void initView() {
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.recycler_my_follow);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFollowAdapter = new MyFriendsAdapter(getActivity());
        mRecyclerView.setAdapter(mFollowAdapter);
    }


    @Override
    public void showError(String msg) {
        // Stops the refresh indicator and restores the page after a failed pull-up. msg is not shown.
        if (mLoadingMore){
            mLoadingMore = false;
            mPage--;
        }
        mRecyclerView.onRefreshComplete();

    }

    @Override
    public void showLoading(boolean active) {

    }

    @Override
    public void setContent(FollowInfoEntity myFollowListBeen) {
        if (myFollowListBeen != null){
            mLast = myFollowListBeen.getLast();
            // Page 1 replaces the list and later pages are appended. An empty list shows the
            // placeholder row.
            if (mPage == 1) mFollows.clear();
            if (myFollowListBeen.getList() != null) mFollows.addAll(myFollowListBeen.getList());
            mFollowAdapter.setSearchResult(mFollows,mFollows.size()==0);
        }
        // Cleared even when the entity is null, so any answer ends the pending pull-up.
        mLoadingMore = false;
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void setPresenter(MyFriendsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
