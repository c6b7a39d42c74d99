/*
 * Sends a report about wrong store information, made of a store id and free text, to the store
 * repository and returns its ErrorReportEntity observable.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

/**
 * Reports wrong store information.
 */
public class ReportStoreErrorUseCase extends UseCase<ErrorReportEntity> {

    private StoreRepository mStoreRepository;
    private String storeId;
    private String content;

    public ReportStoreErrorUseCase() {
        mStoreRepository = new StoreDataRepository();
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected Observable<ErrorReportEntity> buildUseCaseObservable() {
        // Store id comes first, then content; both are read at build time and are null if never
        // set.
        return mStoreRepository.reportError(storeId, content);
    }
}
