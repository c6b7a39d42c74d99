/*
 * Shows a discovery feed of topics, business areas, lines, categories, a banner, activities and a
 * resource holder, all through one DiscoveryListAdapter inside a pull-to-refresh list. When the
 * view is created, cached responses are read from PreloadUtil under fixed key strings with the
 * city id "1" and pushed through the same set* callbacks the presenter uses. After that, only
 * sections whose cache needs reloading are requested. Each set* callback updates the adapter,
 * writes or removes that section's cache and ends the refresh spinner. Pull-down restarts line
 * paging and pull-up fetches the next line page. RxBus events reload one section from cache or
 * fetch the activities again.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现fragment
 */
public class MainDiscoveryFragment extends BaseFragment implements DiscoveryContract.View {

    /**
     * Assigned only through setPresenter and null until then; getData and
     * checkGetDataOnViewCreated request nothing while it is null.
     */
    private DiscoveryContract.Presenter mPresenter;
    /**
     * Created lazily by addSubscription to hold the RxBus subscription, and unsubscribed in
     * onDestroy rather than onDestroyView, so it outlives view recreation.
     */
    private CompositeSubscription mCompositeSubscription;
    private PullToRefreshRecyclerView mList;
    private DiscoveryListAdapter mAdapter;

    /**
     * Line page to request next. Page 1 replaces the adapter's lines and the cache; higher pages
     * are appended.
     */
    private int mLinePage = 1;
    /**
     * Copied from getLast of the latest line response; the value 1 makes pull-up stop without
     * requesting another page.
     */
    private int mLineLast = 0;
    /**
     * Stays null until refreshCityInfo is called, and every request is skipped while it is null.
     */
    private String mCityID;
    /**
     * Kept only to detect a change of city in refreshCityInfo.
     */
    private String mCityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_main_discovery, container, false);
        return mContentView;
    }

    /**
     * Always requests every section. The old state is cleared only when a previous name exists and
     * differs: a first call (null name) keeps it, "A" to "B" clears it, and "A" to "A" keeps it
     * but still reloads.
     */
    public void refreshCityInfo(String cityID, String cityName) {
        mCityID = cityID;
        // The comparison must run before mCityName is overwritten on the next line, or a change of
        // city could never be detected.
        resetEmptyState(null != mCityName && !mCityName.equals(cityName));
        mCityName = cityName;
        getData();
    }

    /**
     * Restarts line paging, empties the lines, business areas, topics and categories in the
     * adapter, and deletes the five section caches stored under key "1", so an old city's data is
     * not shown again from cache.
     */
    private void resetEmptyState(boolean needClear) {
        if (needClear) {
            mLinePage = 1;
            mLineLast = 0;

            if (mAdapter != null) {
                mAdapter.setLines(null);
                mAdapter.setBizs(null);
                mAdapter.setTopics(null);
                mAdapter.setCates(null);
            }

            // remove cache
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/store/store/category", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/line/lines/linelist", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getActivity());
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v2/system/common/getBanner", getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPresenter stays null until setPresenter is called, so a DiscoveryPresenter is built
        // with this view only while none has been registered; its reference is not kept here.
        if (mPresenter == null) {
            new DiscoveryPresenter(this);
        }
        // Subscribes to RxBus once per fragment instance; a recreated view reuses the existing
        // subscription.
        if (mCompositeSubscription == null) {
            rxBusObservers();
        }

        // Clearing mList makes initView bind to the newly inflated view and build a fresh adapter,
        // instead of keeping the list from a destroyed view.
        mList = null;
        initView();

        // Reads the cache with id 1, matching the "1" that every set* method writes with, whatever
        // mCityID is. initView must run first because the set* methods touch mAdapter and mList.
        getCacheData(1);

        // Runs after the cache pass, so fresh responses replace the cached content.
        checkGetDataOnViewCreated();
    }

    /**
     * Loads topics, lines, categories, business areas and banner in that order. Each helper calls
     * its set* method only when a cached value exists, and that call writes the same value back to
     * the cache.
     */
    private void getCacheData(int cId){
        String cityId = String.valueOf(cId);
        getTopicListCache(cityId);
        getLineListCache(cityId);
        getCategoryCache(cityId);
        getBizListCache(cityId);
        getBannerCache(cityId);
    }

    private void getTopicListCache(String cityId){
        TopicListEntity topicListEntity = PreloadUtil.getCacheDataByKey(cityId, "main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getActivity(), TopicListEntity.class);
        if(topicListEntity != null){
            setContent(topicListEntity);
        }
    }

    private void getLineListCache(String cityId){
        // Goes through setLineList, which checks mLinePage; after onViewCreated it is normally 1,
        // so cached lines replace the adapter's list.
        LineListRspEntity lineListRspEntity = PreloadUtil.getCacheDataByKey(cityId, "main_activity_main_discovery_fragment_v1/line/lines/linelist", getActivity(), LineListRspEntity.class);
        if(lineListRspEntity != null){
            setLineList(lineListRspEntity);
        }
    }

    private void getCategoryCache(String cityId){
        // Categories are stored as a list through putStringCacheData, so they are read back with
        // the list variant.
        List<CategoryInfoEntity> list = PreloadUtil.getCacheListDataByKey(cityId, "main_activity_main_discovery_fragment_v1/store/store/category", getActivity(), CategoryInfoEntity.class);
        if(list != null){
            setCategory(list);
        }
    }

    private void getBizListCache(String cityId){
        BizListRspInfoEntity bizListRspInfoEntity = PreloadUtil.getCacheDataByKey(cityId, "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getActivity(), BizListRspInfoEntity.class);
        if(bizListRspInfoEntity != null){
            setBizList(bizListRspInfoEntity);
        }
    }

    private void getBannerCache(String cityId){
        BannerEntity bannerEntity = PreloadUtil.getCacheDataByKey(cityId, "main_activity_main_discovery_fragment_v2/system/common/getBanner", getActivity(), BannerEntity.class);
        if(bannerEntity != null){
            setBanner(bannerEntity);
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

    /**
     * Makes the same requests with the same arguments as getData, but each section is requested
     * only when needToReload reports its key as stale. The resource holder is gated only by the
     * mall switch.
     */
    private void checkGetDataOnViewCreated() {
        if (null != mCityID && null != mPresenter) {
            if (mAdapter != null) {
                mAdapter.setCityID(mCityID);
            }

            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getActivity())){
                mPresenter.topicList(mCityID , 1 , 6, 1);
            }
            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getActivity())){
                mPresenter.bizList(mCityID, 9, 0, 1, 0);
            }
            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_v1/line/lines/linelist", getActivity())){
                mPresenter.lineList(mCityID, mLinePage, 20);
            }
            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_v1/store/store/category", getActivity())){
                mPresenter.category();
            }
            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_v2/system/common/getBanner", getActivity())){
                mPresenter.getbanner();
            }
            if(PreloadUtil.needToReload("main_activity_main_discovery_fragment_TblActivityPrevRest/getActivityProdList", getActivity())){
                mPresenter.getActivityListCollections("", "", "",
                        1, 4, mCityID);
            }

            // The default "1" means that when the preference is missing, the mall resource is
            // still requested.
            String switchString = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString("MARS_FIND_MALL_SWITCH", "1");

            if("1".equals(switchString)){
                mPresenter.getResourceHolder();
            }
        }
    }

    /**
     * Requests every section without checking the cache. lineList uses the current mLinePage, so a
     * pull-up that raised the page also fetches all other sections again.
     */
    private void getData() {
        if (null != mCityID && null != mPresenter) {
            if (mAdapter != null) {
                mAdapter.setCityID(mCityID);
            }

            mPresenter.topicList(mCityID , 1 , 6, 1);
            mPresenter.bizList(mCityID, 9, 0, 1, 0);
            mPresenter.lineList(mCityID, mLinePage, 20);
            mPresenter.category();
            mPresenter.getbanner();
            mPresenter.getActivityListCollections("", "", "",
                    1, 4, mCityID);

            String switchString = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString("MARS_FIND_MALL_SWITCH", "1");

            if("1".equals(switchString)){
                mPresenter.getResourceHolder();
            }
        }
    }

    /**
     * Runs its body only when mList is null; onViewCreated clears mList beforehand so that a
     * recreated view is wired again.
     */
    private void initView() {
        if (mList == null) {
            mList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.discovery_list);
            mAdapter = new DiscoveryListAdapter(getActivity());
            mAdapter.setCityID(mCityID);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(mAdapter);
            mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Resetting the page to 1 and the last flag makes setLineList replace the
                    // lines instead of appending to them.
                    if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                        mLinePage = 1;
                        mLineLast = 0;
                        getData();
                    } else {
                        // Every path that makes no request must call onRefreshComplete itself,
                        // because no set* callback will arrive to stop the spinner.
                        mList.onRefreshComplete();
                        CustomToast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_error), Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A last flag of 1 means the server reported no further line pages, so the
                    // pull only ends the spinner.
                    if (mLineLast == 1) {
                        mList.onRefreshComplete();
                    } else {
                        if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                            // The page is raised before getData because lineList reads mLinePage.
                            // For example, page 1 becomes 2, and the response is appended through
                            // addLines.
                            mLinePage++;
                            getData();
                        } else {
                            mList.onRefreshComplete();
                            CustomToast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_error), Toast.LENGTH_LONG)
                                    .show();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        // The subscription exists only if rxBusObservers has run, hence the null check.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void setLineList(LineListRspEntity lines) {
        // Only page 1 is cached, so the cache always holds the first page. mLineLast is updated
        // from each non-null response. A null response clears the lines and deletes their cache.
        if (lines != null) {
            if (mLinePage == 1) {
                mAdapter.setLines(lines.getList());
                PreloadUtil.putCacheData("1",lines, "main_activity_main_discovery_fragment_v1/line/lines/linelist", getActivity());
            } else {
                mAdapter.addLines(lines.getList());
            }

            mLineLast = lines.getLast();
        } else {
            mAdapter.setLines(null);
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/line/lines/linelist", getActivity());
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setBanner(BannerEntity banner){
        // The banner is passed to the adapter even when null, which clears the banner shown.
        if (banner != null) {
            PreloadUtil.putCacheData("1",banner, "main_activity_main_discovery_fragment_v2/system/common/getBanner", getActivity());
        } else {
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v2/system/common/getBanner", getActivity());
        }
        mAdapter.setBanner(banner);
        mList.onRefreshComplete();
    }

    @Override
    public void setActivityList(ActivitySubListEntity lines){
        // The activity list is never written to the cache here. Its key is only removed when the
        // response holds no entries, and the adapter is cleared in that case.
        List<ActivityDetailEntity> mActivities = lines.getActivityDetialEntityList();
        if (mActivities != null) {
            mAdapter.setActivites(mActivities);
        } else {
            mAdapter.setActivites(null);
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_TblActivityPrevRest/getActivityProdList", getActivity());
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setResourceHolder(ResourceEntity res){
        // The switch is read again when the response arrives, so if the preference changed to
        // anything other than "1" after the request, the adapter gets null instead.
        String switchString = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString("MARS_FIND_MALL_SWITCH", "1");

        if("1".equals(switchString)){
            mAdapter.setResourceHolder(res);
        }else{
            mAdapter.setResourceHolder(null);
        }
    }

    @Override
    public void setBizList(BizListRspInfoEntity bizs) {
        // A non-null response is cached and shown. A null one deletes the cache and clears the
        // section.
        if (bizs != null) {
            PreloadUtil.putCacheData("1",bizs, "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getActivity());
            mAdapter.setBizs(bizs.getList());
        } else {
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getActivity());
            mAdapter.setBizs(null);
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setCategory(List<CategoryInfoEntity> cates) {
        // Categories are stored with putStringCacheData, which matches the list reader in
        // getCategoryCache. The adapter receives the list even when null.
        if(cates == null){
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/store/store/category", getActivity());
        }else {
            PreloadUtil.putStringCacheData("1",cates, "main_activity_main_discovery_fragment_v1/store/store/category", getActivity());
        }

        mAdapter.setCates(cates);
        mList.onRefreshComplete();
    }

    @Override
    public void showError(String msg) {
        // Only non-blank messages are toasted, but the spinner is stopped in every case.
        if (null != msg && msg.trim().length() > 0) {
            showLongToast(msg);
        }
        mList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(TopicListEntity topicListEntity) {
        if(topicListEntity != null) {
            mAdapter.setTopics(topicListEntity.getList());
            PreloadUtil.putCacheData("1",topicListEntity, "main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getActivity());
        }else{
            mAdapter.setTopics(null);
            PreloadUtil.removeCacheByKey("1", "main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getActivity());
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setPresenter(DiscoveryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A String event equal to one of the five section keys reloads that section from cache key
     * "1". A Bundle whose activity-deleted flag is true fetches the activities again for the
     * current city. Events are handled on the main thread because the handlers update the adapter.
     */
    @SuppressWarnings("unchecked")
    private void rxBusObservers() {
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {

                        if(event instanceof String){
                            if(event.equals("main_activity_main_discovery_fragment_v2/system/common/getBanner")){
                                getBannerCache(String.valueOf(1));
                            }else if(event.equals("main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist")){
                                getBizListCache(String.valueOf(1));
                            }else if(event.equals("main_activity_main_discovery_fragment_v1/store/store/category")){
                                getCategoryCache(String.valueOf(1));
                            }else if(event.equals("main_activity_main_discovery_fragment_v1/line/lines/linelist")){
                                getLineListCache(String.valueOf(1));
                            }else if(event.equals("main_activity_main_discovery_fragment_v1/topic/topics/topiclist")){
                                getTopicListCache(String.valueOf(1));
                            }
                        }else if(event instanceof Bundle){
                            // A missing flag counts as false, so Bundles without it are ignored.
                            boolean deleted = ((Bundle)event).getBoolean("boolean_extra_activity_deleted", false);
                            if(deleted) {
                                if (null != mPresenter) {
                                    mPresenter.getActivityListCollections("", "", "",
                                            1, 4, mCityID);
                                }
                            }

                        }

                    }
                });
        // Stored so that onDestroy can unsubscribe it.
        addSubscription(subscription);
    }

    /**
     * Creates the composite on first use, so the first subscription added also creates it.
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

}
