/*
 * Pages through a user's collected activities: uid, page, limit and filter are set as strings and
 * handed unchanged to the activity repository when the observable is built.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Activities a user has collected.
 */
public class GetUserCollectionActivityCase extends UseCase<ActivitySubListEntity> {

    private ActivityRepository mActivityRepository;
    private String uid;
    private String page;
    private String limit;
    /**
     * Forwarded as is; null when setFilter was never called.
     */
    private String filter;

    public GetUserCollectionActivityCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected Observable<ActivitySubListEntity> buildUseCaseObservable() {
        // The order uid, page, limit, filter must match the repository method; swapping page and
        // limit would still compile because all are strings.
        return mActivityRepository.getUserCollectionActivities(uid, page, limit, filter);
    }
}
