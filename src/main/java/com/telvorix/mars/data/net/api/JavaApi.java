/*
 * Declares Retrofit endpoints under Rest-suffixed paths for session and profile retrieval, goods
 * and resource lists, activities (listing, detail, saving, deleting, collecting), invite codes and
 * banners, thresholds, QR-code login, system config, opened cities, store error reports, push
 * feedback, share settings and enum-backed select options. Most methods return an RxJava
 * Observable of ApiResponse. savePrevActivity, deleteActivity and sendPushFeedBack return a
 * BaseResponse instead. Many POST methods still put every argument in the query string, and
 * getYohoSession is the only method that sends a form field.
 */
package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.EffectiveCityEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.activity.OpenedCityEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.data.net.ApiResponse;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface JavaApi {

    @FormUrlEncoded
    @POST("TelvoRixApiRest/getTelvoRixSession")
    Observable<ApiResponse<SessionEntity>> getYohoSession(@Query("session_key") String session_key,
                                                          @Query("profile") String profile,
                                                          @Field("password") String password,
                                                          @Query("app_type") String app_type,
                                                          @Query("shopping_key") String shopping_key,
                                                          @Query("openId") String openId,
                                                          @Query("source_type") String source_type);

    /**
     * Returns the same SessionEntity type as getYohoSession, but is requested with app_type alone.
     */
    @GET("TelvoRixApiRest/getTelvoRixProfile")
    Observable<ApiResponse<SessionEntity>> getYohoProfile(@Query("app_type") String app_type);

    @GET("TelvoRixApiRest/getGoodsList")
    Observable<ApiResponse<ProductListEntity>> getProductsList(@Query("page") String page,
                                                               @Query("limit") String limit);

    @GET("TelvoRixApiRest/getResHolder")
    Observable<ApiResponse<ResourceEntity>> getResourceHolder();

    /**
     * A POST whose single argument is a query parameter, so the request body carries none of the
     * call's values.
     */
    @POST("TblTagRest/activityClassByCity")
    Observable<ApiResponse<EffectiveCityEntity>> getEffectiveCity(@Query("cityId") String cityId);

    /**
     * Seven query filters. Any filter passed as null is left out, so a call with storeId null
     * sends only the other six.
     */
    @POST("TblActivityPrevRest/getActivityProdList")
    Observable<ApiResponse<ActivitySubListEntity>> getActivityList(@Query("startTime") String startTime,
                                                                   @Query("endTime") String endTime,
                                                                   @Query("catid") String catid,
                                                                   @Query("page") String page,
                                                                   @Query("limit") String limit,
                                                                   @Query("cityId") String cityId,
                                                                   @Query("storeId") String storeId);


    /**
     * A GET that returns a bare list of marquee entries for one city, with no paging.
     */
    @GET("TblActivityPrevRest/getShuffling")
    Observable<ApiResponse<List<ActivityMarqueeEntity>>> getActivityMarquee(@Query("cityId") String cityId);

    /**
     * Returns the same ActivitySubListEntity as getActivityList, but filters only by submitId plus
     * paging.
     */
    @POST("TblActivityPrevRest/getActivityPrevList")
    Observable<ApiResponse<ActivitySubListEntity>> getMyActivityList(@Query("submitId") String submitId,
                                                                     @Query("page") String page,
                                                                     @Query("limit") String limit);

    /**
     * The collected-activity list is keyed by uid and uses the same city_filter name as the other
     * follow lists.
     */
    @POST("TblAttentionActivityRest/activityCollectList")
    Observable<ApiResponse<ActivitySubListEntity>> getActivityCollectionList(@Query("uid") String uid,
                                                                             @Query("page") String page,
                                                                             @Query("limit") String limit,
                                                                             @Query("city_filter") String city_filter);

    /**
     * The result is an unpaged list, and doSort is sent as a plain string value.
     */
    @GET("TblTagRest/activityClassify")
    Observable<ApiResponse<List<ClassifyEntity>>> getClassify(@Query("categoryId") String categoryId,
                                                              @Query("cityId") String cityId,
                                                              @Query("doSort") String doSort);

    /**
     * This method and getActivityNotCheckDetials return the same ActivityDetailEntity. Which one
     * is called decides the server path, activityProdDetail or activityPrevDetail.
     */
    @POST("TblActivityPrevRest/activityProdDetail")
    Observable<ApiResponse<ActivityDetailEntity>> getActivityDetials(@Query("activityId") String activityId,
                                                                     @Query("uid") String uid);

    @POST("TblActivityPrevRest/activityPrevDetail")
    Observable<ApiResponse<ActivityDetailEntity>> getActivityNotCheckDetials(@Query("activityId") String activityId,
                                                                             @Query("uid") String uid);

    /**
     * This method and cancelActivityCollection both take uid first and activityId second. Because
     * both are Strings, the compiler cannot catch swapped arguments.
     */
    @POST("TblAttentionActivityRest/collectActivity")
    Observable<ApiResponse<Object>> activityCollection(@Query("uid") String uid,
                                                       @Query("activityId") String activityId);

    @POST("TblAttentionActivityRest/cancelCollectActivity")
    Observable<ApiResponse<Object>> cancelActivityCollection(@Query("uid") String uid,
                                                             @Query("activityId") String activityId);

    @POST("TblAttentionActivityRest/getFollowActivityUser")
    Observable<ApiResponse<FollewActivityUserEntity>> getFollewActivityUser(@Query("activityId") String activityId,
                                                                            @Query("uid") String uid);

    /**
     * Returns the same FollewActivityUserEntity as getFollewActivityUser, here looked up by
     * goodsId with page and limit.
     */
    @GET("TblPointsOrderRest/getGoodOrderUserList")
    Observable<ApiResponse<FollewActivityUserEntity>> getGoodOrderUserList(@Query("goodsId") String goodsId,
                                                                           @Query("page") String page,
                                                                           @Query("limit") String limit);

    /**
     * Twenty-two query parameters, content included, so the whole activity form goes into the URL
     * of a POST. Any field passed as null, id among them, is dropped from the query rather than
     * sent empty.
     */
    @POST("TblActivityPrevRest/savePrevActivity")
    Observable<BaseResponse> savePrevActivity(@Query("pcatid") String pcatid,
                                              @Query("catid") String catid,
                                              @Query("title") String title,
                                              @Query("timeType") String timeType,
                                              @Query("timeConfig") String timeConfig,
                                              @Query("payType") String payType,
                                              @Query("payUnit") String payUnit,
                                              @Query("payNum") String payNum,
                                              @Query("headpic") String headpic,
                                              @Query("address") String address,
                                              @Query("cityId") String cityId,
                                              @Query("submitType") String submitType,
                                              @Query("submitId") String submitId,
                                              @Query("submitName") String submitName,
                                              @Query("mobile") String mobile,
                                              @Query("website") String website,
                                              @Query("storeId") String storeId,
                                              @Query("storeName") String storeName,
                                              @Query("longitude") String longitude,
                                              @Query("latitude") String latitude,
                                              @Query("content") String content,
                                              @Query("id") String id);

    /**
     * Like savePrevActivity, this returns a BaseResponse rather than an ApiResponse.
     */
    @GET("TblActivityPrevRest/deleteActivity")
    Observable<BaseResponse> deleteActivity(@Query("activityId") String activityId);

    /**
     * The invite code comes back as a plain String payload.
     */
    @GET("TblUserInviteRest/getInviteCodeByUid")
    Observable<ApiResponse<String>> getInviteCode(@Query("iuid") String iuid);

    /**
     * Pages with page and rows rather than limit. The query names come from the annotations, so
     * the server receives iuid whatever the Java parameter is called.
     */
    @GET("TblUserInviteRest/getUserInviteByUid")
    Observable<ApiResponse<InviteResEntity>> getUserInvite(@Query("iuid") String ioid,
                                                           @Query("isSuccess") String isSuccess,
                                                           @Query("page") String page,
                                                           @Query("rows") String rows);

    /**
     * Parameterless, and returns per-city product counts as a bare list.
     */
    @GET("YouZanRest/getCityProductsNum")
    Observable<ApiResponse<List<CityProductInfo>>> getYouzanCityProductNum();

    /**
     * Paging is sent as rows and page, and order_by is passed through as a string.
     */
    @GET("YouZanRest/getProducts")
    Observable<ApiResponse<YouzanProductListEntity>> getYouzanProducts(@Query("biz_area_id") String biz_area_id,
                                                                       @Query("store_id") String store_id,
                                                                       @Query("order_by") String order_by,
                                                                       @Query("rows") String rows,
                                                                       @Query("page") String page);

    /**
     * Reuses SessionEntity as the payload type, as the session and profile calls do.
     */
    @GET("YouZanRest/getLoginAccessToken")
    Observable<ApiResponse<SessionEntity>> getYouzanToken();


    /**
     * The detail is looked up by skn alone.
     */
    @GET("YouZanRest/getProductInfo")
    Observable<ApiResponse<YouzanProductDetailEntity>> getYouzanProductsDetail(@Query("skn") String skn);

    /**
     * The payload is a boxed Boolean, so unboxing it directly into a boolean would throw
     * NullPointerException if the payload is null.
     */
    @GET("TblUserInviteRest/checkInviteCode")
    Observable<ApiResponse<Boolean>> checkInviteCode(@Query("inviteCode") String inviteCode,
                                                     @Query("fromPage") String fromPage,
                                                     @Query("degrees") String degrees);

    /**
     * The payload is typed as Object, so callers receive whatever the JSON converter builds for
     * it.
     */
    @GET("VerifiedGraphicRest/getVerifiedGraphic")
    Observable<ApiResponse<Object>> getVerifiedGraphic(@Query("fromPage") String fromPage);


    /**
     * Takes iuid like the other invite-path calls. setIgnorePublicCmtBanner below goes to the
     * matching ignore path and returns a String payload.
     */
    @GET("TblUserInviteRest/showPublishCmtBanner")
    Observable<ApiResponse<ShowPublishCmtBannerInfoEntity>> getShowPulbicCmtBanner(@Query("iuid") String iuid);

    @GET("TblUserInviteRest/ignorePublishCmtBanner")
    Observable<ApiResponse<String>> setIgnorePublicCmtBanner(@Query("iuid") String iuid);

    /**
     * A parameterless read of GetThresholdEntity.
     */
    @GET("TblUserInviteRest/getThreshold")
    Observable<ApiResponse<GetThresholdEntity>> getThreshold();

    /**
     * The pcCookie value is sent in the URL query of a GET.
     */
    @GET("AppLoginRest/qrcodeAppLoginPC")
    Observable<ApiResponse<Object>> appScanCodeLogin(@Query("pcCookie") String pcCookie);

    /**
     * Parameterless; the result comes back as ConfigInfoEntity.
     */
    @GET("TblSystemSettingRest/getAppStartupSwitch")
    Observable<ApiResponse<ConfigInfoEntity>> getSystemConfig();

    /**
     * Returns a bare list of OpenedCityEntity, with no paging.
     */
    @GET("TblServiceCity/getServiceCityOpened")
    Observable<ApiResponse<List<OpenedCityEntity>>> getCityOpened();

    /**
     * The report's type and reason are sent as free strings in the query.
     */
    @GET("TblStoreReportRest/saveStoreReport")
    Observable<ApiResponse<ErrorReportEntity>> storeErrorReport(@Query("storeId") String storeId,
                                                                @Query("type") String type,
                                                                @Query("reason") String reason);

    /**
     * Both udid and iuid are query values, and either one is omitted when null.
     */
    @GET("TblUserInviteRest/getQualification")
    Observable<ApiResponse<GetQualificationEntity>> getQualification(@Query("udid") String udid,
                                                                     @Query("iuid") String iuid);

    /**
     * One of the three methods here that return BaseResponse.
     */
    @GET("TblMessagePushRest/sendPushFeedback")
    Observable<BaseResponse> sendPushFeedBack(@Query("taskId") String taskId,
                                              @Query("messageId") String messageId);

    /**
     * The singular and plural lookups differ in key: code selects one ShareEntity, while
     * group_code returns a List of them.
     */
    @GET("TblShareSettingRest/getShareSetting")
    Observable<ApiResponse<ShareEntity>> getShareSetting(@Query("code") String code);

    @GET("TblShareSettingRest/getShareSettings")
    Observable<ApiResponse<List<ShareEntity>>> getShareSettings(@Query("group_code") String group_code);

    /**
     * className is sent as a query value. Each element reuses the nested ConditionEntity type of
     * ConditionListEntity, which BizareaApi.getConditionList returns.
     */
    @GET("SelectRest/getEnumForSelect")
    Observable<ApiResponse<List<ConditionListEntity.ConditionEntity>>> getSelectRest(@Query("className") String className);
}
