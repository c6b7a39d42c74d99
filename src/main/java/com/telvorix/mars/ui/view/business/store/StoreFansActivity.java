/*
 * Lists the fans of one store in a pull-to-refresh list, page by page. The store id comes from the
 * launching intent and each onResume asks the presenter for the current page with a limit of 20; a
 * pull-up asks for the next page only while the last result said more pages remain. Results come
 * back through setContent, failures through showError, and both end the pull indicator and clear
 * the pending load-more flag.
 */
package com.telvorix.mars.ui.view.business.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.StoreFansInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.friends.MyFriendsAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class StoreFansActivity extends BaseActivity implements StoreFansContract.StoreFansView {

    private PullToRefreshRecyclerView                   mStoreFansList;
    private MyFriendsAdapter                            mFansAdapter;
    private StoreFansContract.Presenter                 mStoreFansPresenter;
    /**
     * Reread from the intent on every resume; 0 when the extra is missing.
     */
    private int                                         mStoreID;
    /**
     * Page numbers start at 1 and go up on pull-up; a failed pull-up is undone.
     */
    private int                                         page = 1;
    /**
     * True only between a pull-up request and its result, so showError knows whether to step page
     * back.
     */
    private boolean                                     mLoadingMore;
    private int                                         mLast;     // 0表示还有下一页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_fans);
        new StoreFansPresenter(this);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStoreID = getIntent().getIntExtra("storeID",0);
        // Requests the current page, not page 1: after pulling up to page 3 and returning, page 3
        // is fetched again.
        mStoreFansPresenter.getStoreFansList(mStoreID, page, 20);
    }

    private void initListener() {
        mStoreFansList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // Pull-down triggers no request.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // mLast starts at 0, so the first pull-up requests page 2 before any result has
                // said whether more exist; once mLast is nonzero a pull-up only closes the
                // indicator.
                if (mLast == 0) {
                    page ++;
                    mLoadingMore = true;
                    mStoreFansPresenter.getStoreFansList(mStoreID, page, 20);
                }else {
                    mStoreFansList.onRefreshComplete();
                }
            }
        });
    }

    private void initView() {

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });

        ((TextView)findViewById(R.id.text_title)).setText(R.string.store_fans);

        mStoreFansList = (PullToRefreshRecyclerView) findViewById(R.id.rec_store_fans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStoreFansList.setLayoutManager(linearLayoutManager);

        mFansAdapter = new MyFriendsAdapter(this);
        mStoreFansList.setAdapter(mFansAdapter);

    }

    public static Intent getStartUpIntent(@Nullable Context me, int storeID){
        Intent startUp = new Intent(me, StoreFansActivity.class);
        // Same "storeID" key that onResume reads with getIntExtra.
        startUp.putExtra("storeID", storeID);
        return startUp;
    }

    @Override
    public void showError(String msg) {
        // An error ends the pull indicator and undoes a pending page step. No message is shown.
        if (mLoadingMore) {
            page --;
            mLoadingMore = false;
        }
        mStoreFansList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(StoreFansInfoEntity storeFansInfoEntity) {

        // The second argument tells the adapter whether the list is null or empty. A null entity
        // leaves mLast and the adapter untouched but still clears the pending flag and ends the
        // indicator.
        if (storeFansInfoEntity != null) {
            mLast = storeFansInfoEntity.getLast();
            mFansAdapter.setSearchResult(storeFansInfoEntity.getList(),
                    storeFansInfoEntity.getList() == null
                            || storeFansInfoEntity.getList().size() == 0);
        }
        mLoadingMore = false;
        mStoreFansList.onRefreshComplete();

    }

    @Override
    public void setPresenter(StoreFansContract.Presenter presenter) {
        this.mStoreFansPresenter = presenter;
    }
}
