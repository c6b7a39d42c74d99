/*
 * Logs in automatically from a session code. setLoginParam keeps the code, and building the
 * observable hands it to the user repository's loginAuto.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * 自动登录
 */

public class LoginAutoCase extends UseCase<UserInfoEntity> {

    private UserRepository mUserRepository = new UserDataRepository();
    private String sessionCode;

    public LoginAutoCase() {
    }

    /**
     * Required before execution; without it a null code is sent.
     */
    public void setLoginParam(String session_code) {
        sessionCode = session_code;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        return mUserRepository.loginAuto(sessionCode);
    }
}
