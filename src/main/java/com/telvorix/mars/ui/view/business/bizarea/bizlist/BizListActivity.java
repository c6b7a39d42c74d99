/*
 * Shows a paged, pull-to-refresh list of business areas for the city passed in the start intent.
 * onCreate creates the presenter, which registers itself through setPresenter, then reads the city
 * id and requests page one, and results come back through setContent or showError. Pull-down goes
 * back to page one, pull-up asks for the next page until a response marks the last one, and both
 * callbacks end the refresh spinner.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class BizListActivity extends BaseActivity implements BizListContract.View {

    /**
     * Intent extra key for the city id, written by getStartUpIntent and read in onCreate.
     */
    private static final String STRING_DATA_CITYID = "STRING_DATA_CITYID";

    private PullToRefreshRecyclerView mList;
    private BizListAdapter mBizListAdapter;

    private BizListContract.Presenter mPresenter;

    private String mCityId;
    /**
     * mPage is the next page to request, starting at 1, and mLast holds the last-page flag from
     * the latest response.
     */
    private int mPage = 1;
    private int mLast = 0;

    public static Intent getStartUpIntent(@NonNull Context context, @NonNull String cityID) {
        Intent startUp = new Intent(context, BizListActivity.class);
        startUp.putExtra(STRING_DATA_CITYID, cityID);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_biz_list);

        // Must run before getBizListData, because the presenter's constructor is what sets
        // mPresenter through setPresenter.
        new BizListPresenter(this);

        Intent data = getIntent();
        if (data != null) {
            mCityId = data.getStringExtra(STRING_DATA_CITYID);
        }

        initTitle();
        initView();

        getBizListData();
    }

    private void initTitle() {
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        TextView mTitle = (TextView) findViewById(R.id.text_title);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mTitle.setText(R.string.search_tab_biz);
    }

    private void initView() {
        // The null check keeps a second call from creating a new adapter and dropping the one
        // already bound.
        if (mList == null) {
            mList = (PullToRefreshRecyclerView) findViewById(R.id.biz_list);

            mBizListAdapter = new BizListAdapter(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(mBizListAdapter);
            mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Rewinds paging; items already shown stay, since the adapter's setBizs only
                    // appends entries it does not yet hold.
                    mPage = 1;
                    mLast = 0;
                    getBizListData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // mLast == 1 marks the last page: nothing more to load
                    if (mLast == 1) {
                        mList.onRefreshComplete();
                    } else {
                        // Advances before requesting, for example from page 2 to 3, and showError
                        // undoes this if that request fails.
                        mPage++;
                        getBizListData();
                    }
                }
            });

        }
    }

    private void getBizListData() {
        // Asks for 20 items per page with the store flag set to 1.
        mPresenter.getBizListByCityId(mCityId, 1, mPage, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // Steps back from the page that failed so the next pull-up requests it again.
        if (mPage > 1) {
            mPage--;
        }
        // Ends the refresh spinner whether a pull-down or a pull-up started it.
        mList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(BizListRspInfoEntity bizListRspInfoEntity) {
        if (bizListRspInfoEntity != null) {
            // Stores the last-page flag before adding items so the next pull-up can stop early; a
            // null response only ends the refresh.
            mLast = bizListRspInfoEntity.getLast();
            mBizListAdapter.setBizs(bizListRspInfoEntity.getList());
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setPresenter(BizListContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
