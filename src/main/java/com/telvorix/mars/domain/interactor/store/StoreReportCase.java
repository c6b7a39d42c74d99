/*
 * Takes a store id, a report type and a reason through setters and passes them to the activity
 * repository's store error report when the observable is built.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Reports a store, with a report type and a reason.
 */
public class StoreReportCase extends UseCase<ErrorReportEntity> {

    /**
     * A new ActivityDataRepository per instance; the report goes through the activity repository,
     * not a store one.
     */
    private ActivityRepository mActivityRepository;
    private String storeId;
    private String type;
    private String reason;

    public StoreReportCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    protected Observable<ErrorReportEntity> buildUseCaseObservable() {
        // The order is store id, type, reason; all three are strings, so a swap still compiles.
        return mActivityRepository.storeErrorReport(storeId, type, reason);
    }
}
