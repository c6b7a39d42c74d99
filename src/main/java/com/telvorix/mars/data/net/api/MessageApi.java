/*
 * Declares two GET endpoints: a new-message check and a message list paged by page alone.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.data.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {

    /**
     * The Java parameter time is sent under the short query name t.
     */
    @GET("v2/message/message/checknew")
    Observable<ApiResponse<CheckNewMessageEntity>> checkNewMessage(@Query("t") String time);

    @GET("v2/message/message/messagelist")
    Observable<ApiResponse<MessageRecEntity>> getMessage(@Query("page") String page);
}
