/*
 * Shows the signed-in user's moments feed as a pull-to-refresh list, with a stack of send-progress
 * rows above it. Data arrives three ways: page 1 read back from PreloadUtil's cache,
 * MomentPresenter requests made by getData and by pull-up paging, and RxBus events. Every list
 * response passes through setContent, which replaces or appends according to mPage and re-caches
 * page 1. onViewCreated creates the presenter first, because mPresenter stays null until its
 * constructor calls setPresenter. It runs initView before the cache read, because setContent needs
 * the adapter, the empty view and the list. A successful send reported over RxBus refreshes the
 * list.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.model.line.LineCreatorReqEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.telvorix.mars.ui.view.widget.ReleaseProgressLayout;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 首页 动态 Fragment
 */
public class MainMomentFragment extends BaseFragment implements MomentContract.View {


    private PullToRefreshRecyclerView mList;

    /**
     * Set only by refreshCityInfo, and only on its first call; no request made in this class sends
     * it.
     */
    private String mCityId;
    /**
     * Empty-state view, made visible when the adapter has no items after a non-null response, or
     * by resetEmptyState.
     */
    private View mEmpty;

    private MomentListAdapter mAdapter;

    private MomentContract.Presenter mPresenter;

    /**
     * Paging is 1-based. Every getData call resets this to 1, and pull-up increments it before
     * its request unless the page it asked for before has not arrived.
     */
    private int mPage = 1;
    /**
     * True from a pull-up's request until a response reaches setContent.
     */
    private boolean mPaging;
    /**
     * Holds getLast() from the latest non-null response, and a value of 1 makes pull-up end at
     * once without a request. It starts at 1, so pull-up fetches nothing until a response,
     * refreshCityInfo or resetEmptyState changes it.
     */
    private int mIsLast = 1;

    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds only ReleaseProgressLayout rows, newest at index 0; the UpdateView handler casts every
     * child to that type.
     */
    private LinearLayout llMainMoment;
    /**
     * Comment flag of each progress row, read when that row reports status 0.
     */
    private final Map<ReleaseProgressLayout, Boolean> mCommentRows = new WeakHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_main_moment, container, false);
        return mContentView;
    }

    /**
     * Page and last flag are reset on every call, but a request goes out only on the first call or
     * for the same city id. That request uses getData(false), which never opens the login screen.
     */
    public void refreshCityInfo(String cityId, String cityName) {
        mPage = 1;
        mIsLast = 0;
        if ((mCityId == null) || (mCityId.equals(cityId))) {
            // 第一次更新数据或同一城市刷新
            mCityId = cityId;
            getData(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 构造时通过 setPresenter 回设 mPresenter
        new MomentPresenter(this);
        rxBusObservers();
        // Cleared so that initView builds the views, adapter and listener again for this new
        // content view instead of keeping those of a destroyed one.
        mList = null;
        initView();
        // Shows the cached page 1 at once, before any network response arrives.
        getCacheData(1);
        mPresenter.initFailUseCase(getActivity());
        // A network fetch happens here only when PreloadUtil.needToReload reports it for this
        // cache key; otherwise the cached page stays until a refresh.
        if (PreloadUtil.needToReload("main_activity_main_moment_fragment_v1/follow/content/data", getActivity())) {
            getData(false);
        }
    }

    private void getCacheData(int page) {
        getCommentListCache(page);
    }

    private void getCommentListCache(int page) {
        try {
            // Entries are keyed by the page number as a string under the moments cache key; only
            // page 1 is ever written, by setContent.
            FollowListRspEntity commentListRspEntity = PreloadUtil.getCacheDataByKey(String.valueOf(page), "main_activity_main_moment_fragment_v1/follow/content/data", getActivity(), FollowListRspEntity.class);
            if (null != commentListRspEntity) {
                // The page read here becomes the current page, so setContent replaces the list
                // for page 1.
                mPage = page;
                setContent(commentListRspEntity);
            }
        } catch (Exception e) {
            // A failure reading or converting the cache is only logged, and the list stays as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 注销情况下重置状态
        String mUserID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");
        // A missing or empty uid counts as signed out, so each resume without a user clears the
        // list and the paging state.
        if (TextUtils.isEmpty(mUserID)) {
            resetEmptyState();
        }
    }

    /**
     * 恢复初始状态
     */
    private void resetEmptyState() {
        mPage = 1;
        mIsLast = 0;
        // initView sets mAdapter and mEmpty together, so checking the adapter covers both.
        if (mAdapter != null) {
            mAdapter.setFollows(null);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新动态列表
     */
    public void getData(boolean needLogin) {
        // Does nothing until onViewCreated has created the presenter.
        if (mPresenter != null) {
            String mUserID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");
            if (mUserID == null || mUserID.trim().length() <= 0) { //判断如果未登录显示提示登录
                if (mList != null) {
                    mList.onRefreshComplete();
                }
                // Only user-driven refreshes prompt login. The result of request code REQUEST_LOGIN
                // goes to the activity, not to this fragment.
                if (needLogin) {
                    showLongToast(R.string.login_hint);
                    getActivity().startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(getActivity(), true), MainActivity.REQUEST_LOGIN);
                }
                return;
            }
            // A refresh always asks for page 1 with 20 items, so setContent replaces the list and
            // rewrites the page-1 cache.
            mPage = 1;
            mPresenter.momentList(mUserID, mPage, 20);
        }
    }

    private void initView() {
        // Runs once per view; later calls keep the existing views and listener.
        if (mList == null) {
            mEmpty = mContentView.findViewById(R.id.nothing);
            ((TextView) mEmpty.findViewById(R.id.nothing_text)).setText(R.string.moment_empty_hint);
            mList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.moment_list);
            llMainMoment = (LinearLayout) mContentView.findViewById(R.id.rlMainMonentResult);
            mAdapter = new MomentListAdapter(getActivity(), this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(mAdapter);
            // Pull-down refreshes from page 1 and may open login; pull-up asks for the next page.
            // Both check the network first and end the refresh indicator themselves when no
            // request goes out.
            mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                        getData(true);
                    } else {
                        mList.onRefreshComplete();
                        CustomToast.makeText(getActivity(), getActivity().getString(R.string.net_work_error), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    if (mIsLast == 1) {
                        mList.onRefreshComplete();
                    } else {

                        String mUserID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");
                        if (mUserID == null || mUserID.trim().length() <= 0) { //判断如果未登录显示提示登录
                            mList.onRefreshComplete();
                            showLongToast(R.string.login_hint);
                            // Opened with startActivity, so no result comes back, unlike the
                            // startActivityForResult call in getData.
                            getActivity().startActivity(LoginAndRegisterActivity.getStartUpIntent(getActivity(), true));
                        } else {
                            if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                                // mPage advances before the request only when the previous
                                // pull-up's page arrived, so a failed page is asked for again.
                                if (!mPaging) {
                                    mPage++;
                                }
                                mPaging = true;
                                mPresenter.momentList(mUserID, mPage, 20);
                            } else {
                                mList.onRefreshComplete();
                                CustomToast.makeText(getActivity(), getActivity().getString(R.string.net_work_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's onDestory runs again in onDestroy. The presenter is destroyed here and
        // told to stop its services there.
        mPresenter.destroy();
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        // onViewCreated subscribes again when the view is recreated.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Nulled because, in RxJava 1, an unsubscribed CompositeSubscription unsubscribes
            // anything added to it later, so addSubscription must build a new one.
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if rxBusObservers never ran or onDestroyView released it; it is created lazily in addSubscription.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        mPresenter.stopAllService(getActivity());

        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // mPaging is left set here, and that is what makes the next pull-up ask for the same page
        // again.
        mList.onRefreshComplete();
    }

    /**
     * Left empty; setContent and showError end the pull-to-refresh indicator instead.
     */
    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void setContent(FollowListRspEntity followList) {
        // Cleared first, so any response, even a null one, lets the next pull-up move on to the
        // next page.
        mPaging = false;
        if (null != followList) {
            followList.parseFollowData();
            mIsLast = followList.getLast();
            // Example: after getData, mPage is 1, so the 20 items replace the list and are cached
            // under "1". After two successful pull-ups, mPage is 3 and the items are appended.
            if (mPage == 1) {
                mAdapter.setFollows(followList.getFollows());
                PreloadUtil.putCacheData(String.valueOf(mPage), followList,
                        "main_activity_main_moment_fragment_v1/follow/content/data", getActivity()
                );
            } else {
                mAdapter.addFollows(followList.getFollows());
            }
            // Uses the adapter's full item count, so an empty later page keeps the list visible.
            mEmpty.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            // A null response drops the cached page 1 and clears the list; mIsLast and the empty
            // view keep their previous values.
            PreloadUtil.removeCacheByKey("1", "main_activity_main_moment_fragment_v1/follow/content/data", getActivity());
            mAdapter.setFollows(null);
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setPresenter(MomentContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    private void rxBusObservers() {
        // Events are observed on the main thread, so each branch can touch views directly. Each
        // branch returns after handling its event type, except the string checks, which fall
        // through to the cache-key check at the end.
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {

                        if ((event instanceof String) && (event.equals("CLEAR_FAILED_USECASE"))) {
                            // Removes every progress row, whatever its state; their mCommentRows
                            // entries go once the rows are collected.
                            llMainMoment.removeAllViews();
                        }
                        //动态 日记 将要发送
                        if ((event instanceof LineCreatorReqEntity)) {
                            LineCreatorReqEntity lineCreatorReqEntity = (LineCreatorReqEntity) event;
                            // Only this send type switches the main tabs to FRAGMENT_MOMENTS.
                            if (lineCreatorReqEntity.getSendType().equals("EXTRA_INTENT_STATUS_SEND")) {
                                ((MainActivity) getActivity()).getTabLayout().setCurrentItem(MainActivity.FRAGMENT_MOMENTS);
                            }
                            // The row is built with a null image and a false flag, stored in
                            // mCommentRows as not a comment, and added at index 0 so the newest
                            // send is on top. Only then does the presenter start the send.
                            ReleaseProgressLayout mReleaseProgressLayout = new ReleaseProgressLayout(getContext(), lineCreatorReqEntity.getUseCaseName(),
                                    null, false);
                            mCommentRows.put(mReleaseProgressLayout, false);
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // LayoutParams margins are in pixels, so this gap does not scale with
                            // screen density.
                            mLayoutParams.bottomMargin = 10;
                            llMainMoment.addView(mReleaseProgressLayout, 0, mLayoutParams);
                            mPresenter.createLine(lineCreatorReqEntity);//创建动态或者日记
                            return;
                        }

                        //评论将要发送
                        if ((event instanceof MomentSendInfo)) {
                            ((MainActivity) getActivity()).getTabLayout().setCurrentItem(MainActivity.FRAGMENT_MOMENTS);
                            MomentSendInfo lineComment = (MomentSendInfo) event;
                            // Unlike the moment branch, this one only adds the row and starts no
                            // request. Its true flag is also stored in mCommentRows for the
                            // status-0 handler.
                            ReleaseProgressLayout mReleaseProgressLayout = new ReleaseProgressLayout(getContext(), lineComment.getUseCase(),
                                    lineComment.getImageURL(), true);
                            mCommentRows.put(mReleaseProgressLayout, true);
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            mLayoutParams.bottomMargin = 10;
                            llMainMoment.addView(mReleaseProgressLayout, 0, mLayoutParams);
                            return;
                        }

                        //更新进度条
                        if ((event instanceof ReleaseProgressFloatService.UploadProgress)) {
                            ReleaseProgressFloatService.UploadProgress mUploadProgress = (ReleaseProgressFloatService.UploadProgress) event;
                            ReleaseProgressLayout mReleaseProgressLayout =
                                    (ReleaseProgressLayout) llMainMoment
                                            .findViewWithTag(mUploadProgress.useCaseName);
                            if (null != mReleaseProgressLayout) {
                                // Progress events for a row that no longer exists are dropped.
                                mReleaseProgressLayout.getvProgressBar().setProgress(mUploadProgress.progress);
                            }
                            return;
                        }

                        //更新发送状态：0 发送中，1 成功，2 失败，3 关闭
                        if ((event instanceof ReleaseProgressFloatService.UpdateView)) {
                            ReleaseProgressFloatService.UpdateView mUpdateView = (ReleaseProgressFloatService.UpdateView) event;
                            ReleaseProgressLayout mReleaseProgressLayout = null;
                            // The scan has no early exit, so when two rows share a use case name
                            // the last one wins.
                            for (int i = 0; i < llMainMoment.getChildCount(); i++) {
                                if (((ReleaseProgressLayout) llMainMoment.getChildAt(i)).getmUseCaseName().equals(mUpdateView.useCaseName)) {
                                    mReleaseProgressLayout = (ReleaseProgressLayout) llMainMoment.getChildAt(i);
                                }
                            }
                            if (null != mReleaseProgressLayout) {
                                if (0 == mUpdateView.statusCode) {
                                    // Boolean.TRUE.equals treats a row missing from mCommentRows
                                    // as not a comment.
                                    mReleaseProgressLayout.sending(Boolean.TRUE.equals(mCommentRows.get(mReleaseProgressLayout)));
                                } else if (1 == mUpdateView.statusCode) {
                                    mReleaseProgressLayout.sendSuccess();
                                    // Reloads page 1 and, if the user is signed out, opens the
                                    // login screen.
                                    getData(true);
                                } else if (2 == mUpdateView.statusCode) {
                                    mReleaseProgressLayout.sendFail();
                                } else if (3 == mUpdateView.statusCode) {
                                    // Pending messages with what 0 are removed before the row is
                                    // detached, so none of them is handled after removal.
                                    mReleaseProgressLayout.exceptionCloseHandler.removeMessages(0);
                                    llMainMoment.removeView(mReleaseProgressLayout);
                                }
                            }
                            return;
                        }

                        //刷新动态 日记列表
                        if ((event instanceof RefreshInfo)) {
                            // Same path as a pull-down: page 1 is reloaded, and login opens if the
                            // user is signed out.
                            getData(true);
                            return;
                        }
                        if (event instanceof String) {
                            if (event.equals("main_activity_main_moment_fragment_v1/follow/content/data")) {
                                // Re-reads the cached page 1 and sets mPage to 1, so setContent
                                // replaces the list.
                                getCommentListCache(1);
                            }
                        }
                    }
                });

        // Kept so onDestroyView or onDestroy can unsubscribe it.
        addSubscription(subscription);

    }

    public void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        // All RxBus subscriptions share one composite, so a single unsubscribe releases them all.
        this.mCompositeSubscription.add(s);
    }

    @Override
    public void addFavUser(String uid, int toID) {
        // The four follow methods only forward to the presenter; the list is not changed here.
        mPresenter.createUserFollow(uid, toID);
    }

    @Override
    public void delFavUser(String uid, int toID) {
        mPresenter.deleteUserFollow(uid, toID);
    }

    @Override
    public void addFavStore(String uid, int toID) {
        mPresenter.createStoreFollow(uid, toID);
    }

    @Override
    public void delFavStore(String uid, int toID) {
        mPresenter.deleteStoreFollow(uid, toID);
    }

}
