/*
 * Lists lines for a city a page at a time as a LineListRspEntity: setCityID, setPage and setLimit
 * store the query, and the build step sends them to lineList on a LineDataRepository.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;

import rx.Observable;

/**
 * 线路列表
 */
public class LineListUseCase extends UseCase<LineListRspEntity> {

    private LineRepository mLineRepository;

    public LineListUseCase() {
        mLineRepository = new LineDataRepository();
    }

    private String cityID;
    private int page;
    private int limit;

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<LineListRspEntity> buildUseCaseObservable() {

        // The city id goes out unchanged, or null if it was never set, while page and limit
        // default to 0 when their setters were skipped.
        return mLineRepository.lineList(cityID, page, limit);
    }
}
