/*
 * Forwards a key and a position held as strings to the system repository's map search when the
 * observable is built, yielding a list of address hits.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * Map search for addresses matching a key near a position.
 */
public class SearchAddressUseCase extends UseCase<List<AddressSearchEntity>> {

    /**
     * Built per instance as a SystemDataRepository.
     */
    private SystemRepository mSystemRepository;
    private String key;
    private String latitude;
    private String longitude;

    public SearchAddressUseCase() {
        mSystemRepository = new SystemDataRepository();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    protected Observable<List<AddressSearchEntity>> buildUseCaseObservable() {
        // The order is key, latitude, longitude, unlike GetGeocoderListCase, which puts longitude
        // first and uses floats.
        return mSystemRepository.getMapCoder(key, latitude, longitude);
    }
}
