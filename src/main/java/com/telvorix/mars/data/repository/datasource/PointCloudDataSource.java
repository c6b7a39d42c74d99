/*
 * Provides point operations over a PointApi client. These cover paging the integral list and a
 * user's point detail, reading explanation info, user points and a goods item, and exchanging
 * points for goods. Each method passes its string arguments through unchanged and returns the API
 * Observable after RepositoryUtil.extractData.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.net.api.PointApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class PointCloudDataSource implements PointDataSource {
    private PointApi mPointApi;

    public PointCloudDataSource(PointApi api) {
        mPointApi = api;
    }

    @Override
    public Observable<IntegralInfoEntity> integralList(String page, String limit) {
        return RepositoryUtil.extractData(mPointApi.integralList(page, limit));
    }

    @Override
    public Observable<ExplainInfoEntity> explainUrl(String id) {
        return RepositoryUtil.extractData(mPointApi.explainUrl(id));
    }

    @Override
    public Observable<ExplainInfoEntity> getUserPoints() {
        // Emits ExplainInfoEntity, the same type as explainUrl, so callers read points through
        // that entity.
        return RepositoryUtil.extractData(mPointApi.getUserPoints());
    }

    @Override
    public Observable<IntegralDetailEntity> getPointDetail(String uid, String page, String limit) {
        return RepositoryUtil.extractData(mPointApi.getPointDetail(uid, page, limit));
    }

    @Override
    public Observable<IntegralListEntity> getPointGoodsDetail(String uid, String goodId) {
        return RepositoryUtil.extractData(mPointApi.getPointGoodsDetail(uid, goodId));
    }

    @Override
    public Observable<Object> marsPointsExchange(String uId, String goodId, String goodType, String phone, String address, String point, String buyerName) {
        // All seven exchange values are strings, point included, and no numeric check or
        // formatting happens here. The API method is named marsPointExchange while this one is
        // marsPointsExchange.
        return RepositoryUtil.extractData(mPointApi.marsPointExchange(uId, goodId, goodType, phone, address, point, buyerName));
    }


}
