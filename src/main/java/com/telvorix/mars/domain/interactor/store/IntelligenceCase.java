/*
 * Loads a page of store news from the intelligence repository, forwarding page and limit strings
 * unchanged and returning its IntelligenceListEntity observable.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.data.repository.IntelligenceDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.IntelligenceRepository;

import rx.Observable;

/**
 * A page of store news.
 */
public class IntelligenceCase extends UseCase<IntelligenceListEntity> {

    private IntelligenceRepository mIntelligenceRepository;
    private String page;
    private String limit;

    /**
     * Builds its own IntelligenceDataRepository; no repository can be passed in.
     */
    public IntelligenceCase() {
        mIntelligenceRepository = new IntelligenceDataRepository();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<IntelligenceListEntity> buildUseCaseObservable() {
        // Both values are read when this runs; a skipped setter sends null.
        return mIntelligenceRepository.intelligenceList(page, limit);
    }
}
