/*
 * Runs the password-recovery request. setParams stores the user info plus the origin page and
 * degrees values, and building the observable passes those three to the user repository's findPwd.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import rx.Observable;

/**
 * 找回密码
 */

public class FindPwdCase extends UseCase<UserInfoEntity> {

    private UserRepository mUserRepository = new UserDataRepository();
    private UserInfo mUserInfo;
    private String mFromPage;
    private String mDegrees;
    private String mAccount;
    private String mType;

    public FindPwdCase(){}

    /**
     * Must precede execution; the three values are read only when the observable is built, and
     * nulls are passed on unchanged.
     */
    public void setParams(UserInfo userInfo, String fromPage, String degrees) {
        mUserInfo = userInfo;
        mFromPage = fromPage;
        mDegrees = degrees;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        return mUserRepository.findPwd(mUserInfo, mFromPage, mDegrees);
    }
}
