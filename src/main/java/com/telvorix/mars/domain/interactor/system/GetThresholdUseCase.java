/*
 * Fetches threshold configuration as a GetThresholdEntity from ActivityDataRepository and needs no
 * inputs.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 类描述:获取系统阈值配置项<br>
 */

public class GetThresholdUseCase extends UseCase<GetThresholdEntity> {

    private ActivityDataRepository mActivityDataRespository;

    public GetThresholdUseCase() {
        this.mActivityDataRespository = new ActivityDataRepository();
    }

    /**
     * Takes no arguments and stores nothing, so calling it does not change the request.
     */
    public void setParams() {

    }

    /**
     * Returns getThreshold's Observable directly.
     */
    @Override
    protected Observable<GetThresholdEntity> buildUseCaseObservable() {
        return this.mActivityDataRespository.getThreshold();
    }
}
