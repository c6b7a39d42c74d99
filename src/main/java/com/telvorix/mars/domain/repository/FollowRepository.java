package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.BaseResponse;

import rx.Observable;

public interface FollowRepository {
    /**
     * targetType and targetId are ints. followCreate takes the same three arguments in the same
     * order.
     */
    Observable<BaseResponse> followDelete(String type, int targetType, int targetId);

    Observable<CityFollowEntity> getFollowCity();

    /**
     * pageNum is a string but pageSize is an int.
     */
    Observable<FollowListRspEntity> followList(String pageNum, int pageSize, int type);

    Observable<Object> followCreate(String type, int targetType, int targetId);
}
