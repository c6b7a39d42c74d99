/*
 * Passes an open id and an open type, set beforehand, to the user repository's bind call when the
 * observable is built.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * Binds a third-party account to the signed-in user. The reply comes as it is,
 * whatever its code.
 */
public class BindAfterLoginUseCase extends UseCase<BaseResponse> {

    /**
     * A UserDataRepository created per instance.
     */
    private UserRepository mUserRepository;
    private String openId;
    private String openType;

    public BindAfterLoginUseCase() {
        mUserRepository = new UserDataRepository();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        // The open id goes before the open type; both are strings, so a swapped pair still
        // compiles.
        return mUserRepository.bindAfterLogin(openId, openType);
    }
}
