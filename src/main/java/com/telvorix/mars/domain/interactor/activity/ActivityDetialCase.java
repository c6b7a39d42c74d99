/*
 * Fetches one activity's detail by activityId and uid. It mirrors the not-check detail use case
 * but calls the repository's regular detail method.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

public class ActivityDetialCase extends UseCase<ActivityDetailEntity> {
    private ActivityRepository mActivityRepository;
    private String activityId;
    private String uid;
    public ActivityDetialCase() {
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
        // Reads activityId and uid at build time, so setting them after subscribe has no effect on
        // that run. Unset fields are passed as null.
        return mActivityRepository.activityDetailEntity(activityId, uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
