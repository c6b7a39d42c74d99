/*
 * Builds a follow-creation request: callers fill the user id, type and followed id through
 * setters, and the observable built here passes them to a FollowDataRepository created in the
 * constructor, emitting an untyped result.
 */
package com.telvorix.mars.domain.interactor.follow;

import com.telvorix.mars.data.repository.FollowDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.FollowRepository;

import rx.Observable;

public class FollowCreateUseCase extends UseCase<Object> {
    /**
     * Type codes a caller can pass to setType; the value is forwarded as given, with no check
     * against this set.
     */
    public static final int TYPE_BIZ = 1;
    public static final int TYPE_STORE = 2;
    public static final int TYPE_LINE = 3;
    public static final int TYPE_USER = 4;
    public static final int TYPE_SPECIAL = 5;
    private FollowRepository mRepository;
    private String uid;
    private int type;
    private int followId;

    public FollowCreateUseCase() {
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
    protected Observable<Object> buildUseCaseObservable() {
        // Fields are read when the observable is built, so the setters must run first; unset
        // fields go out as null and 0.
        return mRepository.followCreate(uid, type, followId);
    }
}
