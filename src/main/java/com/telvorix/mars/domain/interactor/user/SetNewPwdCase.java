/*
 * Submits a new password. setParams stores the user info; building the observable then encrypts
 * its password in place when non-empty and passes the info to the user repository's updatePwd.
 */
package com.telvorix.mars.domain.interactor.user;

import com.prirator.livevideo.util.CommonUtil;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import rx.Observable;

/**
 * 修改密码逻辑
 */

public class SetNewPwdCase extends UseCase<UserInfoEntity> {

    private UserRepository mUserRepository = new UserDataRepository();
    private UserInfo mUserInfo;
    public SetNewPwdCase(){}

    public void setParams(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        // Encryption writes back into the caller's UserInfo, so building twice with the same
        // object encrypts the stored value again. A null or empty password is sent as is.
        if (mUserInfo.getPassword() != null && !"".equals(mUserInfo.getPassword()))
            mUserInfo.setPassword(CommonUtil.encrypt(mUserInfo.getPassword()));

        return mUserRepository.updatePwd(mUserInfo);
    }
}
