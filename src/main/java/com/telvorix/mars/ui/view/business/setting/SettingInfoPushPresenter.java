/*
 * Forwards push-setting updates from the screen to UpdatePushDataSettingUseCase and reports the
 * outcome back to the view. The constructor registers itself on the view through setPresenter, so
 * creating it is enough to wire both sides. The resume, pause and destroy hooks do nothing.
 */
package com.telvorix.mars.ui.view.business.setting;

import com.telvorix.mars.domain.interactor.setting.UpdatePushDataSettingUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class SettingInfoPushPresenter implements SettingInfoPushContract.Presenter{

    private SettingInfoPushContract.View mView;
    private UpdatePushDataSettingUseCase mUseCase;

    public SettingInfoPushPresenter(SettingInfoPushContract.View view){
        mUseCase = new UpdatePushDataSettingUseCase();
        mView = view;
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
    public void updateSetting(String uId,String data) {
        // uId and data are stored on the single use case before subscribe, so a later call
        // overwrites them.
        mUseCase.setuId(uId);
        mUseCase.setData(data);
        mUseCase.subscribe(new DefaultErrorSubscriber<List<Object>>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base subscriber's handling, the view shows its fixed failure toast.
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Passes null because nothing from onNext is kept, and the activity's setContent
                // ignores its argument.
                mView.setContent(null);
            }

            @Override
            public void onNext(List<Object> t) {
                super.onNext(t);
            }
        });
    }
}
