/*
 * Declares the topic endpoints as a Retrofit interface of GET requests under v1/topic, each
 * returning an RxJava Observable of an ApiResponse. The list and followed-list calls parse into
 * TopicListEntity, and the detail call parses into SpecialDetailEntity.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All arguments are sent as String query values. topList also sends rand, and topCollectionList
 * filters by uid and city_filter. Both lists page through page and limit.
 */
public interface TopicApi {
    /**
     * 专题列表
     *
     * @param cityId
     * @param page
     * @param limit
     * @return
     */
    @GET("v1/topic/topics/topiclist")
    Observable<ApiResponse<TopicListEntity>> topList(
            @Query("city_id") String cityId,
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("rand") String rand);

    /**
     * 专题详情
     *
     * @param id
     * @return
     */
    @GET("v1/topic/topic/info")
    Observable<ApiResponse<SpecialDetailEntity>> topDetail(
            @Query("id") String id);

    /**
     * 专题收藏列表
     *
     * @param uid
     * @param cityFilter
     * @param page
     * @param limit
     * @return
     */
    @GET("v1/topic/topics/follow")
    Observable<ApiResponse<TopicListEntity>> topCollectionList(
          @Query("uid") String uid,
          @Query("city_filter") String cityFilter,
          @Query("page") String page,
          @Query("limit") String limit);

}
