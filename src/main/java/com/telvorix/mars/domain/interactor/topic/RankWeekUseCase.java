/*
 * Builds the weekly ranking request by returning the user data repository's weekly-rank observable
 * to the UseCase base. No parameters reach the query, so callers need no setup before executing
 * it.
 */
package com.telvorix.mars.domain.interactor.topic;

import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 周排行
 */
public class RankWeekUseCase extends UseCase<RankEntity> {

    private UserDataRepository mUserDataRepository = new UserDataRepository();
    private String uid;
    private int page;
    private int limit;

    public RankWeekUseCase() {
    }

    @Override
    protected Observable<RankEntity> buildUseCaseObservable() {
        return mUserDataRepository.getRankWeek();
    }
}
