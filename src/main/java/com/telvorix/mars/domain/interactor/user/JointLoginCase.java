/*
 * Performs a login through a joint third-party account. setJointLoginParam stores the joint info,
 * and building the observable passes it to the user repository's jointLogin, which yields the user
 * entity.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.thirdsdk.JointInfo;

import rx.Observable;

/**
 * 联合登录 逻辑
 */

public class JointLoginCase extends UseCase<UserInfoEntity> {
    private UserRepository mUserRepository = new UserDataRepository();
    private JointInfo mJointInfo;

    /**
     * Must be called before execution; the stored info is read only at build time.
     */
    public void setJointLoginParam(JointInfo jointInfo) {
        mJointInfo = jointInfo;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        return mUserRepository.jointLogin(mJointInfo);
    }
}
