/*
 * Implements FollowRepository by forwarding each call to the follow cloud data source of the
 * DataSourceFactory singleton, resolved fresh per call. Results come back as the data source's
 * Observable, untouched.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.FollowRepository;

import rx.Observable;

public class FollowDataRepository implements FollowRepository {
	@Override
	public Observable<FollowListRspEntity> followList(String uid, int page,
			int limit) {
		return DataSourceFactory.getInstance().createFollowCloudDataSource()
				.followList(uid, page, limit);
	}

	/**
	 * followCreate yields Observable<Object> while followDelete below yields BaseResponse; both
	 * take uid, type and followId in the same order.
	 */
	@Override
	public Observable<Object> followCreate(String uid, int type, int followId) {
		return DataSourceFactory.getInstance().createFollowCloudDataSource()
				.followCreate(uid, type, followId);
	}

	@Override
	public Observable<BaseResponse> followDelete(String uid, int type, int followId) {
		return DataSourceFactory.getInstance().createFollowCloudDataSource()
				.followDelete(uid, type, followId);
	}

	/**
	 * Takes no uid, unlike the other follow calls.
	 */
	@Override
	public Observable<CityFollowEntity> getFollowCity() {
		return DataSourceFactory.getInstance().createFollowCloudDataSource()
				.getFollowCity();
	}
}
