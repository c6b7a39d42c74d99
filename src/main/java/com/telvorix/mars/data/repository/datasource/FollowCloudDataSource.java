/*
 * Fulfils FollowDataSource by forwarding each call to the injected FollowApi, turning int
 * arguments into strings for the request and passing the returned Observable through
 * RepositoryUtil.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import retrofit2.http.Query;

import rx.Observable;

public class FollowCloudDataSource implements FollowDataSource {
    private FollowApi mFollowApi;

    public FollowCloudDataSource(FollowApi api) {
        mFollowApi = api;
    }

    @Override
    public Observable<FollowListRspEntity> followList(@Query("uid") String uid, @Query("page") int page, @Query("limit") int limit) {
        // page and limit are sent as decimal strings, so page 3 with limit 20 becomes "3" and
        // "20". The result goes through extractData.
        return RepositoryUtil.extractData(mFollowApi.followList(uid, String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<Object> followCreate(String uid, int type, int followId) {
        // Unlike followList, the create, delete and city calls go through otherExtractData. type
        // and followId are turned into strings the same way.
        return RepositoryUtil.otherExtractData(mFollowApi.followCreate(uid, String.valueOf(type), String.valueOf(followId)));
    }

    @Override
    public Observable<BaseResponse> followDelete(String uid, int type, int followId) {
        return RepositoryUtil.otherExtractData(mFollowApi.followDelete(uid, String.valueOf(type), String.valueOf(followId)));
    }

    @Override
    public Observable<CityFollowEntity> getFollowCity() {
        return RepositoryUtil.otherExtractData(mFollowApi.getFollowCity());
    }
}
