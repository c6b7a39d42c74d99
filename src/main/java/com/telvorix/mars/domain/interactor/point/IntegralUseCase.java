/*
 * Loads a page of point-exchange goods by passing string page and limit values straight to the
 * point repository and returning its IntegralInfoEntity observable.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

/**
 * Goods that can be had for points.
 */
public class IntegralUseCase extends UseCase<IntegralInfoEntity> {

    private PointRepository mPointRepository;
    private String page;
    private String limit;

    public IntegralUseCase() {
        mPointRepository = new PointDataRepository();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<IntegralInfoEntity> buildUseCaseObservable() {
        // No conversion happens here, so the caller supplies text such as "1" and "20"; unset
        // values are null.
        return mPointRepository.integralList(page, limit);
    }
}
