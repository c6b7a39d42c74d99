package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.domain.interactor.invite.CheckInviteCodeUseCase;
import com.telvorix.mars.domain.interactor.user.MoblieCodeCase;
import com.telvorix.mars.domain.interactor.user.SendSmsForBindUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

/**
 * Presenter of the registration form and the phone binding screen: asks for the SMS code of a
 * number, checks an invite code, and sends the SMS code of a phone binding. Each use case is held
 * by this instance and reused, so a call overwrites the parameters of the previous one.
 */
public class RegisterPresenter implements RegisterContract.RegisterPresenter {

    private RegisterContract.RegisterView mRegisterView;
    private MoblieCodeCase mMoblieCodeCase;
    private CheckInviteCodeUseCase mCheckInviteCodeUseCase;
    private SendSmsForBindUseCase mSendSmsForBindUseCase;

    /**
     * Registers itself with the view before the use cases exist, so the view's setPresenter must
     * only store the reference.
     */
    public RegisterPresenter(@NonNull RegisterContract.RegisterView registerView) {
        mRegisterView = registerView;
        mRegisterView.setPresenter(this);
        mMoblieCodeCase = new MoblieCodeCase();
        mCheckInviteCodeUseCase = new CheckInviteCodeUseCase();
        mSendSmsForBindUseCase = new SendSmsForBindUseCase();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mMoblieCodeCase.unsubscribe();
        mCheckInviteCodeUseCase.unsubscribe();
        mSendSmsForBindUseCase.unsubscribe();
    }

    /**
     * degrees carries the image-check click index; isNeedValidate is the string "true" or
     * "false". A code that was sent is reported through setMobileCode, which opens the code
     * screen.
     */
    @Override
    public void mobileCode(String num, String from, String open_type, String open_id, String fromPage, String degrees, String isNeedValidate) {
        mRegisterView.showLoading(true);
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
                mRegisterView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mRegisterView.showError(e.getMessage());
                }
                mRegisterView.showLoading(false);
            }

            @Override
            public void onNext(List<MobileCodeEntity> mobileCodeEntities) {
                super.onNext(mobileCodeEntities);
                mRegisterView.setMobileCode();
            }
        });
    }

    /**
     * The callers pass the page tag and the image-check click index after the code; they go to
     * the use case as fromPage and degrees. The answer (valid or not) goes to checkResultSuccess.
     */
    @Override
    public void checkInviteCode(String invitecode, String fromPage, String degrees) {
        mRegisterView.showLoading(true);
        mCheckInviteCodeUseCase.setInviteCode(invitecode, fromPage, degrees);
        mCheckInviteCodeUseCase.subscribe(new DefaultErrorSubscriber<Boolean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mRegisterView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRegisterView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mRegisterView.showError(e.getMessage());
                }
                mRegisterView.checkResultFail(e.getMessage());
            }

            @Override
            public void onNext(Boolean valid) {
                super.onNext(valid);
                mRegisterView.checkResultSuccess(valid != null && valid);
            }
        });
    }

    /**
     * The callers pass the third-party open id and open type (or the number and "2" for a plain
     * phone binding), then the mobile number, in the order the use case sends them.
     */
    @Override
    public void sendSmsForBind(String openId, String openType, String mobile) {
        mRegisterView.showLoading(true);
        mSendSmsForBindUseCase.setOpenId(openId);
        mSendSmsForBindUseCase.setOpenType(openType);
        mSendSmsForBindUseCase.setMobile(mobile);
        mSendSmsForBindUseCase.subscribe(new DefaultErrorSubscriber<SendSmsForBindEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mRegisterView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mRegisterView.showError(e.getMessage());
                }
                mRegisterView.showLoading(false);
            }

            @Override
            public void onNext(SendSmsForBindEntity result) {
                super.onNext(result);
                mRegisterView.sendSmsForBindResult(result);
            }
        });
    }
}
