/*
 * Sends a new password through SetNewPwdCase and reports the outcome to the view. The constructor
 * builds the use case and registers itself with the view, so the view must be able to store the
 * presenter during construction. setNewPwd sets the parameters before subscribing.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.domain.interactor.user.SetNewPwdCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

public class SetNewPwdPresenter implements SetNewPwdContract.Presenter {
    private SetNewPwdContract.SetNewPwdView mSetNewPwdView;
    private SetNewPwdCase mSetNewPwdCase;

    public SetNewPwdPresenter(@NonNull SetNewPwdContract.SetNewPwdView setNewPwdView){
        this.mSetNewPwdView = setNewPwdView;
        mSetNewPwdCase = new SetNewPwdCase();
        mSetNewPwdView.setPresenter(this);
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
    public void setNewPwd(UserInfo userInfo) {
        // Loading is switched off again in onCompleted or in onError, whichever ends the
        // subscription.
        mSetNewPwdView.showLoading(true);
        mSetNewPwdCase.setParams(userInfo);
        mSetNewPwdCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mSetNewPwdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error message goes to the view's showError, which in SetNewPasswordActivity
                // also allows another attempt.
                mSetNewPwdView.showError(e.getMessage());
                mSetNewPwdView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                // Each emitted entity is handed to setContent, which in SetNewPasswordActivity
                // finishes the screen.
                mSetNewPwdView.setContent(userInfoEntity);
            }
        });
    }
}
