/*
 * Looks up a city's validity by cityId and emits the EffectiveCityEntity that the repository
 * returns.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.EffectiveCityEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * 效验城市是否有效
 */
public class EffectiveCityCase extends UseCase<EffectiveCityEntity> {
    private ActivityRepository mActivityRepository;
    private String cityId;

    public EffectiveCityCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected Observable<EffectiveCityEntity> buildUseCaseObservable() {
        // cityId is read only at build time, so changing it affects only later subscribe or
        // getBlocking calls.
        return mActivityRepository.getEffectiveCity(cityId);
    }

}
