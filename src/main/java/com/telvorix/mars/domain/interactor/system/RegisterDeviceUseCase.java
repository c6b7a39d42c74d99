/*
 * Registers a device with the system repository by sending udid, imei and an app key through
 * setDevice, and returns a raw Object Observable.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 类描述:设备注册 <br>
 */

public class RegisterDeviceUseCase extends UseCase<Object> {

    private SystemRepository mSystemRepository;

    private String mAppKey;
    private String mUdid;
    private String mImei;

    public RegisterDeviceUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    /**
     * Takes udid, imei, appKey in that order; the assignments run in a different order, but each
     * value lands in its matching field.
     */
    public void setParams(String udid, String imei, String appKey) {
        this.mAppKey = appKey;
        this.mImei = imei;
        this.mUdid = udid;
    }

    /**
     * Forwards udid, imei and appKey in the same order that setParams takes them.
     */
    @Override
    protected Observable<Object> buildUseCaseObservable() {
        return this.mSystemRepository.setDevice(mUdid, mImei, mAppKey);
    }
}
