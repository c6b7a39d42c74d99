/*
 * Shows a ranking list that switches between a weekly and an all-time ranking and caches each list
 * once it has loaded. Loading starts with the week list. setContent stores that first result and
 * then requests the all-time list, using hasCompleteWeekRank to tell which list a result belongs
 * to. setRankWeek and setRankAll change the mode and either show the cached list or request it. A
 * bus subscription updates attention state in the cached lists and, on a reload event, drops both
 * caches and fetches the current mode again.
 */
package com.telvorix.mars.ui.view.business.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @des 排行榜
 * @packgename com.telvorix.mars.ui.view.business.rank
 */
public class RankActivity extends BaseActivity implements RankContract.RankAllView {
    /**
     * Assigned only in setPresenter. That call must have happened before initData calls
     * getRankWeek, or that call fails with a NullPointerException.
     */
    private RankContract.RankPresenter mRankPresenter;
    private PullToRefreshRecyclerView mRecyclerView;
    public RankListAdapter mRankListAdapter;
    public static final String SEND_TYPE_UID = "SEND_TYPE_UID";
    public static final String SEND_TYPE_ATTENTION = "SEND_TYPE_ATTENTION";
    /**
     * Decides which cached list the bus handler updates and whether setContent shows an all-time
     * result; false means all-time mode.
     */
    private boolean isWeekQuery = false;//默认全部查询

    private CompositeSubscription mCompositeSubscription;
    private RankEntity mWeekRankEntity;
    private RankEntity mAllRankEntity;
    /**
     * Stays false until setContent receives the first week result; while it is false, the next
     * non-null result is treated as the week list. setRankWeek resets it before it fetches again.
     */
    private boolean hasCompleteWeekRank = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initView();
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        ((TextView)findViewById(R.id.text_title)).setText(R.string.rank_list);
        initData();
        initListener();
    }

    /**
     * Both pull directions only end the refresh animation; nothing is reloaded here.
     */
    private void initListener(){
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRecyclerView.onRefreshComplete();
            }
        });
    }

    private void initView() {
        new RankListPresenter(this);
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_my_fans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRankListAdapter = new RankListAdapter(this);
        mRecyclerView.setAdapter(mRankListAdapter);
    }

    private void initData()
    {
        // The bus subscription is made before the first request, so events posted while the week
        // list loads are already received.
        rxBusObservers();
        mRankPresenter.getRankWeek();
    }

    public static Intent getStartUpIntent(@Nullable Context me)
    {
        return new Intent(me, RankActivity.class);
    }

    /**
     * A cached week list is shown at once. Otherwise the flag is cleared so that setContent files
     * the next result as the week list, which also requests the all-time list again.
     */
    public void setRankWeek()
    {
        isWeekQuery = true;
        if(mWeekRankEntity != null ){
            mRankListAdapter.setSearchResult(mWeekRankEntity);
        }else{
            hasCompleteWeekRank = false;
            mRankPresenter.getRankWeek();
        }
    }

    /**
     * On a cache miss the request leaves hasCompleteWeekRank unchanged; if it is still false, the
     * result is filed as the week list instead.
     */
    public void setRankAll()
    {
        isWeekQuery = false;
        if(mAllRankEntity != null ){
            mRankListAdapter.setSearchResult(mAllRankEntity);
        }else{
            mRankPresenter.getRankAll();
        }
    }

    private void rxBusObservers() {
        Subscription subscription = RxBus.INSTANCE.toObserverable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Bundle) {
                            Bundle bundle = (Bundle) o;
                            String uid  = bundle.getString(SEND_TYPE_UID);
                            String attention = bundle.getString(SEND_TYPE_ATTENTION);
                            // An attention change needs a non-blank uid and attention. The list
                            // updated is the one not currently shown: the all-time cache in week
                            // mode, otherwise the week cache. A missing cache ends the handler
                            // here, which also skips the reload check below.
                            if(uid != null && attention != null && uid.trim().length()>0 && attention.trim().length() > 0){
                                if(isWeekQuery){
                                    if(mAllRankEntity == null){
                                        return;
                                    }
                                    // Only the first entry with a matching uid is updated; the
                                    // loop stops there.
                                    for (int i = 0; i < mAllRankEntity.getRanklist().size(); i++) {
                                        if(mAllRankEntity.getRanklist().get(i).getUid().equals(uid)){
                                            mAllRankEntity.getRanklist().get(i).setAttention(attention);
                                            break;
                                        }
                                    }
                                }else{
                                    if(mWeekRankEntity == null){
                                        return;
                                    }
                                    for (int i = 0; i < mWeekRankEntity.getRanklist().size(); i++) {
                                        if(mWeekRankEntity.getRanklist().get(i).getUid().equals(uid)){
                                            mWeekRankEntity.getRanklist().get(i).setAttention(attention);
                                            break;
                                        }
                                    }
                                }
                            }

                            // A "type" equal to YohoIntentService.SEND_TYPE clears both caches, so
                            // setRankWeek or setRankAll takes its cache-miss path and fetches the
                            // current mode again.
                            String s = bundle.getString("type");
                            if(YohoIntentService.SEND_TYPE.equals(s)){
                                mWeekRankEntity = null;
                                mAllRankEntity = null;
                                if(isWeekQuery){
                                    setRankWeek();
                                }else{
                                    setRankAll();
                                }
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    @SuppressWarnings({"unchecked","rawtypes" })
    public void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {
        // A null or blank message shows no toast, but the refresh indicator is ended either way.
        if(msg != null && msg.trim().length() > 0){
            CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        mRecyclerView.onRefreshComplete();
    }

    /**
     * The first non-null result, and the first after setRankWeek requests the week list again, is
     * stored as the week list and shown, and then the all-time list is requested. Every later
     * result replaces the all-time list and is shown only while not in week mode.
     */
    @Override
    public void setContent(RankEntity rankEntity) {
        if(rankEntity != null){
            if(!hasCompleteWeekRank){
                mWeekRankEntity = rankEntity;
                hasCompleteWeekRank = true;
                mRankListAdapter.setSearchResult(rankEntity);
                mRankPresenter.getRankAll();
            }else{
                mAllRankEntity = rankEntity;
                if(!isWeekQuery){
                    mRankListAdapter.setSearchResult(rankEntity);
                }
            }
        }
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void setPresenter(RankContract.RankPresenter presenter) {
        mRankPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRankPresenter.destroy();
        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
        }
    }
}
