/*
 * Runs password-recovery requests and a config fetch for a FindPwdView. findPwd sets the request
 * parameters on FindPwdCase, then subscribes. The subscriber toggles loading, passes the result to
 * setContent and passes error messages to showError unless doNOTShowErrorDetail suppresses them.
 * getSystemConfig saves the imagevalidate value in shared preferences, where
 * GetPsdFromEmailActivity reads it to decide whether to show image verification. Neither
 * subscription is stored, so destroy has nothing to cancel, and resume and pause do nothing.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.domain.interactor.system.GetConfigUseCase;
import com.telvorix.mars.domain.interactor.user.FindPwdCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.utils.SharedPrefUtil;

public class FindPwdPresenter implements FindPwdContract.Presenter {

    @NonNull
    private FindPwdContract.FindPwdView mFindPwdView;

    @NonNull
    private FindPwdCase mFindPwdCase;
    @NonNull
    private GetConfigUseCase mGetConfigUseCase;

    private FindPwdPresenter mFindPwdPresenter;

    public FindPwdPresenter(@NonNull FindPwdContract.FindPwdView findPwdView) {
        mFindPwdView = findPwdView;
        mFindPwdCase = new FindPwdCase();
        mGetConfigUseCase = new GetConfigUseCase();
        // Registers with the view only after both use cases exist, so the view can call either
        // method right away.
        mFindPwdView.setPresenter(this);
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
    public void findPwd(UserInfo userInfo, String frompage, String degrees) {
        mFindPwdView.showLoading(true);
        // Parameters must be set before subscribe, which starts the request with whatever the use
        // case currently holds.
        mFindPwdCase.setParams(userInfo, frompage, degrees);
        mFindPwdCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mFindPwdView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Some errors are kept from the user. Loading is still switched off either way,
                // which also releases the view's duplicate-request guard.
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)){
                    mFindPwdView.showError(e.getMessage());
                }
                mFindPwdView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mFindPwdView.setContent(userInfoEntity);
            }
        });
    }

    @Override
    public void getSystemConfig() {
        mGetConfigUseCase.subscribe(new DefaultErrorSubscriber<ConfigInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(ConfigInfoEntity info) {
                super.onNext(info);
                // A null config is skipped, so the previously stored flag stays in place.
                if(info != null){
                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString("shared_pref_key_image_validate",
                            info.getImagevalidate());
                }
            }
        });
    }
}
