/*
 * Gets currency information from the system repository typed only as Object, so callers must cast
 * or inspect the result themselves.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 类描述:获取货币信息 <br>
 */

public class CurrencyUseCase extends UseCase<Object> {

    private SystemRepository mSystemRepository;

    public CurrencyUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    /**
     * Has no inputs; each call returns getCurrencyInfo's Observable.
     */
    @Override
    protected Observable<Object> buildUseCaseObservable() {
        return this.mSystemRepository.getCurrencyInfo();
    }
}
