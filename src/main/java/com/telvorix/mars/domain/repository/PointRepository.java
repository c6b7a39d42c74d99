package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;

import rx.Observable;

public interface PointRepository {
    Observable<IntegralListEntity> getPointGoodsDetail(String id, String userId);

    /**
     * All seven arguments are strings, including points, so only their order tells them apart.
     */
    Observable<Object> marsPointsExchange(String productID,String cityID, String points, String ruleId, String uid, String gateway, String payway);

    Observable<ExplainInfoEntity> explainUrl(String cityId);
    Observable<ExplainInfoEntity> getUserPoints();

    /**
     * Arguments go as pointD, userId, storeType, in that order.
     */
    Observable<IntegralDetailEntity> getPointDetail(String pointD, String userId, String storeType);

    /**
     * pageNum and pageSize are passed as strings.
     */
    Observable<IntegralInfoEntity> integralList(String pageNum, String pageSize);
}
