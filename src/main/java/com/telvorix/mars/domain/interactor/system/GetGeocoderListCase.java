/*
 * Forwards a search key and a float position to the system repository's geocoder list when the
 * observable is built, yielding a list of addresses.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * Addresses matching a key near a position.
 */
public class GetGeocoderListCase extends UseCase<List<CityAddressEntity>> {

    private SystemRepository mSystemRepository;
    private String key;
    /**
     * Float fields default to 0, so an unset position is sent as 0 rather than left out.
     */
    private float longitude;
    private float latitude;

    public GetGeocoderListCase() {
        mSystemRepository = new SystemDataRepository();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    @Override
    protected Observable<List<CityAddressEntity>> buildUseCaseObservable() {
        // The order is key, longitude, latitude, the reverse of SearchAddressUseCase; both
        // coordinates are floats, so swapping them still compiles.
        return mSystemRepository.getGeocoderList(key, longitude, latitude);
    }
}
