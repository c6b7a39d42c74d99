/*
 * Passes a latitude and a longitude, both held as strings, to the system repository's city lookup
 * when the observable is built; the result is a list of city entries.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * The city at a position.
 */
public class GetCityInfoUseCase extends UseCase<List<CityInfoEntity>> {

    /**
     * A SystemDataRepository built per instance.
     */
    private SystemRepository mSystemRepository;
    private String latitude;
    private String longitude;

    public GetCityInfoUseCase() {
        mSystemRepository = new SystemDataRepository();
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    protected Observable<List<CityInfoEntity>> buildUseCaseObservable() {
        // Latitude goes before longitude here; unset coordinates are passed as null.
        return mSystemRepository.getCityInfo(latitude, longitude);
    }
}
