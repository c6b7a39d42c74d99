/*
 * Checks a received verification code. setParams stores the phone number and code, and building
 * the observable passes both to the user repository's validMobileCode.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * 校验验证码
 */

public class ValidMoblieCodeCase extends UseCase<MobileCodeEntity> {

    private String mNum;
    private String mCode;

    private UserRepository mUserRepository = new UserDataRepository();

    public ValidMoblieCodeCase() {
    }

    /**
     * Must run before execution; both values are read only at build time.
     */
    public void setParams(String num, String code) {
        mNum = num;
        mCode = code;
    }

    @Override
    protected Observable<MobileCodeEntity> buildUseCaseObservable() {
        return mUserRepository.validMobileCode(mNum, mCode);
    }
}
