/*
 * Drives the start/ad screen: each public request method sets any parameters on its own use case,
 * subscribes with an anonymous subscriber, and turns the results into calls on the view. The view
 * and the six use cases are bound once in the constructor and shared by every later call, so a use
 * case's parameters are simply overwritten by the next request. Loading is turned off when a
 * request completes or fails; only getCityList and getThreshold also turn it on first. The
 * lifecycle hooks do nothing.
 */
package com.telvorix.mars.ui.view.business.start.ad;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.domain.interactor.message.CheckNewMessageUseCase;
import com.telvorix.mars.domain.interactor.start.AdListUseCase;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.domain.interactor.system.GetQualificationUseCase;
import com.telvorix.mars.domain.interactor.system.GetThresholdUseCase;
import com.telvorix.mars.domain.interactor.system.RegisterDeviceUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.DefaultSubscriber;

import java.util.List;

public class AdPresenter implements AdContract.Presenter {

    /**
     * The view that receives every result; it is set once and never cleared, since destroy does
     * nothing.
     */
    private AdContract.AdView               mAdView;
    private AdListUseCase                   mAdListUseCase;
    private CheckNewMessageUseCase          mCheckNewMessageUseCase;
    private RegisterDeviceUseCase           mRegisterDeviceUseCase;
    private CityListUseCase                 mCityListUseCase;
    private GetThresholdUseCase             mGetThresholdUseCase;
    private GetQualificationUseCase         mGetQualificationUseCase;

    /**
     * Registers itself with the view before the use cases exist, so the view must not call back
     * into the presenter from inside setPresenter.
     */
    public AdPresenter(@NonNull AdContract.AdView adView){

        this.mAdView = adView;
        this.mAdView.setPresenter(this);

        // One instance per request kind, reused across calls rather than built per request.
        this.mAdListUseCase                 = new AdListUseCase();
        this.mCheckNewMessageUseCase        = new CheckNewMessageUseCase();
        this.mRegisterDeviceUseCase         = new RegisterDeviceUseCase();
        this.mCityListUseCase               = new CityListUseCase();
        this.mGetThresholdUseCase           = new GetThresholdUseCase();
        this.mGetQualificationUseCase       = new GetQualificationUseCase();

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 广告位
     */
    @Override
    public void adList() {

        // No loading indicator is switched on here; completion or failure only switches it off. On
        // failure the exception message goes to showError, and each list emitted is passed whole
        // to setContent.
        mAdListUseCase.subscribe(new DefaultErrorSubscriber<List<AdInfoEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {

                mAdView.showLoading(false);
                mAdView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(List<AdInfoEntity> adInfoEntities) {
                super.onNext(adInfoEntities);
                mAdView.setContent(adInfoEntities);
            }
        });

    }

    /**
     * 消息拉取
     * @param lastCreateTime
     */
    @Override
    public void getNewMessage(String lastCreateTime){

        // Must be set before subscribing, because the shared use case keeps whatever time was set
        // last.
        mCheckNewMessageUseCase.setLastTime(lastCreateTime);

        mCheckNewMessageUseCase.subscribe(new DefaultErrorSubscriber<CheckNewMessageEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mAdView.showLoading(false);
                super.onError(e);
            }

            @Override
            public void onNext(CheckNewMessageEntity object) {
                super.onNext(object);

                // The entity goes to setMessage; a failure only hides loading and tells the view
                // nothing else.
                mAdView.setMessage(object);
            }
        });

    }

    @Override
    public void registerDevice(String udid, String imei, String appKey) {

        // All three ids are stored on the use case before subscribing; the emitted value is
        // ignored, so success is not reported to the view.
        mRegisterDeviceUseCase.setParams(udid, imei, appKey);
        mRegisterDeviceUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mAdView.showLoading(false);
                super.onError(e);
            }

            @Override
            public void onNext(Object object) {
                super.onNext(object);
            }
        });

    }

    /**
     * 获取城市列表
     */
    @Override
    public void getCityList(int type) {

        // Unlike the ad, message and device requests, loading is shown up front; it is hidden
        // again on completion or on error, and a failure produces no message for the view.
        mAdView.showLoading(true);

        mCityListUseCase.setType(type);

        mCityListUseCase.subscribe(new DefaultSubscriber<List<CityInfoEntity>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAdView.showLoading(false);
            }

            @Override
            public void onNext(List<CityInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                mAdView.setCityList(cityInfoEntities);
            }
        });

    }

    /**
     * 获取阈值
     */
    @Override
    public void getThreshold() {

        mAdView.showLoading(true);

        // Success and failure each have their own view callback: the entity goes to
        // setThresholdEntitySuccess, and the exception message to setThresholdEntityFail after
        // loading is hidden.
        mGetThresholdUseCase.subscribe(new DefaultSubscriber<GetThresholdEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAdView.showLoading(false);
                mAdView.setThresholdEntityFail(e.getMessage());
            }

            @Override
            public void onNext(GetThresholdEntity entity) {
                super.onNext(entity);
                mAdView.setThresholdEntitySuccess(entity);
            }
        });

    }

    @Override
    public void getQualification(String udid, String iuid) {

        // Both ids are set on the shared use case before subscribing. Loading is not shown here,
        // only hidden; a failure passes the exception message to setQualificationFail.
        mGetQualificationUseCase.setIuid(iuid);
        mGetQualificationUseCase.setUdid(udid);
        mGetQualificationUseCase.subscribe(new DefaultSubscriber<GetQualificationEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mAdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAdView.showLoading(false);
                mAdView.setQualificationFail(e.getMessage());
            }

            @Override
            public void onNext(GetQualificationEntity entity) {
                super.onNext(entity);
                mAdView.setQualificationEntity(entity);
            }
        });

    }

}
