/*
 * Shows the signed-in user's fans as a paged list in a pull-to-refresh RecyclerView. onCreateView
 * builds the views and creates a MyFansPresenter, whose constructor passes itself back through
 * setPresenter. onResume then asks for page 1 with 20 items, and each pull-up asks for the next
 * page. The presenter answers through setContent or showError, which keep mPage, mPaging and mFans
 * in step. mFans is the same list object the adapter renders.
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
 * 我的粉丝
 */

public class MyFansFragment extends BaseFragment implements MyFriendsContract.MyFansView{
    /**
     * Set only by setPresenter, which the MyFansPresenter constructor calls during onCreateView,
     * so it is in place before onResume uses it.
     */
    private MyFriendsContract.FansPresenter mFansPresenter;
    public MyFriendsAdapter mFansAdapter;
    private PullToRefreshRecyclerView mRecyclerView;
    private String UID;
    /**
     * The 1-based page most recently requested.
     */
    private  int mPage = 1;
    /**
     * Copied from each response's getLast(); pull-up asks for more only while it is 0.
     */
    private int mLast;
    /**
     * True only while a pull-up request is pending, so showError knows to undo the mPage
     * increment.
     */
    private boolean mPaging;
    /**
     * setContent hands this same list to the adapter, so clearing or appending here changes what
     * the adapter shows on its next refresh.
     */
    private List<UserInfoEntity> mFans = new ArrayList<UserInfoEntity>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mContentView = inflater.inflate(R.layout.fragment_my_fans,container,false);
            // Must run before initListener, which attaches the refresh listener to the
            // RecyclerView that initView looks up.
            initView();
            initListener();
        // No reference is kept here; the constructor registers the presenter through setPresenter.
        new MyFansPresenter(this);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the request always uses the currently stored uid.
        UID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");
        // Starts again from page 1, so the list is rebuilt from its start; later pages come back
        // by pulling up.
        mPage = 1;
        // Page and limit are sent as strings, here "1" and "20".
        mFansPresenter.getFansList(UID,String.valueOf(mPage),String.valueOf(20));
    }

    private void initView() {
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.recycler_my_fans);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFansAdapter = new MyFriendsAdapter(getActivity());
        mRecyclerView.setAdapter(mFansAdapter);
    }

    private void initListener() {
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down does not reload anything; it only ends the indicator.
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: page 1 loaded with last 0, so a pull-up raises mPage to 2 and asks for
                // page 2 of 20; a failure brings mPage back to 1.
                if (mLast==0){
                    if (UID!=null){
                        // The page is advanced before the request and is rolled back in showError
                        // if the request fails.
                        mPage++;
                        mPaging = true;
                        mFansPresenter.getFansList(UID,String.valueOf(mPage),String.valueOf(20));
                    }
                }
                // Runs right after the request is sent, so the indicator ends without waiting for
                // the answer.
                mRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showError(String msg) {
        // mPaging is false unless a pull-up is pending, so an error from the page-1 load in
        // onResume leaves mPage unchanged.
        if (mPaging) {
            mPage--;
            mPaging = false;
        }
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean active) {

    }

    @Override
    public void setContent(FollowInfoEntity followInfoEntity) {
        // Cleared on any answer, so a later error does not roll the page back a second time.
        mPaging = false;
        if (followInfoEntity != null){
            mLast = followInfoEntity.getLast();
            // Page 1 replaces the fans shown and later pages are appended to them. No fans at all
            // switches on the empty placeholder row.
            if (mPage == 1) mFans.clear();
            if (followInfoEntity.getList() != null) mFans.addAll(followInfoEntity.getList());
            mFansAdapter.setSearchResult(mFans,mFans.size()==0);
    }
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void setPresenter(MyFriendsContract.FansPresenter presenter) {
        mFansPresenter = presenter;
    }
}
