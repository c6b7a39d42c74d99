/*
 * Declares Retrofit endpoints for points: a paged index, a goods detail, the point figures and
 * explanation, an exchange, and a paged point history. Each method returns an RxJava Observable of
 * ApiResponse, and each String argument is omitted from the query when null.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PointApi {

    @GET("v2/point/point/index")
    Observable<ApiResponse<IntegralInfoEntity>> integralList(@Query("page") String page,
                                                             @Query("limit") String limit);

    @GET("v2/point/good/info")
    Observable<ApiResponse<IntegralListEntity>> getPointGoodsDetail(@Query("uid") String uid,
                                                                    @Query("good_id") String goodId);

    /**
     * getUserPoints and explainUrl both return ExplainInfoEntity, and only explainUrl takes a uid.
     */
    @GET("v2/point/point/getuserpoint")
    Observable<ApiResponse<ExplainInfoEntity>> getUserPoints();

    @GET("v2/point/point/pointexplain")
    Observable<ApiResponse<ExplainInfoEntity>> explainUrl(@Query("uid") String uid);

    /**
     * The exchange is a GET with all seven values, phone, address and name among them, in the
     * query string. point is a String, so the caller has to format the number itself.
     */
    @GET("v2/point/point/exchange")
    Observable<ApiResponse<Object>> marsPointExchange(@Query("uid") String uid,
                                                      @Query("good_id") String goodId,
                                                      @Query("good_type") String goodType,
                                                      @Query("phone") String phone,
                                                      @Query("address") String address,
                                                      @Query("point") String point,
                                                      @Query("name") String name);

    @GET("v2/point/point/pointlist")
    Observable<ApiResponse<IntegralDetailEntity>> getPointDetail(@Query("uid") String uid,
                                                                 @Query("page") String page,
                                                                 @Query("limit") String limit);

}
