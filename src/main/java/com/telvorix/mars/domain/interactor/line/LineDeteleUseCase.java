/*
 * Deletes one line by passing the id stored through setParams to the repository's deleteLine and
 * returning that observable.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

public class LineDeteleUseCase extends UseCase<LineListInfoEntity> {
    private LineRepository mLineRepository = new LineDataRepository();
    private String mLineId;

    /**
     * Set this before the observable is built, or deleteLine receives null.
     */
    public void setParams(String lineId) {
        this.mLineId = lineId;
    }

    @Override
    protected Observable<LineListInfoEntity> buildUseCaseObservable() {
        return mLineRepository.deleteLine(mLineId);
    }
}
