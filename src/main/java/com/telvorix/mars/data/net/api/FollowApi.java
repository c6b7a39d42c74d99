/*
 * Declares Retrofit endpoints to create and delete a follow, list followed content and fetch all
 * cities. Response shapes differ per call: followDelete yields a BaseResponse, followCreate an
 * untyped Object, getFollowCity a CityFollowEntity with no ApiResponse wrapper, and followList an
 * ApiResponse. Code that handles these results cannot treat them uniformly.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.net.ApiResponse;
import com.telvorix.mars.data.net.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FollowApi {

    /**
     * Implicit public static final values from 1 to 5. The type parameters below are Strings, so a
     * value such as FOLLOW_TYPE_STORE would be passed as "2".
     */
    int FOLLOW_TYPE_BIZ = 1;
    int FOLLOW_TYPE_STORE = 2;
    int FOLLOW_TYPE_LINE = 3;
    int FOLLOW_TYPE_USER = 4;
    int FOLLOW_TYPE_TOPIC = 5;


    @GET("v1/follow/follow/delete")
    Observable<BaseResponse> followDelete(@Query("uid") String userId,
                                          @Query("type") String type,
                                          @Query("follow_id") String followId);

    @GET("v1/follow/follow/create")
    Observable<Object> followCreate(@Query("uid") String userId,
                                    @Query("type") String type,
                                    @Query("follow_id") String followId);

    @GET("v1/city/city/getallcitys")
    Observable<CityFollowEntity> getFollowCity();

    @GET("v1/follow/content/data")
    Observable<ApiResponse<FollowListRspEntity>> followList(@Query("uid") String uid,
                                                            @Query("page") String page,
                                                            @Query("limit") String limit);
}
