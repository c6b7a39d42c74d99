/*
 * Sends a vote for one city id through the system repository and yields the response as an
 * Observable of a raw object list.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * 类描述:投票推荐 <br>
 */

public class CityVoteUseCase extends UseCase<List<Object>> {

    private SystemRepository mSystemRepository;

    /**
     * Stays null until setCityId runs; the builder forwards it without checks.
     */
    private String city_id;

    public CityVoteUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setCityId(String id) {
        city_id = id;
    }

    /**
     * Delegates to cityVote with whatever city id is stored when this is called.
     */
    @Override
    protected Observable<List<Object>> buildUseCaseObservable() {
        return this.mSystemRepository.cityVote(city_id);
    }
}
