/*
 * Declares Retrofit endpoints for business-area data: the index, a paged list, the areas a user
 * follows, one area's details, and a filter-condition list. Each method returns an RxJava
 * Observable wrapping an ApiResponse, so with Retrofit's RxJava adapter the request is sent only
 * when the Observable is subscribed. All query values are Strings, and Retrofit leaves out any
 * parameter whose value is null.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BizareaApi {

    /**
     * Sends city, two limits and a search circle (longitude, latitude, radius) in one request. The
     * path has no leading slash, so Retrofit resolves it against the base URL the instance was
     * built with.
     */
    @GET("v1/bizarea/bizareas/index")
    Observable<ApiResponse<BizIndexRspInfoEntity>> bizIndex(@Query("city_id") String cityId,
                                                            @Query("limit_1") String limit1,
                                                            @Query("limit_2") String limit2,
                                                            @Query("longitude") String longtitude,
                                                            @Query("latitude") String latitude,
                                                            @Query("radius") String radius);

    @GET("v1/bizarea/bizareas/bizlist")
    Observable<ApiResponse<BizListRspInfoEntity>> bizList(@Query("city_id") String city_id,
                                                          @Query("limit_1") String limit_1,
                                                          @Query("limit_2") String limit_2,
                                                          @Query("page") String page,
                                                          @Query("show_stores") String show_stores);

    /**
     * Unlike bizList, this call pages with page and limit and is keyed by uid, plus an optional
     * city filter that is omitted when null.
     */
    @GET("v1/bizarea/bizareas/follow")
    Observable<ApiResponse<BizListRspInfoEntity>> bizCollectionList(@Query("page") String page,
                                                                    @Query("limit") String limit,
                                                                    @Query("uid") String userId,
                                                                    @Query("city_filter") String cityFilter);

    @GET("v1/bizarea/bizarea/info")
    Observable<ApiResponse<BizInfoEntity>> getBizDetail(@Query("id") String id);

    /**
     * Served from the system path rather than a bizarea one, but scoped to one area through
     * biz_id.
     */
    @GET("v1/system/condition/condlist2")
    Observable<ApiResponse<ConditionListEntity>> getConditionList(@Query("biz_id") String biz_id,
                                                                  @Query("has_goods") String has_goods);
}
