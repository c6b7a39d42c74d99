/*
 * Lists topics for one city in pages of 20 with pull-to-refresh: pulling down reloads page 1, and
 * pulling up asks for the next page until a response reports a non-zero last flag. The city id
 * comes from the start intent and the first page is requested in onCreate. Results come back
 * through setContent or showError, and both end the refresh indicator. It implements the shared
 * MainContract view, so most callbacks are empty and only topic results are used.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.main.MainContract;
import com.telvorix.mars.ui.view.business.main.MainPresenter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class SpecialActivity extends BaseActivity implements MainContract.MainView {

    /**
     * Intent extra key for the city id, written by getStartUpIntent and read in onCreate.
     */
    private static final String EXTRA_STRING_CITY_ID = "EXTRA_STRING_CITY_ID";
    private PullToRefreshRecyclerView mSpecialList;
    private SpecialListAdapter mSpecialAdapter;
    private MainContract.Presenter mPresenter;
    private String mCityID;
    /**
     * Page currently requested, starting at 1; setContent uses the value 1 to tell the adapter
     * that this is the first page.
     */
    private int mPage = 1;
    /**
     * Last-page flag from the latest response; while it is non-zero, pull-up makes no request.
     */
    private int mLast = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initTitle();
        initViews();
        // Built after initViews; mPresenter is assigned only in setPresenter, so the topicList
        // call below relies on that having happened during this construction.
        new MainPresenter(this);
        Intent data = getIntent();
        if (data != null) {
            mCityID = data.getStringExtra(EXTRA_STRING_CITY_ID);
            // The arguments are the city, the page, a page size of 20 and 0; refresh and paging
            // use the same call.
            mPresenter.topicList(mCityID, mPage, 20, 0);
        }
    }

    private void initTitle(){
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        TextView mTitle = (TextView) findViewById(R.id.text_title);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mTitle.setText(R.string.search_tab_topic);
    }

    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String cityID){
        Intent startUp = new Intent(me, SpecialActivity.class);
        startUp.putExtra(EXTRA_STRING_CITY_ID, cityID);
        return startUp;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initViews() {
        // The views are built only once, but the refresh listener is set on every call.
        if (mSpecialList == null) {
            mSpecialList = (PullToRefreshRecyclerView)findViewById(R.id.special_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSpecialList.setLayoutManager(linearLayoutManager);
            mSpecialAdapter = new SpecialListAdapter(this);
            mSpecialList.setAdapter(mSpecialAdapter);
        }

        mSpecialList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down resets paging so the next setContent passes true for the first page.
                mLast = 0;
                mPage = 1;
                mPresenter.topicList(mCityID, mPage, 20, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: after page 2 reports last = 0, a pull-up requests page 3; once a
                // response sets last to a non-zero value, pull-ups only close the indicator.
                if(mLast == 0){
                    mPage ++;
                    mPresenter.topicList(mCityID, mPage, 20, 0);
                } else {
                    mSpecialList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // Ends the refresh indicator on failure as well. mPage drops back from any increment made
        // by the failed pull-up.
        if (mPage > 1) {
            mPage--;
        }
        mSpecialList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(TopicListEntity topicListEntity) {
        if (topicListEntity != null) {
            // Stores the last-page flag and hands the adapter the list together with whether mPage
            // is 1. A null response keeps both the flag and the list but still ends refreshing.
            mLast = topicListEntity.getLast();
            mSpecialAdapter.addTopicInfoEntity(topicListEntity.getList(), 1 == mPage);
        }
        mSpecialList.onRefreshComplete();
    }

    @Override
    public void setBizIndex(BizIndexRspInfoEntity bizs) {

    }

    @Override
    public void setCurrencyInfo(Object currencyInfo) {

    }

    @Override
    public void setRecommendStore(List<StoreInfoEntity> list) {

    }

    @Override
    public void setYouzanProduct(List<CityProductInfo> list) {

    }

    @Override
    public void setActivityMarquee(List<ActivityMarqueeEntity> list) {

    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setCommentList(CommentListEntity comments) {

    }

}
