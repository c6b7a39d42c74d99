package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;

import rx.Observable;

/**
 * Business-area lists and details. Paging is int page before limit.
 */
public interface BizareaRepository {
    Observable<BizListRspInfoEntity> bizList(String cityID, int limit1, int limit2, int page, int showstores);

    /**
     * longitude and latitude are floats, in that order, between the limits and the radius.
     */
    Observable<BizIndexRspInfoEntity> bizIndex(String cityID, int limit1, int limit2,
                                               float longitude, float latitude, int radius);

    Observable<ConditionListEntity> getConditionList(String bizID, int hasGoods);

    Observable<BizInfoEntity> getBizDetail(String bizId);

    Observable<BizListRspInfoEntity> bizCollectionList(int page, int limit, String uid, String filter);
}
