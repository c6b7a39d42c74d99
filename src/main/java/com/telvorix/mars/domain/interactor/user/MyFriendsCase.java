/*
 * Fetches a page of the accounts a user follows. The user id, page and limit are set through the
 * setters and passed to the user repository's getFollowList when the observable is built.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

/**
 * 获得我的关注列表
 */

public class MyFriendsCase extends UseCase<FollowInfoEntity> {
    /**
     * Page and limit are strings, not ints, and are forwarded as given without parsing or range
     * checks.
     */
    private String limit;

    private String page;

    private String UID;

    private UserRepository mUserRepository = new UserDataRepository();

    public void setUID(String uID) {
        UID = uID;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<FollowInfoEntity> buildUseCaseObservable() {
        return mUserRepository.getFollowList(UID, page, limit);
    }
}
