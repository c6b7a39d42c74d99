/*
 * Gets the user's points as an ExplainInfoEntity from getUserPoints, which takes no arguments, so
 * nothing needs setting before use.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

public class UserPointsUseCase extends UseCase<ExplainInfoEntity>
{
    /**
     * Returns the same entity type as ExplainUseCase, but from a different repository method.
     */
    private PointRepository mPointRepository = new PointDataRepository();
    @Override
    protected Observable<ExplainInfoEntity> buildUseCaseObservable()
    {
        return mPointRepository.getUserPoints();
    }
}
