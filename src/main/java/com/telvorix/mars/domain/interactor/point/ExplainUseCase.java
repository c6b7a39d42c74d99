/*
 * Supplies an Observable of ExplainInfoEntity by asking a point repository for explainUrl. The
 * caller stores the ID first through setID.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

public class ExplainUseCase extends UseCase<ExplainInfoEntity>
{

    /**
     * Each instance builds its own PointDataRepository behind the PointRepository interface; none
     * is injected.
     */
    private PointRepository mPointRepository = new PointDataRepository();
    private String mID;

    public ExplainUseCase()
    {

    }

    public void setID(String id)
    {
        this.mID = id;
    }
    @Override
    protected Observable<ExplainInfoEntity> buildUseCaseObservable()
    {
        return mPointRepository.explainUrl(mID);
    }
}
