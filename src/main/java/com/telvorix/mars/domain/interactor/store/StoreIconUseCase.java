/*
 * Fetches store icons as a List of StoreIconEntity from StoreRepository.getStoreIcon, passing a
 * timeStamp String that callers set and can read back.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreIconEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import java.util.List;

import rx.Observable;

public class StoreIconUseCase extends UseCase<List<StoreIconEntity>>
{

    private StoreRepository mStoreRepository;

   /**
    * Kept as a String and passed on unchanged, since this class neither parses nor validates it;
    * it is null until setTimeStamp is called.
    */
   private String timeStamp;
    public  StoreIconUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }
    public void setTimeStamp(String timeStamp)
    {
        this.timeStamp = timeStamp;
    }
    public String getTimeStamp()
    {
        return timeStamp;
    }

    @Override
    protected Observable<List<StoreIconEntity>> buildUseCaseObservable()
    {
        return  mStoreRepository.getStoreIcon(timeStamp);
    }
}
