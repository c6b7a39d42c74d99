/*
 * Lists, page by page, the business areas a user follows, optionally narrowed by a filter string,
 * by passing the set values to the business-area repository.
 */
package com.telvorix.mars.domain.interactor.bizarea;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.repository.BizareaDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

/**
 * Business areas a user follows.
 */
public class FollowBizUseCase extends UseCase<BizListRspInfoEntity> {

    private BizareaRepository mBizareaRepository;
    /**
     * Int page and limit default to 0 if their setters are not called.
     */
    private int page;
    private int limit;
    private String uid;
    private String filter;

    public FollowBizUseCase() {
        mBizareaRepository = new BizareaDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected Observable<BizListRspInfoEntity> buildUseCaseObservable() {
        // Order here is page, limit, uid, filter, unlike the uid-first order of
        // LineCollectionUseCase and FollowListUseCase.
        return mBizareaRepository.bizCollectionList(page, limit, uid, filter);
    }
}
