/*
 * Fetches the condition list for a business area, filtered by bizID and hasGoods, and emits a
 * ConditionListEntity.
 */
package com.telvorix.mars.domain.interactor.bizarea;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.repository.BizareaDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

public class GetConditionListUseCase extends UseCase<ConditionListEntity> {

    /**
     * Unlike the other use cases, these fields start initialized, to an empty string and 0, so the
     * repository never receives a null bizID unless setBizId(null) is called.
     */
    private String bizID = "";
    private int hasGoods = 0;

    private BizareaRepository mBizareaRepository;

    public GetConditionListUseCase() {
        mBizareaRepository = new BizareaDataRepository();
    }

    public void setBizId(String bizId) {
        this.bizID = bizId;
    }

    public void setHasGoods(int hasGoods) {
        this.hasGoods = hasGoods;
    }

    @Override
    protected Observable<ConditionListEntity> buildUseCaseObservable() {
        // The values are read at build time, so the setters must run before subscribe or
        // getBlocking.
        return mBizareaRepository.getConditionList(bizID, hasGoods);
    }
}
