/*
 * Shows one user's comments as a paged list on the personal page, loading more pages on pull-up.
 * newInstance packs the position, target uid and comment type into arguments. The first
 * onCreateView inflates the layout and reads those arguments back in initData, then builds a
 * presenter that registers itself through setPresenter and requests page 1. Results come back
 * through setContent and showError, which keep mPage and mIsLast consistent for later pull-ups. An
 * RxBus subscription removes deleted comments, and onDestroy cancels it and releases the adapter.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.personalcenter.RecyclerViewFragment;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.UserInfoUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 *
 * @desc :个人主页评论
 *
 */
public class PersonalPageCommentFragment extends RecyclerViewFragment implements PersonalPageContract.CommentFragmentView{
    /*UID*/
    private static final String TAG_UID = "to_uid";
    /*评论类型*/
    private static final String TAG_COMMENT_TYPE="comment_type";
    /**
     * Next page to request, starting at 1. It is raised before each pull-up request and lowered
     * again in showError if that request fails.
     */
    private int mPage = 1;
    private int LIMIT = 10;
    private int mCommentType=0; //评论类型
    private String mUid;
    private CommentListAdapter mAdapter;
    private View mContentView;
    private PersonalPageContract.Presenter mPresenter;
    /**
     * Last-page flag copied from each response; pull-up stops requesting while it equals 1.
     */
    private int mIsLast;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The title and window heights feed the tail-height calculation in setScrollOnLayoutManager.
     */
    private int mTitleHeight;
    private int mWindowHeight;
    private SimpleDraweeView mUserBackground;

    private WindowManager mWindowManager;
    public static final String SEND_TYPE_REMOVEPOSITION = "SEND_TYPE_REMOVEPOSITION";
    private CompositeSubscription mCompositeSubscription;
    public static PersonalPageCommentFragment newInstance(int position, String touId,int commentType) {
        PersonalPageCommentFragment fragment = new PersonalPageCommentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString(TAG_UID, touId);
        args.putInt(TAG_COMMENT_TYPE,commentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initData and the RxBus subscription run once per
        // fragment instance even when the view is asked for again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_personal_page_comment, container, false);
            initData();
            rxBusObservers();
        }
        return mContentView;
    }

    private void initData() {
        mWindowManager = getActivity().getWindowManager();
        mWindowHeight = mWindowManager.getDefaultDisplay().getHeight();
        mPosition = getArguments().getInt("position");
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.comment_list);
        mUid = getArguments().getString(TAG_UID);
        mCommentType=getArguments().getInt(TAG_COMMENT_TYPE);//获取评论类型
        mAdapter = new CommentListAdapter(getActivity());
        mAdapter.setPersonalPage(true);
        // mUid comes from the arguments and must be non-null here. When it equals the logged-in
        // user's id, the adapter gets setMine(true).
        if (mUid.equals(UserInfoUtil.getuId(getActivity()))) {
            mAdapter.setMine(true);
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerViewOnScrollListener();
        // The constructor calls setPresenter(this), which fills mPresenter, so it must run before
        // the getCommentList call below.
        new PersonalPagePresenter(this);
        mPresenter.getCommentList(mUid, mPage, LIMIT,mCommentType);
        mRecyclerView.setIsOnlyReset(true);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down does not reload anything; it only ends the refresh state.
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: after page 2 arrives with last != 1, a pull-up sets mPage to 3 and
                // requests it. Once a response reports last == 1, pull-ups only end the refresh.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getCommentList(mUid, mPage, LIMIT,mCommentType);
                }
                mRecyclerView.onRefreshComplete();
            }
        });
        // The background reaches the list only if setUserBackground was called before the view was
        // created.
        if (mUserBackground != null) {
            mRecyclerView.setUserBackground(mUserBackground);
        }
    }

    @Override
    public void showError(String errorMassge) {
        // Undo the increment made by the failed pull-up so the same page is retried next time;
        // page 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShowLoading) {

    }

    @Override
    public void setContent(CommentListEntity commentListEntity) {
        mIsLast = commentListEntity.getLast();
        // The second argument is true only for the first page, so the adapter is told whether this
        // response is the first load.
        mAdapter.setCommentListEntity(commentListEntity, mPage == 1);
    }

    @Override
    public void setPresenter(PersonalPageContract.Presenter presenter) {
        mPresenter=presenter;
    }

    @Override
    protected void setScrollOnLayoutManager(int dy) {
        // Shifts the list by the header scroll dy, keeping item 0 as the anchor.
        mLinearLayoutManager.scrollToPositionWithOffset(0, -dy);
        if (mAdapter != null && !mAdapter.isEmpty()) {
            // Runs when every item fits on screen (item 0 and the last item are both visible) and
            // the adapter's isNeedTail() returns false; a tail is then sized to fill the rest of
            // the window.
            if (mRecyclerView.isLastItemVisible() && (mRecyclerView.getFirstVisiblePosition() == 0)) {
                if (!mAdapter.isNeedTail()) {
                    int lastVisiblePosition = mRecyclerView.getLastVisiblePosition();
                    // Estimates content height as the title height plus the first item's height
                    // times lastVisiblePosition. For example, window 1920, title 200, first height
                    // 300 and lastVisiblePosition 3 give a tail of 1920 - (200 + 900) = 820.
                    int recyclerTotalHeight = mTitleHeight + mRecyclerView.getFirstHeight() * lastVisiblePosition;
                    int tailHeight = mWindowHeight - recyclerTotalHeight;
                    mAdapter.setTailHeight(tailHeight);
                    // Repeats the same scroll after the tail height has changed.
                    mLinearLayoutManager.scrollToPositionWithOffset(0, -dy);
                }
            }
        }
    }

    public void setFirstItemHeight(int height) {
        if (mAdapter != null) {
            mAdapter.setHeight(height);
        }
    }

    public void setTitleHeight(int height) {
        this.mTitleHeight = height;
    }

    public void setUserBackground(SimpleDraweeView draweeview) {
        this.mUserBackground = draweeview;
    }


    /**
     * 订阅
     */
    private void rxBusObservers() {
        Subscription subscription = RxBus.INSTANCE.toObserverable().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only Bundle events are acted on, and only when their
                        // SEND_TYPE_NOTIFYLIST string equals that same key and they carry a
                        // removal position. The position defaults to -1 when absent.
                        if (o instanceof Bundle) {
                            Bundle argss = (Bundle) o;
                            String type = argss.getString("SEND_TYPE_NOTIFYLIST");
                            int position = argss.getInt(SEND_TYPE_REMOVEPOSITION, -1);
                            if ("SEND_TYPE_NOTIFYLIST".equals(type)) {
                                if (position != -1) {
                                    // The sent position is reduced by one before removal, so
                                    // position 3 removes adapter item 2. The scroll is then
                                    // adjusted using the header's visible height (height plus
                                    // translationY) and its full height.
                                    mAdapter.removeItem(position - 1);
                                    adjustScroll(mAdapter.mHeaderView.getHeight() + (int) mAdapter.mHeaderView.getTranslationY(),mAdapter.mHeaderView.getHeight());
                                }
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Creates the composite on first use, so onDestroy can cancel every subscription added here in
     * one call.
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus events from reaching a destroyed fragment; the adapter is
        // released afterwards.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if(mAdapter!=null) {
            mAdapter.onDestory();
        }
    }
}
