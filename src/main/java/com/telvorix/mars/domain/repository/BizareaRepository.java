package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;

import rx.Observable;

/**
 * Business-area lists and details. Paging is int pageNum before pageSize.
 */
public interface BizareaRepository {
    Observable<BizListRspInfoEntity> bizList(String cityId, int type, int pageNum, int pageSize, int sorts);

    /**
     * lat and lng are floats, in that order, between paging and sorts.
     */
    Observable<BizIndexRspInfoEntity> bizIndex(String cityId, int pageNum, int pageSize,
                                               float lat, float lng, int sorts);

    Observable<ConditionListEntity> getConditionList(String cityId, int type);

    Observable<BizInfoEntity> getBizDetail(String bizId);

    Observable<BizListRspInfoEntity> bizCollectionList(int pageNum, int pageSize, String userId, String cityId);
}
