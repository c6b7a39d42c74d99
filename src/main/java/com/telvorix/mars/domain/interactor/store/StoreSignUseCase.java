/*
 * Signs a user in at a store through StoreRepository.storeSign. It sends the uid, an int store id,
 * and a longitude and latitude pair set through the one-line setters.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.SignInfoEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreSignUseCase extends UseCase<SignInfoEntity>
{
    private StoreRepository mStoreRepository;
    private String uid;
    private int storeId;
    /**
     * The coordinates are doubles that default to 0.0, so a caller that skips setLongitude or
     * setLatitude sends 0.0 rather than failing.
     */
    private double longitude;
    private double latitude;

    public StoreSignUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();

    }
    public void setUid(String uid){this.uid = uid;}
    public void setStoreId(int storeId){this.storeId = storeId;}
    public void setLongitude(double longitude){this.longitude = longitude;}
    public void setLatitude(double latitude){this.latitude = latitude;}
    @Override
    protected Observable<SignInfoEntity> buildUseCaseObservable()
    {
        // Longitude comes before latitude in the call.
        return  mStoreRepository.storeSign(uid,storeId,longitude,latitude);
    }
}
