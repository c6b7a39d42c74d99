/*
 * Gathers a device id, a token, a user id and a position, all as strings, then passes all five to
 * the system repository's push location call when the observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * Reports the device's position, for pushes about places nearby.
 */
public class PushLocationUseCase extends UseCase<Object> {

    private SystemRepository mSystemRepository;
    private String uuid;
    private String token;
    private String uId;
    private String longitude;
    private String latitude;

    public PushLocationUseCase() {
        mSystemRepository = new SystemDataRepository();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The order is uuid, token, uId, longitude, latitude; all are strings, so a swap compiles
        // silently, and any unset one is passed as null.
        return mSystemRepository.pushLocation(uuid, token, uId, longitude, latitude);
    }
}
