/*
 * Deletes one line by id: setParams stores the id, and the build step asks a LineDataRepository to
 * delete it, with the result typed as LineListInfoEntity.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

/**
 * 线路删除
 */
public class LineDeleteUseCase extends UseCase<LineListInfoEntity>{

    private LineRepository mLineRepository;

    private String mLineId;
    public LineDeleteUseCase() {
        this.mLineRepository = new LineDataRepository();
    }

    public void setParams(String id){
        this.mLineId = id;
    }
    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link UseCase}.
     */
    @Override
    protected Observable<LineListInfoEntity> buildUseCaseObservable() {
        // The id is read at build time, so setParams must come first; without it the repository
        // gets null.
        return this.mLineRepository.deleteLine(mLineId);
    }
}
