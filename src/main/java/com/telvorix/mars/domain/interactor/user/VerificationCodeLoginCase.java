/*
 * Logs in or registers with a phone number and SMS code. setParams keeps both, and building the
 * observable sends them to the user repository's verificationCodeLogin, which yields the user
 * entity.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * 验证码登录/注册
 */
public class VerificationCodeLoginCase extends UseCase<UserInfoEntity> {

    private String mNum;
    private String mCode;

    private UserRepository mUserRepository = new UserDataRepository();

    public VerificationCodeLoginCase() {
    }

    /**
     * Must run before execution; both values are read only at build time.
     */
    public void setParams(String num, String code) {
        mNum = num;
        mCode = code;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        return mUserRepository.verificationCodeLogin(mNum, mCode);
    }
}
