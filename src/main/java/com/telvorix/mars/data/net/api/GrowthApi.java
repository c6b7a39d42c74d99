/*
 * Declares a single parameterless GET that returns LevelEntity wrapped in an ApiResponse
 * Observable.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface GrowthApi {

    @GET("v1/growth/growth/getInfo")
    Observable<ApiResponse<LevelEntity>> getLevelInfo();
}
