/*
 * Fetches the followed-city data as a CityFollowEntity by delegating to getFollowCity on a
 * FollowDataRepository; it takes no input, so no setter needs to run before the observable is
 * built.
 */
package com.telvorix.mars.domain.interactor.follow;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.repository.FollowDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.FollowRepository;

import rx.Observable;

public class FollowGetCityUseCase extends UseCase<CityFollowEntity> {
    private FollowRepository mRepository;

    public FollowGetCityUseCase () {
        mRepository = new FollowDataRepository();
    }

    @Override
    protected Observable<CityFollowEntity> buildUseCaseObservable() {
        return mRepository.getFollowCity();
    }
}
