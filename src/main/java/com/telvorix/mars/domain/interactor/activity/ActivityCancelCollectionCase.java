/*
 * Holds a user id and an activity id set by the caller. In buildUseCaseObservable it hands both to
 * the activity repository's cancel-collection call and returns that observable unchanged.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Removes an activity from the user's collection.
 */
public class ActivityCancelCollectionCase extends UseCase<Object> {

    private ActivityRepository mActivityRepository;
    private String uid;
    private String activityId;

    public ActivityCancelCollectionCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The ids are read only here, so both setters must run before the observable is built; an
        // id never set is passed as null.
        return mActivityRepository.cancelCollectionActivity(uid, activityId);
    }
}
