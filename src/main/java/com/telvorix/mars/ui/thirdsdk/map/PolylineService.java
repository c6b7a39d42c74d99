/*
 * Retrofit GET for driving directions: the points argument fills the {points} path segment, and
 * the JSON reply is parsed into PolyLineData.
 */
package com.telvorix.mars.ui.thirdsdk.map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PolylineService {

    @GET("v4/directions/mapbox.driving/{points}.json?access_token=YOUR_MAPBOX_ACCESS_TOKEN")
    Call<PolyLineData> getPolyLineData(@Path("points") String points);
}
