/*
 * Loads a page of the follow feed for one user by passing uid, page and limit to the follow
 * repository and returning its FollowListRspEntity observable.
 */
package com.telvorix.mars.domain.interactor.follow;

import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.repository.FollowDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.FollowRepository;

import rx.Observable;

/**
 * The feed of what a user follows.
 */
public class FollowListUseCase extends UseCase<FollowListRspEntity> {

    private FollowRepository mFollowRepository;
    private String uid;
    private int page;
    private int limit;

    public FollowListUseCase() {
        mFollowRepository = new FollowDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<FollowListRspEntity> buildUseCaseObservable() {
        // Reads all three fields at this point; an unset uid goes as null and unset paging ints as
        // 0.
        return mFollowRepository.followList(uid, page, limit);
    }
}
