/*
 * Fetches recommended stores for a city as a List of StoreInfoEntity from
 * StoreRepository.recommendStore. The city id is held in mCityId, which has a getter and setter,
 * and is passed when buildUseCaseObservable runs.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import java.util.List;

import rx.Observable;

public class RecommendStoreUseCase extends UseCase<List<StoreInfoEntity>>
{

    private StoreRepository mStoreRepository;
    private String mCityId;

    public RecommendStoreUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }

    public String getmCityId()
    {
        return mCityId;
    }

    public void setmCityId(String mCityId)
    {
        this.mCityId = mCityId;
    }

    @Override
    protected Observable<List<StoreInfoEntity>> buildUseCaseObservable()
    {
        // If the setter was never called, mCityId is passed through as null.
        return  mStoreRepository.recommendStore(mCityId);
    }
}
