/*
 * Fetches a page of a store's fans as a StoreFansInfoEntity from StoreRepository.storeFansInfo. It
 * uses three ints set through setters: store id, page and limit.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreFansInfoEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreFansUseCase extends UseCase<StoreFansInfoEntity>
{

    private StoreRepository mStoreRepository;

    /**
     * Each of the three ints defaults to 0 if its setter is skipped, and the repository then
     * receives 0.
     */
    private int storeID;
    private int page;
    private int limit;

    public StoreFansUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }

    public void setStoreID(int storeID)
    {
        this.storeID = storeID;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    @Override
    protected Observable<StoreFansInfoEntity> buildUseCaseObservable()
    {
        // Arguments go out in the order storeID, page, limit.
        return  mStoreRepository.storeFansInfo(storeID,page,limit);
    }
}
