/*
 * Drives the home list screen: a pull-to-refresh RecyclerView whose adapter holds topic, biz
 * index, comment, recommended store and marquee sections for one city. When the view is created,
 * it first fills the adapter from the PreloadUtil page-1 cache. It then asks the presenter only
 * for the sections whose cache needs reloading. A city change through refreshCityInfo, a
 * pull-down, a pull-up or a RefreshInfo bus event instead requests every section. Presenter
 * results come back through the MainContract.MainView callbacks, which update the adapter, rewrite
 * or drop the page-1 cache entry and, for most sections, end the pull indicator. Comment paging
 * state is shared by the pull handlers, setCommentList and the bus handler, while RxBus String
 * events reload a single section from the cache.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainHomeFragment extends BaseFragment implements MainContract.MainView {
    private HomeListAdapter mAdapter;
    private PullToRefreshRecyclerView mList;

    private MainContract.Presenter mPresenter;
    /**
     * Null until refreshCityInfo sets it; getData and checkGetDataOnViewCreated request nothing
     * while it is null.
     */
    private String mCityID;

    /**
     * Comment page to request next, starting at 1; a page-1 result replaces the adapter's comments
     * and is cached, while higher pages are appended.
     */
    private int mCommentPage = 1;
    /**
     * Copied from CommentListEntity.getLast after each comment page arrives. A pull-down, a
     * RefreshInfo event or a switch to a different city puts it back to 0.
     */
    private int mCommentLast = 0;
    // True from a pull-up's request until a comment page reaches setCommentList.
    private boolean mCommentPaging;

    /**
     * Holds the RxBus subscription; it is null before the first addSubscription and again after
     * onDestroyView.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the BaseFragment field mContentView, which initView searches to find the list.
        mContentView = inflater.inflate(R.layout.fragment_main_home, container, false);
        return mContentView;
    }

    private void initView(){
        // Guarded so the adapter, layout manager and refresh listener are set up only once per
        // fragment view.
        if(mList == null){
            mList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.home_list);
            mAdapter = new HomeListAdapter(getActivity());
            mAdapter.setCityID(mCityID);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(mAdapter);
            mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A pull-down restarts comment paging at page 1 and reloads every section from
                    // the network; without a connection the indicator is closed at once instead of
                    // waiting for a result that will not come.
                    if(MarsSystemUtil.isNetworkAvailable(getActivity())){
                        mCommentPage = 1;
                        mCommentLast = 0;
                        getData();
                    }else{
                        mList.onRefreshComplete();
                        CustomToast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_error),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // mCommentLast == 1 means the last comment page is already loaded
                    if (mCommentLast == 1){
                        mList.onRefreshComplete();
                    } else {
                        if(MarsSystemUtil.isNetworkAvailable(getActivity())){
                            // The page grows before the request only when the previous pull-up's
                            // page arrived, so a failed page is asked for again. setCommentList
                            // checks it to decide between replace and append.
                            if (!mCommentPaging) {
                                mCommentPage++;
                            }
                            mCommentPaging = true;
                            // getData reloads all five sections, not only comments, and passes
                            // mCommentPage as the comment page.
                            getData();
                        }else{
                            mList.onRefreshComplete();
                            CustomToast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter instance is not kept here; mPresenter is assigned only through
        // setPresenter, and the calls below use it without a null check.
        new MainPresenter(this);
        // Subscribed before any data loads, so cache-key events posted from here on are not
        // missed. The subscription lives until onDestroyView.
        rxBusObservers();
        // Cleared so that initView rebuilds the list from the newly inflated mContentView rather
        // than keeping a view from an earlier onCreateView.
        mList = null;
        initView();
        mPresenter.getCurrencyInfo();
        mPresenter.getYouzanProduct();
        // Cached page-1 data is shown first; checkGetDataOnViewCreated then asks the network only
        // for the sections PreloadUtil marks for reload.
        getCacheData(1);
        checkGetDataOnViewCreated();
    }

    /**
     * Each section reader passes what it finds to the same setter a presenter result uses, so the
     * entry is written back under page 1; a missing entry gives null and leaves the adapter
     * untouched.
     */
    private void getCacheData(int page){
        String pageKey = String.valueOf(page);
        getBizIndexCache(pageKey);
        getCommentListCache(pageKey);
        getTopicListCache(pageKey);
        getRecommendStoreCache(pageKey);
    }

    private void getRecommendStoreCache(String page){
        List<StoreInfoEntity> list = PreloadUtil.getCacheListDataByKey(
                page, "main_activity_main_home_fragment_v2/store/store/recommendStore", getActivity(), StoreInfoEntity.class);
        if (list != null){
            setRecommendStore(list);
        }
    }

    private void getBizIndexCache(String page){
        BizIndexRspInfoEntity bizIndexRspInfoEntity = PreloadUtil.getCacheDataByKey(
                page, "main_activity_main_home_fragment_v1/bizarea/bizareas/index", getActivity(), BizIndexRspInfoEntity.class);
        if (bizIndexRspInfoEntity != null){
            setBizIndex(bizIndexRspInfoEntity);
        }
    }

    private void getCommentListCache(String page){
        // Goes through setCommentList, so if mCommentPage is above 1 at this point the cached page
        // is appended rather than replacing the list.
        CommentListEntity commentListEntity =
                PreloadUtil.getCacheDataByKey(
                        page, "main_activity_main_home_fragment_v2/comment/comments/commentlist", getActivity(), CommentListEntity.class);
        if (commentListEntity != null){
            setCommentList(commentListEntity);
        }
    }

    private void getTopicListCache(String page){
        TopicListEntity topicListEntity = PreloadUtil.getCacheDataByKey(
                page, "main_activity_main_home_fragment_v1/topic/topics/topiclist", getActivity(), TopicListEntity.class);
        if (topicListEntity != null){
            setContent(topicListEntity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkGetDataOnViewCreated(){
        // With no city or presenter yet, nothing is requested here; a later refreshCityInfo calls
        // getData instead.
        if(mCityID != null && mPresenter != null){
            if(mAdapter != null){
                mAdapter.setCityID(mCityID);
            }
            if (PreloadUtil.needToReload("main_activity_main_home_fragment_v1/topic/topics/topiclist", getActivity())) {
                mPresenter.topicList(mCityID, 1, 6, 1);
            }
            if (PreloadUtil.needToReload("main_activity_main_home_fragment_v1/bizarea/bizareas/index", getActivity())) {
                // -180.0 is used when no location has been stored; longitude is passed to bizIndex
                // before latitude.
                float locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat(
                        "shared_pref_key_location_lat", -180.0F);
                float locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat(
                        "shared_pref_key_location_lon", -180.0F);
                mPresenter.bizIndex(mCityID, 3, 6, locationLon, locationLat, 1);
            }
            if (PreloadUtil.needToReload("main_activity_main_home_fragment_v2/comment/comments/commentlist", getActivity())) {
                mPresenter.commentList(mCityID, null, null, null, 0, 1, mCommentPage, 20);
            }
            if (PreloadUtil.needToReload("main_activity_main_home_fragment_v2/store/store/recommendStore", getActivity())) {
                mPresenter.getRecommendStore(mCityID);
            }
            // The marquee has no cache entry, so it is requested every time.
            mPresenter.getActivityMarquee(mCityID);
        }
    }

    /**
     * Unlike checkGetDataOnViewCreated, this requests every section whatever the cache state; the
     * topic, biz index and comment results each end the pull indicator.
     */
    private void getData(){
        if(mCityID != null && mPresenter != null){
            if(mAdapter != null){
                mAdapter.setCityID(mCityID);
            }
            mPresenter.topicList(mCityID, 1, 6, 1);

            float locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat(
                    "shared_pref_key_location_lat", -180.0F);
            float locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat(
                    "shared_pref_key_location_lon", -180.0F);
            mPresenter.bizIndex(mCityID, 3, 6, locationLon, locationLat, 1);
            mPresenter.commentList(mCityID, null, null, null, 0, 1, mCommentPage, 20);
            mPresenter.getRecommendStore(mCityID);
            mPresenter.getActivityMarquee(mCityID);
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
        // mPresenter is called without a null check, so setPresenter must have run before the view
        // is destroyed.
        mPresenter.destroy();
        if (mAdapter != null){
            mAdapter.onDestory();
        }
        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
            // Nulled so that the next onViewCreated's addSubscription builds a fresh
            // CompositeSubscription, since an unsubscribed one immediately unsubscribes anything
            // added to it.
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the release done in onDestroyView; once onDestroyView has run,
        // mCompositeSubscription is already null and only the adapter call runs again.
        if (mAdapter != null){
            mAdapter.onDestory();
        }
        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears old content only when switching between two known, different cities. From null to
     * "10" keeps the state, from "10" to "20" clears it, and "10" to "10" keeps it. The new ID is
     * stored before getData, which needs it.
     */
    public void refreshCityInfo(String cityID, String cityName){
        boolean needClear = false;
        if (mCityID != null && !mCityID.equals(cityID)){
            needClear = true;
        }
        resetEmptyState(needClear);
        mCityID = cityID;
        getData();
        refreshUserDevices();
    }

    private void refreshUserDevices() {
        String uid = UserInfoUtil.getuId(getActivity());
        // A missing location city ID defaults to "-1", which passes the isEmpty check. Only an
        // empty stored value or an empty uid skips the call, while an empty token is still sent.
        String locationCityID = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_location_city_id", "-1");
        String geTuiToken = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_getui_token", "");
        if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(locationCityID) && mPresenter != null){
            mPresenter.setGeTuiToken(uid, geTuiToken, locationCityID);
        }
    }

    /**
     * Clears comment paging, the adapter's biz index, topic and comment sections, and the page-1
     * cache entries of all four cached sections, so the old city's data is not read back from the
     * cache.
     */
    private void resetEmptyState(boolean needClear){
        if(needClear){
            mCommentPage = 1;
            mCommentLast = 0;
            if (mAdapter != null) {
               mAdapter.setBizIndexRspInfoEntity(null);
               mAdapter.setTopicListEntity(null);
               mAdapter.setCommentListEntity(null);
            }
            PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v1/topic/topics/topiclist", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v2/comment/comments/commentlist", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v1/bizarea/bizareas/index", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v2/store/store/recommendStore", getActivity());
        }
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String error) {
        // Every failed request ends the pull indicator but leaves mCommentPaging unchanged.
        showLongToast(error);
        mList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean show) {
        //nothing to do
    }

    @Override
    public void setContent(TopicListEntity topicListEntity) {
        // A null result clears both the section and its cache entry, so a later getCacheData does
        // not bring the old topics back.
        if (topicListEntity != null) {
            mAdapter.setTopicListEntity(topicListEntity);
            PreloadUtil.putCacheData("1",
                    topicListEntity, "main_activity_main_home_fragment_v1/topic/topics/topiclist", getActivity());
        } else {
            PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v1/topic/topics/topiclist", getActivity());
            mAdapter.setTopicListEntity(null);
        }
        mList.onRefreshComplete();

    }

    @Override
    public void setBizIndex(BizIndexRspInfoEntity bizs) {
        // A result that arrives with no adapter is dropped without touching the cache or the
        // indicator.
        if (mAdapter != null) {
            if (bizs != null) {
                mAdapter.setBizIndexRspInfoEntity(bizs);
                PreloadUtil.putCacheData("1", bizs, "main_activity_main_home_fragment_v1/bizarea/bizareas/index", getActivity());
            } else {
                PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v1/bizarea/bizareas/index", getActivity());
                mAdapter.setBizIndexRspInfoEntity(null);
            }
            mList.onRefreshComplete();
        }
    }

    @Override
    public void setCommentList(CommentListEntity comments) {
        // Cleared on every result, including null, so the next pull-up moves on to a new page.
        mCommentPaging = false;
        if (mAdapter != null) {
            if (comments != null) {
                // Only page 1 is cached. For example, page 1 is shown, a pull-up raises
                // mCommentPage to 2, the page-2 result is appended, and its getLast value decides
                // whether another pull-up requests page 3.
                if (mCommentPage == 1) {
                    mAdapter.setCommentListEntity(comments);
                    PreloadUtil.putCacheData("1", comments, "main_activity_main_home_fragment_v2/comment/comments/commentlist", getActivity());
                } else {
                    mAdapter.addCommentListEntity(comments);
                }
                mCommentLast = comments.getLast();
            }else{
                // A null result clears the whole comment section and its cache even on a later
                // page, and leaves mCommentLast as it was.
                PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v2/comment/comments/commentlist", getActivity());
                mAdapter.setCommentListEntity(null);
            }
            mList.onRefreshComplete();
        }
    }

    @Override
    public void setCurrencyInfo(Object info) {
        // Only written to the database through CurrencyDbHelper; nothing on this screen shows it.
        CurrencyDbHelper.INSTANCE.insertOrReplace(info);
    }

    @Override
    public void setRecommendStore(List<StoreInfoEntity> list) {
        if (mAdapter != null) {
            if (list == null) {
                PreloadUtil.removeCacheByKey("1", "main_activity_main_home_fragment_v2/store/store/recommendStore", getActivity());
                mAdapter.setRecommendStore(null);
            } else {
                mAdapter.setRecommendStore(list);
                PreloadUtil.putStringCacheData(
                        "1", list,
                        "main_activity_main_home_fragment_v2/store/store/recommendStore", getActivity());
            }
        }
    }

    @Override
    public void setActivityMarquee(List<ActivityMarqueeEntity> list) {
        if (mAdapter != null) {
            // Passed through even when null; the marquee is never cached.
            mAdapter.setMarquee(list);
        }
    }

    @Override
    public void setYouzanProduct(List<CityProductInfo> products) {
        // Cached under its own key for page 1 only; the home list itself does not show these
        // products.
        PreloadUtil.putStringCacheData(String.valueOf(1), products,
                "youzan_city_prudct_num",
                FacebookSdk.getApplicationContext());
    }

    private void rxBusObservers(){
        // Events are delivered on the main thread, so the handler may touch the adapter and list;
        // events of other types are ignored.
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Action1<Object>(){

                    @Override
                    public void call(Object obj)
                    {
                        if (obj instanceof RefreshInfo)
                        {
                            // A RefreshInfo event forces a full network reload, not a cache read,
                            // and restarts comment paging as a pull-down does.
                            mCommentPage = 1;
                            mCommentLast = 0;
                            getData();
                        }else if (obj instanceof String){
                            // a String event names the cache key that was updated
                            String pageKey = String.valueOf(1);

                            if (obj.equals("main_activity_main_home_fragment_v2/comment/comments/commentlist")){
                                // Skipped once paging has gone past page 1. Re-reading the cache
                                // would run setCommentList with mCommentPage above 1 and append
                                // page 1 again after the pages already loaded.
                                if (mCommentPage == 1) {
                                    getCommentListCache(pageKey);
                                }
                            }else if (obj.equals("main_activity_main_home_fragment_v1/bizarea/bizareas/index")){
                                getBizIndexCache(pageKey);
                            }else if (obj.equals("main_activity_main_home_fragment_v1/topic/topics/topiclist")){
                                getTopicListCache(pageKey);
                            }else if (obj.equals("main_activity_main_home_fragment_v2/store/store/recommendStore")){
                                getRecommendStoreCache(pageKey);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void addSubscription(Subscription subscription){
        // Created lazily on first use. onDestroyView unsubscribes everything added here, so RxBus
        // events stop reaching this fragment.
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
}
