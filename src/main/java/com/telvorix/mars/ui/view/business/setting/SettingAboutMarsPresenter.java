/*
 * Drives the about screen: it checks for an app update through a use case and passes the result to
 * its view, and opens the two agreement pages in a web view activity. The constructor registers
 * this presenter with the view, so the view exists before any other call. The update result
 * reaches the view only through onNext.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Context;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.domain.interactor.system.CheckUpdateUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;

public class SettingAboutMarsPresenter implements SettingAboutMarsContract.Presenter {
    private SettingAboutMarsContract.View mView = null;
    private CheckUpdateUseCase mCheckUpdateUseCase;
    /**
     * The view must be non-null. It receives this presenter only after the use case exists, so a
     * checkUpdate call made from inside setPresenter already finds one.
     */
    public SettingAboutMarsPresenter(SettingAboutMarsContract.View view){
        mView = view;
        mCheckUpdateUseCase = new CheckUpdateUseCase();
        mView.setPresenter(this);
    }


    @Override
    public void checkUpdate(String version) {
        // The version is set on the one shared use case, and each call overwrites the previous
        // value before subscribing again.
        mCheckUpdateUseCase.setVersionCode(version);
        mCheckUpdateUseCase.subscribe(new DefaultErrorSubscriber<UpdateInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(UpdateInfoEntity updateInfoEntity) {
                super.onNext(updateInfoEntity);
                // Errors and completion only defer to the default subscriber, so a delivered
                // entity is the only thing that changes the view.
                mView.setContent(updateInfoEntity);
            }
        });
    }

    @Override
    public void useProtocol(Context me) {
        me.startActivity(YohoMarsWebViewActivity.getStartUpIntent(me, ApiService.getUserURL(),me.getString(R.string.use_protocol), false));
    }

    @Override
    public void privacyProtocol(Context me) {
        me.startActivity(YohoMarsWebViewActivity.getStartUpIntent(me, ApiService.getPrivacyURL(),me.getString(R.string.hide_protocol), false));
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
}
