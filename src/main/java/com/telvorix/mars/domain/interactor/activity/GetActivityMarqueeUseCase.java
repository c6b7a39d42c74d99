/*
 * Fetches the activity marquee list for one city, with cityId set beforehand through setCityId.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import java.util.List;

import rx.Observable;

public class GetActivityMarqueeUseCase extends UseCase<List<ActivityMarqueeEntity>> {
    private ActivityRepository mActivitiesRepository;
    private String cityId;

    public GetActivityMarqueeUseCase() {
        mActivitiesRepository = new ActivityDataRepository();
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected Observable<List<ActivityMarqueeEntity>> buildUseCaseObservable() {
        // cityId stays null unless setCityId is called. The same instance can be reused for
        // another city by setting it again before the next subscribe.
        return mActivitiesRepository.getActivityMarquee(cityId);
    }
}
