/*
 * Presenter for the settings screen. Its only working path is exist: given a non-null context, it
 * clears stored login data and cookies, then always resets the push registration through
 * GeTuiUseCase. The view is held but not called here.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Context;

import com.telvorix.mars.domain.interactor.system.GeTuiUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.LoginOutUtil;

public class SettingMainPresenter implements SettingMainContract.Presenter{
    private SettingMainContract.ISettingMainView mSettingView;
    private GeTuiUseCase mGeTuiUseCase;
    public SettingMainPresenter(SettingMainContract.ISettingMainView view){
        mSettingView = view;
        mGeTuiUseCase = new GeTuiUseCase();
    }

    @Override
    public String getCache() {
        return "";
    }

    @Override
    public void exist(Context mContext) {
        // A null context skips only the local clearing; the push reset below still runs.
        if(mContext != null){
            LoginOutUtil.INSTANCE.clear(mContext);
            LoginOutUtil.INSTANCE.clearCookie(mContext);
        }
        clearPushToken();
    }
    private void clearPushToken(){
        // Sends three empty parameters to the use case. Each subscriber override only calls super,
        // so results and errors get DefaultErrorSubscriber's handling.
        mGeTuiUseCase.setParams("","","");
        mGeTuiUseCase.subscribe(new DefaultErrorSubscriber<Object>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(Object object) {
                super.onNext(object);
            }
        });
    }
    @Override
    public void clearCache() {
    }
}
