/*
 * Declares the follow operations the repository layer uses: paging a follow list for a uid,
 * creating and deleting a follow by type and followId, and fetching followed cities, each as an rx
 * Observable.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.BaseResponse;

import rx.Observable;

public interface FollowDataSource {
    Observable<FollowListRspEntity> followList(String uid, int page, int limit);

    Observable<Object> followCreate(String uid, int type, int followId);

    Observable<BaseResponse> followDelete(String uid, int type, int followId);

    Observable<CityFollowEntity> getFollowCity();
}
