/*
 * Requests one page of business areas for a city. The caller sets cityID, the two limits, the page
 * and showStores, and all of them are forwarded to the repository when the observable is built.
 */
package com.telvorix.mars.domain.interactor.bizarea;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.repository.BizareaDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

public class BizListUseCase extends UseCase<BizListRspInfoEntity> {

    private BizareaRepository mBizareaRepository;
    private String cityID;
    private int limit1;
    private int limit2;
    /**
     * page and the other ints default to 0, and cityID defaults to null, unless their setters run
     * before subscribe.
     */
    private int page;
    private int showStores;

    public BizListUseCase() {
        mBizareaRepository = new BizareaDataRepository();
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setLimit1(int limit1) {
        this.limit1 = limit1;
    }

    public void setLimit2(int limit2) {
        this.limit2 = limit2;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setShowStores(int showStores) {
        this.showStores = showStores;
    }

    @Override
    protected Observable<BizListRspInfoEntity> buildUseCaseObservable() {
        // Each call reads the current fields, so paging means calling setPage and then subscribing
        // again on the same instance.
        return mBizareaRepository.bizList(cityID, limit1, limit2, page, showStores);
    }
}
