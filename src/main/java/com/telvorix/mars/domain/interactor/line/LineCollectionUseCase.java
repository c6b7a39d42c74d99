/*
 * Pages through the lines a user follows, with an optional filter, by sending uid, filter, page
 * and limit to the line repository.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

/**
 * Lines a user follows.
 */
public class LineCollectionUseCase extends UseCase<LineListRspEntity> {

    private LineRepository mLineRepository;
    private String uid;
    private String filter;
    private int page;
    private int limit;

    public LineCollectionUseCase() {
        mLineRepository = new LineDataRepository();
    }

    /**
     * Named setUID, unlike the setUid of the other use cases, so callers must use this spelling.
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<LineListRspEntity> buildUseCaseObservable() {
        // Filter sits between uid and the paging ints in this call.
        return mLineRepository.lineCollectionList(uid, filter, page, limit);
    }
}
