/*
 * Shows the signed-in user's comments as a list that loads ten at a time when pulled up from the
 * end, and removes an item when a bus message names its position. Each onResume builds a fresh
 * presenter, which registers itself through setPresenter, rebuilds the adapter and list, and asks
 * for page 1. The presenter answers through setContent or showError. mPage and mIsLast are shared
 * between the pull-up listener and those callbacks to track the loaded page and whether more
 * exist. Subscriptions made in onCreate are released in onDestroy together with the adapter.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalCommentActivity extends BaseActivity implements PersonalCommentContract.View {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    private PersonalCommentAdapter mAdapter;

    /**
     * Page currently requested, counted from 1; raised before a pull-up request and lowered again
     * by showError if that request fails.
     */
    private int mPage = 1;
    private final int LIMIT = 10;
    /**
     * Last-page flag copied from each response; a value of 1 stops further pull-up loads.
     */
    private int mIsLast;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Used both as the bundle key for the event type and as the value that key must hold.
     */
    public static final String SEND_TYPE_NOTIFYLIST = "SEND_TYPE_NOTIFYLIST";
    /**
     * Bundle key for the adapter position to remove; a missing key reads as -1.
     */
    public static final String SEND_TYPE_REMOVEPOSITION = "SEND_TYPE_REMOVEPOSITION";
    /**
     * Only checked for null, so removal events are ignored until a response with items has been
     * stored.
     */
    private List<CommentInfoEntity> mCommentInfoList;
    private String mUid;
    private PersonalCommentContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.inject(this);
        rxBusObservers();
        mPage = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The constructor calls setPresenter, so mPresenter is replaced on every resume before the
        // request below uses it.
        new PersonalCommentPresenter(this);
        // Runs on every resume, so the adapter and refresh listener are created anew each time,
        // not only once in onCreate.
        initViews();
        mPage = 1;
        mPresenter.getCommentList(mUid, mPage, LIMIT);
    }

    private void initViews() {
        mTitle.setText(getString(R.string.my_comment));
        mUid = UserInfoUtil.getuId(this);
        mAdapter = new PersonalCommentAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        // Only pulling up from the end triggers loading; the pull-down callback does nothing.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // Example: after page 2 arrives with last 0, a pull-up requests page 3;
                        // had it arrived with last 1, nothing is requested and only the indicator
                        // closes.
                        if(mIsLast != 1) {
                            mPage++;
                            mPresenter.getCommentList(mUid, mPage, LIMIT);
                        }
                        // Closes the refresh indicator at once, without waiting for the request to
                        // answer.
                        mList.onRefreshComplete();
                    }
                }
        );
    }

    @Override
    public void setCommentList(CommentListEntity comments) {

    }

    @Override
    public void showError(String msg) {
        // Undoes the increment from a failed pull-up so the next pull retries the same page; page
        // 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(CommentListEntity commentListEntity) {
        mIsLast=commentListEntity.getLast();
        // Only an empty first page shows the placeholder and resets the adapter with null; a null
        // list on a later page falls to the else branch.
        if(commentListEntity.getList()==null&&mPage==1){
            mNothing.setVisibility(android.view.View.VISIBLE);
            mAdapter.setCommentListEntity(null ,true);
        }else {
            mCommentInfoList = commentListEntity.getList();
            // The second argument is true only for page 1, so the adapter can tell a first page
            // from a further one.
            mAdapter.setCommentListEntity(commentListEntity, mPage == 1);
            mNothing.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void setPresenter(PersonalCommentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.action_back)
    public void onClick() {
        finish();
    }

    private void rxBusObservers() {
        // Every object posted to the shared bus reaches this callback on the main thread; only
        // Bundles are acted on.
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Bundle) {
                            Bundle bundle = (Bundle) o;
                            String sendType = bundle.getString(SEND_TYPE_NOTIFYLIST);
                            int position = bundle.getInt(SEND_TYPE_REMOVEPOSITION, -1);
                            // Removes an item only when the type matches, a position was actually
                            // given and a list has been loaded.
                            if (SEND_TYPE_NOTIFYLIST.equals(sendType) && position != -1 && mCommentInfoList != null) {
                                mAdapter.removeItem(position);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The composite is created on first use, so it stays null if nothing was ever added.
     */
    public void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity once it is destroyed.
        if(mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if(mAdapter != null) {
            mAdapter.onDestory();
        }
    }
}
