/*
 * Connects the verification-code screen to its use cases. Each view request sets parameters on a
 * use case created once in the constructor and subscribes with a DefaultErrorSubscriber whose
 * callbacks report back through the view. Code validation answers through setValidMobileCode, SMS
 * login through setLoginSuccess and code requests through setContent. Errors are shown unless
 * doNOTShowErrorDetail returns true. getSystemConfig only saves the image-validation flag to
 * shared preferences, where the screen reads it when resend is tapped.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.domain.interactor.system.GetConfigUseCase;
import com.telvorix.mars.domain.interactor.user.FindPwdCase;
import com.telvorix.mars.domain.interactor.user.MoblieCodeCase;
import com.telvorix.mars.domain.interactor.user.ValidMoblieCodeCase;
import com.telvorix.mars.domain.interactor.user.VerificationCodeLoginCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class CheckPhonePresenter implements RegisterContract.CheckPhonePresenter {
    private RegisterContract.CheckPhoneView mCheckPhoneView;
    /**
     * Each use case is created once and reused, so every call sets its parameters again before
     * subscribing.
     */
    private FindPwdCase mFindPwdCase;
    private ValidMoblieCodeCase mValidMoblieCodeCase;
    private MoblieCodeCase mMoblieCodeCase;
    private VerificationCodeLoginCase mVerificationCodeLoginCase;
    private GetConfigUseCase mGetConfigUseCase;

    /**
     * Registers with the view before creating the use cases; the activity calls no presenter
     * method until this constructor has returned.
     */
    public  CheckPhonePresenter(@NonNull RegisterContract.CheckPhoneView checkphoneView){
        mCheckPhoneView = checkphoneView;
        mCheckPhoneView.setPresenter(this);
        mFindPwdCase = new FindPwdCase();
        mMoblieCodeCase = new MoblieCodeCase();
        mValidMoblieCodeCase = new ValidMoblieCodeCase();
        mVerificationCodeLoginCase  = new VerificationCodeLoginCase();
        mGetConfigUseCase = new GetConfigUseCase();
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
    public void validMobileCode(String num, String code) {
        // Loading is turned on before the request and off again in onCompleted or onError.
        mCheckPhoneView.showLoading(true);
        mValidMoblieCodeCase.setParams(num, code);
        mValidMoblieCodeCase.subscribe(new DefaultErrorSubscriber<MobileCodeEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The message reaches the view only when doNOTShowErrorDetail, inherited from
                // DefaultErrorSubscriber, returns false; loading is cleared either way.
                if (!doNOTShowErrorDetail(e)) {
                    mCheckPhoneView.showError(e.getMessage());
                }
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onNext(MobileCodeEntity mobileCodeEntity) {
                super.onNext(mobileCodeEntity);
                // The entity goes to the view, which keeps its uid and routes by the screen's
                // FROM_TYPE.
                mCheckPhoneView.setValidMobileCode(mobileCodeEntity);
            }
        });

    }

    @Override
    public void verifySmsCode(String num, String code) {
        mCheckPhoneView.showLoading(true);

        mVerificationCodeLoginCase.setParams(num, code);
        mVerificationCodeLoginCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mCheckPhoneView.showError(e.getMessage());
                }
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mCheckPhoneView.setLoginSuccess(userInfoEntity);
            }
        });
    }

    @Override
    public void mobileCode(String num, String from, String open_type, String open_id, String fromPage, String degrees, String isNeedValidate) {
        // Loading is switched on here and switched off on completion or error. Success is
        // reported only through setContent.
        mCheckPhoneView.showLoading(true);
        // degrees carries the image view's click index and isNeedValidate the "true" or "false"
        // string chosen by the activity for each flow.
        mMoblieCodeCase.setNum(num);
        mMoblieCodeCase.setFrom(from);
        mMoblieCodeCase.setOpen_type(open_type);
        mMoblieCodeCase.setOpen_id(open_id);
        mMoblieCodeCase.setFromPage(fromPage);
        mMoblieCodeCase.setDegrees(degrees);
        mMoblieCodeCase.setNeedValidate(isNeedValidate);
        mMoblieCodeCase.subscribe(new DefaultErrorSubscriber<List<MobileCodeEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mCheckPhoneView.showError(e.getMessage());
                }
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onNext(List<MobileCodeEntity> mobileCodeEntity) {
                super.onNext(mobileCodeEntity);
                mCheckPhoneView.setContent(mobileCodeEntity);
            }
        });
    }

    @Override
    public void findPwd(UserInfo userInfo, String fromPage, String degrees) {
        mCheckPhoneView.showLoading(true);

        mFindPwdCase.setParams(userInfo, fromPage, degrees);
        mFindPwdCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mCheckPhoneView.showError(e.getMessage());
                }
                mCheckPhoneView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
            }
        });
    }

    @Override
    public void getSystemConfig() {
        mGetConfigUseCase.subscribe(new DefaultErrorSubscriber<ConfigInfoEntity>(){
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
                if(info!=null){
                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString("shared_pref_key_image_validate",info.getImagevalidate());
                }
            }
        });
    }
}
