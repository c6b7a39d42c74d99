/*
 * Lists the lines published by one user, a page at a time, as a LineListRspEntity; setUID, setPage
 * and setLimit fill the query before the build step hands it to linePublishedList on a
 * LineDataRepository.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

/**
 * 已发布线路列表
 */

public class LInePublishedUseCase extends UseCase<LineListRspEntity> {

    private LineRepository mLineRepository;

    public LInePublishedUseCase() {
        mLineRepository = new LineDataRepository();
    }

    private String uid;
    private int page;
    private int limit;

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<LineListRspEntity> buildUseCaseObservable() {

        // Fields are read on each build, so changing the page and rebuilding sends the new page;
        // unset page and limit go out as 0.
        return mLineRepository.linePublishedList(uid, page, limit);
    }
}
