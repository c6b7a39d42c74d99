/*
 * Fetches a page of the store sign list as a StoreSignInfoRspEntity from
 * StoreRepository.storeSignList, for the uId, page and limit set through setters.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreSignListUseCase extends UseCase<StoreSignInfoRspEntity>
{

    private StoreRepository mStoreRepository;

    private String uId;
    private int page;
    private int limit;

    public StoreSignListUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }

    public void setuId(String uId)
    {
        this.uId = uId;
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
    protected Observable<StoreSignInfoRspEntity> buildUseCaseObservable()
    {
        // page and limit are stored as ints but the repository takes Strings, so they are
        // converted here. Page 2 and limit 10 become "2" and "10", and unset values become "0".
        return mStoreRepository.storeSignList(uId,String.valueOf(page),String.valueOf(limit));
    }
}
