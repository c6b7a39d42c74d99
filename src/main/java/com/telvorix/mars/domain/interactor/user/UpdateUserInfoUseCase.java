/*
 * Updates a user's profile. Callers set the user id and any of nickname, head picture and
 * background, and building the observable passes all four to the user repository's updateUserInfo.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import java.util.List;

import rx.Observable;

/**
 * 更换个人信息（头像、昵称、背景）
 */

public class UpdateUserInfoUseCase extends UseCase<List<Object>> {

    private String uId;
    /**
     * Fields left unset are sent as null; nothing here tracks which of them changed.
     */
    private String nickName;
    private String headPic;
    private String background;
    private UserRepository mUserRepository = new UserDataRepository();

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    protected Observable<List<Object>> buildUseCaseObservable() {
        return mUserRepository.updateUserInfo(uId, nickName, headPic, background);
    }
}
