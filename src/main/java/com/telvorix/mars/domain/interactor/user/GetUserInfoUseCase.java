/*
 * Loads a user's profile by id. setuId stores the id, and building the observable hands it to the
 * user repository's getUserInfo.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * 获取用户信息
 */
public class GetUserInfoUseCase extends UseCase<UserInfoEntity> {

    private UserRepository mUserRepository = new UserDataRepository();
    private String uId;

    public GetUserInfoUseCase() {
    }

    /**
     * Call before execution; a null id is forwarded unchanged.
     */
    public void setuId(String uId) {
        this.uId = uId;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        return mUserRepository.getUserInfo(uId);
    }
}
