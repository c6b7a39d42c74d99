/*
 * Asks the activity repository for the users following one activity, using an activity id and a
 * user id set beforehand, and returns the repository's observable.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Users who follow an activity.
 */
public class FollewActivityUserCase extends UseCase<FollewActivityUserEntity> {

    private ActivityRepository mActivityRepository;
    private String activityId;
    private String uid;

    public FollewActivityUserCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected Observable<FollewActivityUserEntity> buildUseCaseObservable() {
        // Activity id goes first and uid second, matching the repository's parameters; both are
        // null if never set.
        return mActivityRepository.getFollowActivityUsers(activityId, uid);
    }
}
