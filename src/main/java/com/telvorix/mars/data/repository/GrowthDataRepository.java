/*
 * Implements GrowthRepository with a single lookup of level info from the growth cloud data source
 * of DataSourceFactory.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.GrowthRepository;

import rx.Observable;

public class GrowthDataRepository implements GrowthRepository {
	/**
	 * The class has no fields, so construction sets nothing up; all work happens per call.
	 */
	public GrowthDataRepository() {
	}

	@Override
	public Observable<LevelEntity> getLevelInfo() {
		return DataSourceFactory.getInstance().createGrowthCloudDataSource()
				.getLevelInfo();
	}
}
