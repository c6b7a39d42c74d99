/*
 * Collects nine strings through setters (phone and password, web QQ binding, third-party id and
 * type, nickname and picture) and passes them in one call to the user repository's facade login
 * when the observable is built. The reply is a user info entity.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * Signs in with a local account on behalf of a third-party account.
 */
public class FacadeLoginUseCase extends UseCase<UserInfoEntity> {

    private UserRepository mUserRepository;
    /**
     * Fields left unset are passed as null; nothing here checks which combination of them is
     * required.
     */
    private String bindMobile;
    private String mobile;
    private String password;
    private String bindWebQq;
    private String webQq;
    private String openId;
    private String openType;
    private String nickname;
    private String headPic;

    public FacadeLoginUseCase() {
        mUserRepository = new UserDataRepository();
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBindWebQq(String bindWebQq) {
        this.bindWebQq = bindWebQq;
    }

    public void setWebQq(String webQq) {
        this.webQq = webQq;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        // The arguments are positional and all strings, so the order bindMobile, mobile, password,
        // bindWebQq, webQq, openId, openType, nickname, headPic must match the repository method
        // exactly; a swap still compiles.
        return mUserRepository.facadeLogin(bindMobile, mobile, password, bindWebQq, webQq, openId, openType, nickname, headPic);
    }
}
