package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.BaseResponse;

import rx.Observable;

public interface FollowRepository {
    /**
     * type and followId are ints. followCreate takes the same three arguments in the same
     * order.
     */
    Observable<BaseResponse> followDelete(String uid, int type, int followId);

    Observable<CityFollowEntity> getFollowCity();

    /**
     * uid is a string but page and limit are ints.
     */
    Observable<FollowListRspEntity> followList(String uid, int page, int limit);

    Observable<Object> followCreate(String uid, int type, int followId);
}
