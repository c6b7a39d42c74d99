/*
 * Connects the comment-posting view to its use cases. Each lookup sets parameters on a use case
 * held in a field, subscribes, and reports back to the view through loading state, error text and
 * the result. Posting works differently: the create use case is filled in and handed in an intent
 * to a background service, which does the sending. destroy cancels the lookup subscriptions.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.domain.interactor.comment.CreateCommentUseCase;
import com.telvorix.mars.domain.interactor.comment.GetCityRewardUseCase;
import com.telvorix.mars.domain.interactor.store.GetStoreListUseCase;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.domain.interactor.user.CheckPermissionUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.telvorix.mars.utils.greendao.CityRewardDbHelper;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.util.LinkedHashMap;
import java.util.List;

public class CreateCommentPresenter implements CreateCommentContract.Presenter {
    private CreateCommentContract.View mView;

    /**
     * One instance is reused for every post; each call to createStoreComment overwrites all its
     * fields before handing it to the service.
     */
    private CreateCommentUseCase mCreateCommentUseCase = new CreateCommentUseCase();

    private CityListUseCase mCityListUseCase = new CityListUseCase();

    private GetCityRewardUseCase mGetCityRewardUseCase = new GetCityRewardUseCase();

    private CheckPermissionUseCase mCheckPermissionUseCase = new CheckPermissionUseCase();

    private GetStoreListUseCase mGetStoreListUseCase = new GetStoreListUseCase();

    /**
     * Registers itself with the view at construction, so the view has its presenter as soon as
     * this object exists.
     */
    public CreateCommentPresenter(@NonNull CreateCommentContract.View view){
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void createStoreComment(String useCaseName, String storeId, int score, int consume,
            String content,
            LinkedHashMap<String, String> pics,
            String ucityid, String uaddress, String ulongitude, String ulatitude,
            String uautoaddress, String shareType, String topic ,Context context) {
        mCreateCommentUseCase.setStoreId(storeId);
        mCreateCommentUseCase.setScore(score);
        mCreateCommentUseCase.setConsume(consume);
        mCreateCommentUseCase.setContent(content);
        mCreateCommentUseCase.setFilePaths(pics);
        mCreateCommentUseCase.setUcityid(ucityid);
        mCreateCommentUseCase.setTopicid(topic);
        mCreateCommentUseCase.setUaddress(uaddress);
        mCreateCommentUseCase.setUlongitude(ulongitude);
        mCreateCommentUseCase.setUlatitude(ulatitude);
        mCreateCommentUseCase.setUautoaddress(uautoaddress);
        mCreateCommentUseCase.setUseCaseID(useCaseName);
        mCreateCommentUseCase.setShareType(shareType);
        // Nothing subscribes here; the configured use case travels in the intent and runs in the
        // service started with the given context, so destroy has no subscription of it to cancel.
        Intent progress = ReleaseProgressFloatService.getCreateCommentStartUpIntent(context, mCreateCommentUseCase, "EXTRA_INTENT_STATUS_SEND");
        context.startService(progress);
    }

    @Override
    public void getCityList(int type) {
        mView.showLoading(true);
        mCityListUseCase.setType(type);
        mCityListUseCase.subscribe(new DefaultErrorSubscriber<List<CityInfoEntity>>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // doNOTShowErrorDetail from the base subscriber decides whether the message is
                // shown; the loading indicator is turned off in either case.
                if (!doNOTShowErrorDetail(e))
                    mView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<CityInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                mView.setCityList(cityInfoEntities);
            }
        });
    }

    @Override
    public void getCityReward(int page, int limit) {
        mView.showLoading(true);
        mGetCityRewardUseCase.setPage(page);
        mGetCityRewardUseCase.setLimit(limit);
        mGetCityRewardUseCase.subscribe(new DefaultErrorSubscriber<List<CityRewardInfoEntity>>() {
            @Override public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!doNOTShowErrorDetail(e))
                    mView.showError(e.getMessage());
            }

            @Override public void onNext(List<CityRewardInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                // Reward results are not passed to the view; each batch is written to the local
                // store through CityRewardDbHelper.
                CityRewardDbHelper.INSTANCE.insertOrReplace(cityInfoEntities);
            }
        });
    }

    @Override
    public void checkPermission(String url) {
        mCheckPermissionUseCase.setUrl(url);
        mCheckPermissionUseCase.subscribe(new DefaultErrorSubscriber<PermissionInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!doNOTShowErrorDetail(e))
                    mView.showError(e.getMessage());
            }

            @Override
            public void onNext(PermissionInfoEntity permission) {
                super.onNext(permission);
                mView.setPermission(permission);
            }
        });
    }

    @Override
    public void getStoreList(@NonNull String page, @NonNull String limit,
            @NonNull String longitude, @NonNull String latitude, @NonNull String city_id,
            @NonNull String range_start, @NonNull String range_end) {
        // All arguments go to the use case as strings, unchanged. Unlike getCityList, this does
        // not turn the loading indicator on; it only turns it off when the request ends.
        mGetStoreListUseCase.setPage(page);
        mGetStoreListUseCase.setLimit(limit);
        mGetStoreListUseCase.setLongitude(longitude);
        mGetStoreListUseCase.setLatitude(latitude);
        mGetStoreListUseCase.setCityid(city_id);
        mGetStoreListUseCase.setRangeStart(range_start);
        mGetStoreListUseCase.setRangeEnd(range_end);
        mGetStoreListUseCase.subscribe(new DefaultErrorSubscriber<StoreListRspEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!doNOTShowErrorDetail(e))
                    mView.showError(e.getMessage());
            }

            @Override
            public void onNext(StoreListRspEntity stores) {
                super.onNext(stores);
                mView.setStoreList(stores);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mCityListUseCase.unsubscribe();
        mGetCityRewardUseCase.unsubscribe();
        mCheckPermissionUseCase.unsubscribe();
        mGetStoreListUseCase.unsubscribe();
    }
}
