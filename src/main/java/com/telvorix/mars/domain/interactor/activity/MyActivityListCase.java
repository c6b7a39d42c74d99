/*
 * Pages through the activities submitted under one submit id, passing the id and integer page and
 * limit straight to the activity repository's list call.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Activities a user has submitted.
 */
public class MyActivityListCase extends UseCase<ActivitySubListEntity> {

    private ActivityRepository mActivityRepository;
    private String submitId;
    /**
     * Ints rather than strings here, so an unset page or limit reaches the repository as 0.
     */
    private int page;
    private int limit;

    public MyActivityListCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<ActivitySubListEntity> buildUseCaseObservable() {
        // Values are read when this runs, so set them first.
        return mActivityRepository.getMyActivityList(submitId, page, limit);
    }
}
