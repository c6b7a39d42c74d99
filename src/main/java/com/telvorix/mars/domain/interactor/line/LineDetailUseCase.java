/*
 * Loads one line's details as a LineListInfoEntity: setParams stores the line id, and the build
 * step passes it to getLineDetail on a LineDataRepository made in the constructor.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

/**
 * 线路详情UseCase
 */
public class LineDetailUseCase extends UseCase<LineListInfoEntity> {

    private LineRepository mLineRepository;

    public LineDetailUseCase() {
        mLineRepository = new LineDataRepository();
    }


    private String mId;

    public void setParams(String id) {
        this.mId = id;
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link UseCase}.
     */
    @Override
    protected Observable<LineListInfoEntity> buildUseCaseObservable() {
        // Built from the current mId, so a new setParams followed by a rebuild queries a different
        // line; with no id set, null is passed.
        return this.mLineRepository.getLineDetail(mId);
    }
}
