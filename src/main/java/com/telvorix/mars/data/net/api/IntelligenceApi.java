/*
 * Declares two Retrofit endpoints: a paged list fetched by GET, and a delete that sends its
 * request as a POST body.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.store.IntelligenceDeleteEntity;
import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IntelligenceApi {

    @GET("v1/store/spread/spreadlist")
    Observable<ApiResponse<IntelligenceListEntity>> intelligenceList(@Query("page") String page,
                                                                     @Query("limit") String limit);

    @POST("v1/store/spread/delete")
    Observable<ApiResponse<Object>> deleteIntelligenceList(@Body IntelligenceDeleteEntity entity);
}
