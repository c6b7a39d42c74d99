/*
 * Submits a new store's details through a single create-store use case and reports progress and
 * outcome back to the contract view. The constructor registers the presenter with the view through
 * setPresenter. submitData turns loading on, copies every argument onto the shared use case, then
 * subscribes. On completion it hides loading, shows a success message and records the
 * STORE_CUSTOM_CREATE event through UmengAgent. On error it hides loading and shows the error text
 * unless the subscriber helper says to suppress it.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telvorix.mars.domain.interactor.store.CustomCreateShopCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.UmengAgent;

public class CreateShopPresenter implements CreateShopContract.Presenter {

    /**
     * Built once per presenter; each submitData call overwrites the earlier field values through
     * the setters and subscribes this same instance again.
     */
    private CustomCreateShopCase mCustomCreateShopCase = new CustomCreateShopCase();

    private CreateShopContract.View mView;

    public CreateShopPresenter(@NonNull CreateShopContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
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

    @Override
    public void submitData(String storename, String tagId, float longitude, float latitude, String cityName, int cityId, String address, String mobile, String openingTime, String website) {
        mView.showLoading(true);
        mCustomCreateShopCase.setStoreName(storename);
        mCustomCreateShopCase.setTagId(tagId);
        mCustomCreateShopCase.setLongitude(longitude);
        mCustomCreateShopCase.setLatitude(latitude);
        mCustomCreateShopCase.setCityName(cityName);
        mCustomCreateShopCase.setCityId(cityId);
        mCustomCreateShopCase.setAddress(address);
        mCustomCreateShopCase.setMobile(mobile);
        mCustomCreateShopCase.setOpenTime(openingTime);
        mCustomCreateShopCase.setWebsite(website);
        mCustomCreateShopCase.subscribe(new DefaultErrorSubscriber<Object>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
                mView.setContent("提交成功");
                // The cast requires the view implementation to be a Context, such as an Activity;
                // a view of any other kind throws ClassCastException here.
                UmengAgent.MobclickAgentEvent((Context)mView,"STORE_CUSTOM_CREATE");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // Loading is hidden before this check, so a suppressed error still ends the
                // progress state without showing any message.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }
        });
    }
}
