package com.prirator.livevideo.net;

import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.LiveDetailEntity;
import com.prirator.livevideo.model.ReplayDetailEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live API, under the base URL ServiceFactory takes from LiveModule.
 */
public interface LiveApiService {

    /**
     * 获取聊天服务器地址, each entry "host:port"
     */
    @GET("v1/live/live/hosts")
    Call<ApiResponse<List<String>>> getHosts();

    /**
     * 直播详情
     */
    @GET("v1/live/live/detail")
    Call<ApiResponse<LiveDetailEntity>> getLiveDetail(@Query("room_id") String roomId);

    /**
     * 回放详情
     */
    @GET("v1/live/replay/detail")
    Call<ApiResponse<ReplayDetailEntity>> getReplayDetail(@Query("video_id") String videoId);

    /**
     * 回放弹幕: the comments made from timestamp (seconds since the epoch) over the next duration
     * seconds.
     */
    @GET("v1/live/replay/barrage")
    Call<ApiResponse<List<DanmukuEntity>>> getReplayBarrage(@Query("video_id") String videoId,
                                                            @Query("timestamp") String timestamp,
                                                            @Query("duration") String duration);
}
