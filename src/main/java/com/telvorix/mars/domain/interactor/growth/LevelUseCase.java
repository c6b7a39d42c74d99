/*
 * Requests level information as a LevelEntity from a GrowthDataRepository created per instance;
 * the use case holds no parameters, so each build issues the same getLevelInfo call.
 */
package com.telvorix.mars.domain.interactor.growth;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.repository.GrowthDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.GrowthRepository;

import rx.Observable;

public class LevelUseCase extends UseCase<LevelEntity> {
    private GrowthRepository mRepository;

    public LevelUseCase() {
        mRepository = new GrowthDataRepository();
    }

    @Override
    protected Observable<LevelEntity> buildUseCaseObservable() {
        return mRepository.getLevelInfo();
    }
}
