/*
 * Implements PointRepository by sending each call to the integral data source of the
 * DataSourceFactory singleton and returning its Observable unchanged. Page and limit values are
 * Strings throughout this class.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

public class PointDataRepository implements PointRepository {
    @Override
    public Observable<IntegralInfoEntity> integralList(String page, String limit) {
        return DataSourceFactory.getInstance().createIntegralDataSource().integralList(page, limit);
    }

    @Override
    public Observable<ExplainInfoEntity> explainUrl(String id) {
        return DataSourceFactory.getInstance().createIntegralDataSource().explainUrl(id);
    }

	/**
	 * Takes no uid and returns ExplainInfoEntity, the same type as explainUrl.
	 */
	@Override
	public Observable<ExplainInfoEntity> getUserPoints() {
		return DataSourceFactory.getInstance().createIntegralDataSource().getUserPoints();
	}

    /**
     * uid comes first, then the String page and limit.
     */
    @Override public Observable<IntegralDetailEntity> getPointDetail(String uid, String page, String limit) {
        return DataSourceFactory.getInstance().createIntegralDataSource().getPointDetail(uid, page, limit);
    }

    @Override public Observable<IntegralListEntity> getPointGoodsDetail(String uid, String goodId) {
        return DataSourceFactory.getInstance().createIntegralDataSource().getPointGoodsDetail(uid, goodId);
    }

    /**
     * Seven Strings go through in declaration order, point included as text; swapping two still
     * compiles, so callers must keep the data source's order.
     */
    @Override public Observable<Object> marsPointsExchange(String uid, String goodId,
                                                           String goodType, String phone, String address, String point, String name) {
        return DataSourceFactory.getInstance().createIntegralDataSource().marsPointsExchange(uid, goodId, goodType, phone, address, point, name);
    }
}
