/*
 * Fetches the list of opened cities. It needs no input, so it can be subscribed straight after
 * construction.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.OpenedCityEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import java.util.List;

import rx.Observable;

public class GetOpenedCityUseCase extends UseCase<List<OpenedCityEntity>> {
    private ActivityRepository mActivitiesRepository;

    public GetOpenedCityUseCase() {
        mActivitiesRepository = new ActivityDataRepository();
    }

    @Override
    protected Observable<List<OpenedCityEntity>> buildUseCaseObservable() {
        // Each subscribe or getBlocking call builds a new repository request.
        return mActivitiesRepository.getCityOpened();
    }
}
