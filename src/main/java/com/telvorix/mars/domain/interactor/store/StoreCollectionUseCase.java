/*
 * Gathers a user id, a filter and a page window through setters and forwards them to the store
 * repository's collection call when the observable is built; any field not set arrives as null or
 * 0.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

/**
 * Stores a user follows.
 */
public class StoreCollectionUseCase extends UseCase<StoreListRspEntity> {

    /**
     * Created in the constructor as a StoreDataRepository, so each instance has its own and none
     * is passed in.
     */
    private StoreRepository mStoreRepository;
    private String uid;
    private String filter;
    private int page;
    private int limit;

    public StoreCollectionUseCase() {
        mStoreRepository = new StoreDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<StoreListRspEntity> buildUseCaseObservable() {
        return mStoreRepository.storeCollectionInfo(uid, filter, page, limit);
    }
}
