/*
 * Builds a request to remove a follow: the same three setter-held values go to followDelete on a
 * FollowDataRepository, and the caller gets a BaseResponse back.
 */
package com.telvorix.mars.domain.interactor.follow;

import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.FollowDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.FollowRepository;

import rx.Observable;

public class FollowDeleteUseCase extends UseCase<BaseResponse> {
    private FollowRepository mRepository;
    private String uid;
    private int type;
    private int followId;

    public FollowDeleteUseCase() {
        mRepository = new FollowDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        // Values are taken from the fields at build time; if a setter was not called, uid goes out
        // as null and type and followId as 0.
        return mRepository.followDelete(uid, type, followId);
    }
}
