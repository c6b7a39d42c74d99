/*
 * Supplies level information by calling GrowthApi.getLevelInfo on the injected client and
 * returning its Observable after RepositoryUtil.extractData. No request state is built or cached
 * here.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.net.api.GrowthApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class GrowthCloudDataSource implements GrowthDataSource {
    private GrowthApi mGrowthApi;

    public GrowthCloudDataSource(GrowthApi api) {
        mGrowthApi = api;
    }

    @Override
    public Observable<LevelEntity> getLevelInfo() {
        return RepositoryUtil.extractData(mGrowthApi.getLevelInfo());
    }
}
