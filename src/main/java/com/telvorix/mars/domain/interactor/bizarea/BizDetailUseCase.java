/*
 * Fetches one business area's detail by bizId and emits a BizInfoEntity.
 */
package com.telvorix.mars.domain.interactor.bizarea;

import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.repository.BizareaDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

public class BizDetailUseCase extends UseCase<BizInfoEntity> {

    private String bizId;
    private BizareaRepository mBizareaRepository;

    public BizDetailUseCase() {
        mBizareaRepository = new BizareaDataRepository();
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    protected Observable<BizInfoEntity> buildUseCaseObservable() {
        // bizId has no getter and is null unless setBizId ran before subscribe or getBlocking.
        return mBizareaRepository.getBizDetail(bizId);
    }
}
