/*
 * Retrieves the country list from the system repository as an Observable of
 * CountryAndAreInfoEntity items; it takes no parameters, so it needs no setup beyond construction.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.user.CountryAndAreInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * 获取国家列表
 */
public class CountryInfoCase extends UseCase<List<CountryAndAreInfoEntity>> {

    /**
     * Bound in the constructor to a new SystemDataRepository per instance, held through the
     * SystemRepository interface.
     */
    private SystemRepository mSystemRepository ;

    public CountryInfoCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    /**
     * Returns the repository's countryList Observable directly.
     */
    @Override
    protected Observable<List<CountryAndAreInfoEntity>> buildUseCaseObservable() {
        return this.mSystemRepository.countryList();
    }
}
