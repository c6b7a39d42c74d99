/*
 * Declares reactive calls for points: goods detail, exchanges, explanations, user totals, detail
 * history and lists.
 */
package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;

import rx.Observable;

public interface PointRepository {
    Observable<IntegralListEntity> getPointGoodsDetail(String uid, String goodId);

    /**
     * Seven strings in the order uid, goodId, goodType, phone, address, point, name. The compiler
     * does not check this order.
     */
    Observable<Object> marsPointsExchange(String uid,String goodId, String goodType, String phone, String address, String point, String name);

    Observable<ExplainInfoEntity> explainUrl(String id);
    /**
     * Takes no argument but emits the same ExplainInfoEntity type as explainUrl.
     */
    Observable<ExplainInfoEntity> getUserPoints();

    /**
     * Arguments go as uid, page, limit, in that order.
     */
    Observable<IntegralDetailEntity> getPointDetail(String uid, String page, String limit);

    /**
     * page and limit are passed as strings.
     */
    Observable<IntegralInfoEntity> integralList(String page, String limit);
}
