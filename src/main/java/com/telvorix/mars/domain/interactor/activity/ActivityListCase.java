/*
 * Gathers seven list filters through setters and, when the observable is built, passes them in one
 * call to the activity repository's list query, returning its paged ActivitySubListEntity stream.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Lists activities by time span, category (the activity id), city and store. A filter not set
 * is sent as null.
 */
public class ActivityListCase extends UseCase<ActivitySubListEntity> {

    private ActivityRepository mActivityRepository;
    private String startTime;
    private String endTime;
    private String activityId;
    /**
     * Page and limit are kept as strings and passed through untouched, so the caller formats them,
     * for example setPage("2") and setLimit("20").
     */
    private String page;
    private String limit;
    private String cityId;
    private String storeId;

    public ActivityListCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    protected Observable<ActivitySubListEntity> buildUseCaseObservable() {
        // Argument order must match the repository signature: times, activity id, page, limit,
        // city, store. Every value is read at this moment.
        return mActivityRepository.activityCollectList(startTime, endTime, activityId, page, limit, cityId, storeId);
    }
}
