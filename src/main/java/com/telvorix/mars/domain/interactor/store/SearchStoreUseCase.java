/*
 * Collects paging, radius, keyword and city through setters and passes them, in that order, to the
 * store repository when the observable is built. The setters must be called first: an unset int
 * reaches the repository as 0 and an unset string as null.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

/**
 * Searches stores of a city by keyword.
 */
public class SearchStoreUseCase extends UseCase<StoreSearchListEntity> {

    private StoreRepository mStoreRepository;
    private int page;
    private int limit;
    private int radius;
    private String keyword;
    private String cityID;

    public SearchStoreUseCase() {
        mStoreRepository = new StoreDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    @Override
    protected Observable<StoreSearchListEntity> buildUseCaseObservable() {
        // The arguments are read when this runs, so a setter called afterwards affects only the
        // next build.
        return mStoreRepository.storeSearch(page, limit, radius, keyword, cityID);
    }
}
