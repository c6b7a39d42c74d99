/*
 * Builds the overall ranking request by returning the user data repository's all-ranks observable
 * to the UseCase base. No parameters reach the query, so callers need no setup before executing
 * it.
 */
package com.telvorix.mars.domain.interactor.topic;

import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 排行总榜
 */
public class RankAllUseCase extends UseCase<RankEntity> {

    private UserDataRepository mUserDataRepository = new UserDataRepository();
    private String uid;
    private int page;
    private int limit;

    public RankAllUseCase() {
    }

    @Override
    protected Observable<RankEntity> buildUseCaseObservable() {
        return mUserDataRepository.getRankAll();
    }
}
