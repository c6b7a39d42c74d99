/*
 * Implements BizareaRepository by passing each request straight to the bizarea cloud data source
 * of the DataSourceFactory singleton and returning its Observable unchanged. No state is held, so
 * the methods can be called in any order.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

public class BizareaDataRepository implements BizareaRepository {

	/**
	 * longitude and latitude arrive as floats and radius as an int, all forwarded with the two
	 * limits without conversion or range checks.
	 */
	@Override
	public Observable<BizIndexRspInfoEntity> bizIndex(String cityID, int limit1,
			int limit2, float longitude, float latitude, int radius) {
		return DataSourceFactory.getInstance().createBizareaCloudDataSource()
				.bizIndex(cityID, limit1, limit2, longitude, latitude, radius);
	}

	/**
	 * Takes the same two limits as bizIndex plus page and showstores, passed in declaration order
	 * for the data source to interpret.
	 */
	@Override
	public Observable<BizListRspInfoEntity> bizList(String cityID, int limit1,
			int limit2, int page, int showstores) {
		return DataSourceFactory.getInstance().createBizareaCloudDataSource()
				.bizList(cityID, limit1, limit2, page, showstores);
	}

	@Override
	public Observable<BizListRspInfoEntity> bizCollectionList(int page,
			int limit, String uid, String filter) {
		return DataSourceFactory.getInstance().createBizareaCloudDataSource()
				.bizCollectionList(page, limit, uid, filter);
	}

	@Override
	public Observable<BizInfoEntity> getBizDetail(String bizID) {
		return DataSourceFactory.getInstance().createBizareaCloudDataSource()
				.getBizDetail(bizID);
	}

	/**
	 * hasGoods is an int forwarded as is alongside bizID.
	 */
	@Override
	public Observable<ConditionListEntity> getConditionList(String bizID,
			int hasGoods) {
		return DataSourceFactory.getInstance().createBizareaCloudDataSource()
				.getConditionList(bizID, hasGoods);
	}
}
