/*
 * Loads one store's details as a StoreInfoEntity from StoreRepository.storeInfo, using a String id
 * and an int isShort value set through setters.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreInfoUseCase extends UseCase<StoreInfoEntity>
{

    private StoreRepository mStoreRepository;

    private String id;
    /**
     * Passed to storeInfo unchanged and not interpreted in this class; it stays 0 if setIsShort is
     * never called.
     */
    private int isShort;

    public StoreInfoUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsShort(int isShort)
    {
        this.isShort = isShort;
    }

    @Override
    protected Observable<StoreInfoEntity> buildUseCaseObservable()
    {
        return mStoreRepository.storeInfo(id,isShort);
    }
}
