/*
 * Declares Retrofit endpoints for store comments: listing and reading them, creating and deleting
 * comments and sub-comments, commentFav, changing a comment's type, the stores a user commented
 * on, the users attached to one comment, and city reward tips. Every call is a GET that carries
 * all its arguments as query parameters, create and delete calls included. Comment content
 * therefore travels URL-encoded in the query string. Each method returns an RxJava Observable of
 * ApiResponse, with Object as the type argument where no typed payload is read.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.net.ApiResponse;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CommentApi {

    /**
     * Interface fields are implicitly public static final, here 0, 1 and 2. No method below takes
     * an int, so one of these values must become a String before it is passed; for example,
     * String.valueOf(COMMENT_TYPE_HANDPICKED) gives "1".
     */
    int COMMENT_TYPE_ALL = 0;
    int COMMENT_TYPE_HANDPICKED = 1;
    int COMMENT_TYPE_COMMON = 2;

    @GET("v2/comment/comments/commentlist")
    Observable<ApiResponse<CommentListEntity>> commentList(@Query("city_id") String cityId,
                                                           @Query("topic_id") String topicId,
                                                           @Query("store_id") String storeId,
                                                           @Query("biz_area_id") String bizAreaId,
                                                           @Query("type") String type,
                                                           @Query("show_comments") String show_comments,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit,
                                                           @Query("is_auth") String isAuth);

    @GET("v2/comment/comment/commentfav")
    Observable<ApiResponse<Object>> commentFav(@Query("uid") String userId,
                                               @Query("id") String commentId,
                                               @Query("action") String action);

    /**
     * All eleven values, including the free-text content and pics, go in the query string rather
     * than a body, so longer content makes a longer URL. The u_ prefixed names carry the city,
     * address and coordinates the caller supplies.
     */
    @GET("v1/comment/comment/create")
    Observable<ApiResponse<CreateCommentEntity>> createStoreComment(@Query("store_id") String storeId,
                                                                    @Query("score") String score,
                                                                    @Query("consume") String consume,
                                                                    @Query("content") String content,
                                                                    @Query("pics") String pics,
                                                                    @Query("u_city_id") String cityId,
                                                                    @Query("u_address") String address,
                                                                    @Query("u_longitude") String longitude,
                                                                    @Query("u_latitude") String latitude,
                                                                    @Query("u_auto_address") String autoAddress,
                                                                    @Query("topic_id") String topicId);


    /**
     * Pages the sub-comments of one parent comment and returns a CommentRspEntity rather than the
     * CommentListEntity used for top-level lists.
     */
    @GET("v1/comment/subcomments/subcommentList")
    Observable<ApiResponse<CommentRspEntity>> storeComment(@Query("comment_id") String comment_id,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit);

    /**
     * Adds a sub-comment under comment_id. to_subid and touid name a target sub-comment and user,
     * and a null value for either leaves it out of the query.
     */
    @GET("v1/comment/subcomment/create")
    Observable<ApiResponse<Object>> storeCommentCreate(@Query("to_subid") String to_subid,
                                                       @Query("content") String content,
                                                       @Query("comment_id") String commentId,
                                                       @Query("touid") String touid);

    @GET("v1/comment/subcomment/delete")
    Observable<ApiResponse<Object>> storeCommentDelete(@Query("uid") String uid,
                                                      @Query("id") String id);

    @GET("v1/comment/comment/delete")
    Observable<ApiResponse<Object>> deleteComment(@Query("id") String id);

    /**
     * Single-id form: the id is sent once under the plain name id.
     */
    @GET("v1/comment/comment/changetype")
    Observable<ApiResponse<Object>> changeCommentType(@Query("type") String type,
                                                      @Query("id") String commentId);

    @GET("v1/comment/comment/changetype")
    Observable<ApiResponse<Object>> changeCommentType(@Query("type") String type,
                                                      @Query("id[]") String... commentIds);

    /**
     * The payload is a bare List rather than a wrapper entity, and its element type comes from the
     * greendao utils package.
     */
    @GET("v2/comment/comment/cityrewardtip")
    Observable<ApiResponse<List<CityRewardInfoEntity>>> getCityReward(@Query("page") String page,
                                                                      @Query("limit") String limit);

    /**
     * Returns the same CommentListEntity as commentList, but selects by author uid and type
     * instead of location filters.
     */
    @GET("v2/comment/comment/getcommentbyuid")
    Observable<ApiResponse<CommentListEntity>> personalCommentList(@Query("uid") String uid,
                                                                   @Query("page") String page,
                                                                   @Query("limit") String limit,
                                                                   @Query("type") String type);

    @GET("v2/comment/comment/getcommentstorebyuid")
    Observable<ApiResponse<CommentedStoreListEntity>> getCommentStore(@Query("uid") String uid,
                                                                      @Query("page") String page,
                                                                      @Query("limit") String limit);

    /**
     * Served from the store path. It sends keyword, position and city_id alongside paging, and
     * drops each one that is null.
     */
    @GET("v2/store/store/searchForComment")
    Observable<ApiResponse<StoreSearchListEntity>> searchCommentStore(@Query("page") String page,
                                                                      @Query("limit") String limit,
                                                                      @Query("keyword") String keyword,
                                                                      @Query("latitude") String latitude,
                                                                      @Query("longitude") String longitude,
                                                                      @Query("city_id") String city_id);

    @GET("v2/comment/comment/info")
    Observable<ApiResponse<CommentInfoEntity>> getCommentInfo(@Query("id") String id);

    /**
     * The comment id goes out under the name assessment_id, not id as in getCommentInfo, so the
     * two cannot share a parameter name.
     */
    @GET("v2/comment/comments/getfavuser")
    Observable<ApiResponse<CommentApproveListEntity>> getCommentApproveList(@Query("page") String page,
                                                                      @Query("limit") String limit,
                                                                      @Query("assessment_id") String id);


}
