/*
 * Handles both login and registration for one UserInfo. setLoginParam stores the info, a type, the
 * origin page and degrees, and building the observable picks the path by comparing the type with
 * Type.LOGIN. Login encrypts a non-empty password in the stored object and calls login. Any other
 * type registers with the account, the encrypted password, the area and the invite code.
 */
package com.telvorix.mars.domain.interactor.user;

import com.prirator.livevideo.util.CommonUtil;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.view.business.loginandregister.model.Type;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import rx.Observable;

/**
 * 登录 注册 逻辑
 */

public class UserInfoCase extends UseCase<UserInfoEntity> {
    private UserRepository mUserRepository = new UserDataRepository();
    private UserInfo mUserInfo;
    private Enum mType;
    private String mFromPage;
    private String mDegrees;

    public UserInfoCase() {
    }

    public void setLoginParam(UserInfo userInfo, Enum type, String fromPage, String degrees) {
        mUserInfo = userInfo;
        mType = type;
        mFromPage = fromPage;
        mDegrees = degrees;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        // Reference comparison against the enum constant: any other value, null included, takes
        // the registration branch.
        if (mType == Type.LOGIN) {
            // The password is replaced inside the stored UserInfo, so the caller's object holds
            // the encrypted value afterwards.
            if(!"".equals(mUserInfo.getPassword()))
                mUserInfo.setPassword(CommonUtil.encrypt(mUserInfo.getPassword()));
            return mUserRepository.login(mUserInfo, mFromPage, mDegrees);
        } else {
            // Each of these ternaries yields the getter's own value in every case, since empty
            // maps to empty, so the four locals equal the raw fields, nulls included.
            String account = "".equals(mUserInfo.getAccount()) ? "" : mUserInfo.getAccount();
            String area = "".equals(mUserInfo.getArea()) ? "" : mUserInfo.getArea();
            String password = "".equals(mUserInfo.getPassword()) ? "" : mUserInfo.getPassword();
            String inviteCode = "".equals(mUserInfo.getInviteCode()) ? "" : mUserInfo.getInviteCode();
            // Registration encrypts only this local copy, leaving the UserInfo's password
            // unchanged, unlike the login branch.
            if (!"".equals(password))
                password = CommonUtil.encrypt(password);
            return mUserRepository.register(account, password, area, inviteCode);
        }
    }
}
