/*
 * Fetches one activity's detail through the repository's not-check detail call. activityId and uid
 * are plain fields that the caller sets first.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

public class ActivityDetailNotCheckCase extends UseCase<ActivityDetailEntity> {
    private ActivityRepository mActivityRepository;
    private String activityId;
    private String uid;

    public ActivityDetailNotCheckCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    protected Observable<ActivityDetailEntity> buildUseCaseObservable() {
        // The fields are read only when subscribe or getBlocking builds the observable. Setters
        // must be called before that, or null is passed for any field left unset.
        return mActivityRepository.activityNotCheckDetailEntity(activityId, uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
