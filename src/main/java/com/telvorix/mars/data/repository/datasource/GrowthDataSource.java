/*
 * Contract for fetching level information as an rx Observable.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.growth.LevelEntity;

import rx.Observable;

public interface GrowthDataSource {
    Observable<LevelEntity> getLevelInfo();
}
