/*
 * Declares Retrofit endpoints for lines: a city list, followed and published lists, detail,
 * delete, create and update. Every call is a GET returning an RxJava Observable of ApiResponse.
 * All values, including title, desc and stores, are sent in the query string.
 */
package com.telvorix.mars.data.net.api;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LineApi {

    @GET("v1/line/lines/linelist")
    Observable<ApiResponse<LineListRspEntity>> lineList(@Query("city_id") String city_id,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * Takes uid and then city_filter before page and limit, an order that differs from
     * linePublishedList. All are Strings, so swapped arguments still compile.
     */
    @GET("v1/line/lines/follow")
    Observable<ApiResponse<LineListRspEntity>> lineCollectionList(@Query("uid") String uid,
                                                                  @Query("city_filter") String cityFilter,
                                                                  @Query("page") String page,
                                                                  @Query("limit") String limit);

    @GET("v1/line/lines/publish")
    Observable<ApiResponse<LineListRspEntity>> linePublishedList(@Query("uid") String uid,
                                                                 @Query("page") String page,
                                                                 @Query("limit") String limit);

    @GET("v1/line/line/info")
    Observable<ApiResponse<LineListInfoEntity>> getLineDetail(@Query("id") String id);

    /**
     * Delete answers with the same LineListInfoEntity type as getLineDetail.
     */
    @GET("v1/line/line/delete")
    Observable<ApiResponse<LineListInfoEntity>> deteleLine(@Query("id") String id);

    @GET("v1/line/line/create")
    Observable<ApiResponse<LineCreatorRspEntity>> lineCreator(@Query("title") @NonNull String title,
                                                              @Query("period") @NonNull String period,
                                                              @Query("desc") @NonNull String desc,
                                                              @Query("stores") @NonNull String list);

    /**
     * Takes the same four fields as lineCreator plus the id of the line to change, and returns
     * LineCreatorRspEntity.
     */
    @GET("v1/line/line/update")
    Observable<ApiResponse<LineCreatorRspEntity>> lineUpdate(@Query("id") @NonNull String id,
                                                             @Query("title") @NonNull String title,
                                                             @Query("period") @NonNull String period,
                                                             @Query("desc") @NonNull String desc,
                                                             @Query("stores") @NonNull String list);
}
