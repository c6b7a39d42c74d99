/*
 * Contract for point features: paged lists taking string page and limit values, explanation and
 * user-point reads, a goods item lookup, and an exchange that takes buyer details as strings.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;

import rx.Observable;

public interface PointDataSource {
    Observable<IntegralInfoEntity> integralList(String page, String limit);

    Observable<ExplainInfoEntity> explainUrl(String id);

    Observable<ExplainInfoEntity> getUserPoints();

    Observable<IntegralDetailEntity> getPointDetail(String uid, String page, String limit);

    Observable<IntegralListEntity> getPointGoodsDetail(String uid, String goodId);

    /**
     * The last parameter is named name here but buyerName in PointCloudDataSource. Implementations
     * receive it by position, so the order must match.
     */
    Observable<Object> marsPointsExchange(String uId, String goodId, String goodType, String phone, String address, String point, String name);
}
