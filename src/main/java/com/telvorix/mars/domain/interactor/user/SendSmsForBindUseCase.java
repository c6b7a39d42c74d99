/*
 * Requests an SMS code for binding a mobile number. The open id, open type and mobile number are
 * set separately and passed in that order to the user data repository's sendSmsForBind at build
 * time.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 获取短信验证码
 */
public class SendSmsForBindUseCase extends UseCase<SendSmsForBindEntity> {

    private UserDataRepository mUserDataRepository = new UserDataRepository();
    private String openId;
    private String openType;
    private String mobile;

    /**
     * All three setters should run before execution; any value not set goes out as null.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }



    @Override
    protected Observable<SendSmsForBindEntity> buildUseCaseObservable() {
        return mUserDataRepository.sendSmsForBind(openId, openType, mobile);
    }
}
