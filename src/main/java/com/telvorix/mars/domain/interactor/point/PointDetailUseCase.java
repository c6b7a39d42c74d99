/*
 * Loads a page of one user's point records from the point repository, taking page and limit as
 * ints and converting them to strings for the call.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

/**
 * A page of a user's point records.
 */
public class PointDetailUseCase extends UseCase<IntegralDetailEntity> {

    private PointRepository mPointRepository;
    private String uid;
    private int page;
    private int limit;

    public PointDetailUseCase() {
        mPointRepository = new PointDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<IntegralDetailEntity> buildUseCaseObservable() {
        // String.valueOf turns page 2 and limit 20 into "2" and "20"; unset ints become "0".
        return mPointRepository.getPointDetail(uid, String.valueOf(page), String.valueOf(limit));
    }
}
