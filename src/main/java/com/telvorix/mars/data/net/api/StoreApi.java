/*
 * Declares the store endpoints as a Retrofit interface: each method maps to one GET request, and
 * its arguments become URL query parameters. Every value, including page, limit and coordinates,
 * is passed as a String, so callers convert numbers first. Each call returns an RxJava Observable
 * that yields the parsed response body. Most bodies are wrapped in ApiResponse, but storeSign and
 * reportError return their entity types directly, so their status handling differs. Paths without
 * a scheme are resolved against the base URL of the Retrofit instance that creates the
 * implementation.
 */
package com.telvorix.mars.data.net.api;

import android.support.annotation.Nullable;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.data.model.store.SignInfoEntity;
import com.telvorix.mars.data.model.store.StoreFansInfoEntity;
import com.telvorix.mars.data.model.store.StoreIconEntity;
import com.telvorix.mars.data.model.store.StoreListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.data.net.ApiResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The implementation is generated by Retrofit's create for this interface. Retrofit leaves out a
 * query parameter whose value is null, so storeListInfo can pass null for city, business area or
 * category to drop that filter. Five methods share v1/store/stores/storelist with different
 * parameter sets. The getStoreListBy methods each send one filter plus order_by, page and limit,
 * and getStoreListALL sends them all. storeListInfo parses the result as StoreListEntity, while
 * the other four use StoreListRspEntity.
 */
public interface StoreApi {
    /**
     * 店铺分类list
     *
     * @return
     */
    @GET("v1/store/store/category")
    Observable<ApiResponse<List<CategoryInfoEntity>>> categoryList();

    /**
     * 店铺信息
     *
     * @param storeId
     * @param isShort
     * @return
     */
    @GET("v1/store/store/info")
    Observable<ApiResponse<StoreInfoEntity>> storeInfo(
            @Query("id") String storeId,
            @Query("short") String isShort);

    /**
     * 店铺搜索
     *
     * @param keyword
     * @param page
     * @param limit
     * @param from
     * @return
     */
    @GET("v1/store/stores/search")
    Observable<ApiResponse<StoreSearchListEntity>> storeSearch(
            @Query("keyword") String keyword,
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("radius") String from);

    /**
     * This overload of storeSearch hits the same path as the four-argument version and also sends
     * city_id. Java picks the overload by argument count. The last Java parameter is named from,
     * but it is sent as radius. For example, storeSearch("12", "cafe", "1", "20", "5") sends
     * city_id=12, keyword=cafe, page=1, limit=20 and radius=5. Because all five parameters are
     * Strings, arguments passed in the wrong order still compile and silently go to the wrong
     * query keys.
     */
    @GET("v1/store/stores/search")
    Observable<ApiResponse<StoreSearchListEntity>> storeSearch(
            @Query("city_id") String city_id,
            @Query("keyword") String keyword,
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("radius") String from);

    /**
     * 收藏店铺-店铺信息
     *
     * @param uid
     * @param cityFilter
     * @param page
     * @param limit
     * @return
     */
    @GET("v1/store/stores/follow")
    Observable<ApiResponse<StoreListRspEntity>> storeCollectionInfo(
            @Query("uid") String uid,
            @Query("city_filter") String cityFilter,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 店铺列表
     *
     * @param page   分页页码
     * @param limit  分页条数
     * @param cityId 城市ID 过滤条件
     * @param bizId  商圈ID 过滤条件
     * @param tagId  标签ID 过滤条件
     * @return
     */
    @GET("v1/store/stores/storelist")
    Observable<ApiResponse<StoreListEntity>> storeListInfo(
            @Query("page") String page,
            @Query("limit") String limit,
            @Nullable @Query("city_id") String cityId,
            @Nullable @Query("biz_area_id") String bizId,
            @Nullable @Query("category_id") String tagId,
            @Query("order_by") String orderBy);

    //底图店铺列表
    @GET("v2/store/store/getlistforiwatch")
    Observable<ApiResponse<StoreListRspEntity>> getStoreList(
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("city_id") String cityId,
            @Query("range_start") String rangeStart,
            @Query("range_end") String rangeEnd);

    /**
     * 推荐店铺
     *
     * @param cityId 城市ID 过滤条件
     * @return
     */
    @GET("v2/store/store/recommendStore")
    Observable<ApiResponse<List<StoreInfoEntity>>> recommendStore(
            @Query("city_id") String cityId);

    /**
     * 到店签到
     *
     * @param storeId
     * @return
     */
    @GET("v2/store/store/signstore")
    Observable<SignInfoEntity> storeSign(
            @Query("uid") String uid,
            @Query("store_id") String storeId,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude);

    /**
     * 签到记录
     *
     * @param uid
     * @param page
     * @param limit
     * @return
     */
    @GET("v2/store/store/signstorelist")
    Observable<ApiResponse<StoreSignInfoRspEntity>> storeSignList(
            @Query("uid") String uid,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 店铺列表（按级别、分类、商圈、城市筛选）
     **/
    @GET("v1/store/stores/storelist")
    Observable<ApiResponse<StoreListRspEntity>> getStoreListALL(
            @Query("level") String level,
            @Query("category_id") String categoryId,
            @Query("biz_area_id") String bizAreaId,
            @Query("order_by") String orderBy,
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("city_id") String cityId);

    //举报店铺信息
    @GET("v2/store/store/storefeedback")
    Observable<ErrorReportEntity> reportError(
            @Query("store_id") String store_id,
            @Query("content") String content);

    //店铺粉丝信息
    @GET("v1/store/stores/follower")
    Observable<ApiResponse<StoreFansInfoEntity>> storeFansInfo(@Query("store_id") String store_id,
                                                               @Query("page") String page,
                                                               @Query("limit") String limit);

    //店铺图标信息
    @GET("v2/system/common/getIcon")
    Observable<ApiResponse<List<StoreIconEntity>>> getStoreIcon(@Query("time") String time);

    /**
     * 按标签通过城市ID查询
     * */
    @GET("v1/store/stores/storelist")
    Observable<ApiResponse<StoreListRspEntity>> getStoreListByCityId(
            @Query("city_id") String cityId,
            @Query("order_by") String orderBy,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 按标签通过商圈ID查询
     * */
    @GET("v1/store/stores/storelist")
    Observable<ApiResponse<StoreListRspEntity>> getStoreListByBizAreaId(
            @Query("biz_area_id") String bizAreaId,
            @Query("order_by") String orderBy,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 按标签通过标签ID查询
     * */
    @GET("v1/store/stores/storelist")
    Observable<ApiResponse<StoreListRspEntity>> getStoreListByCategoryId(
            @Query("category_id") String category_id,
            @Query("order_by") String orderBy,
            @Query("page") String page,
            @Query("limit") String limit);

    //无店铺情况下自定义我的店铺
    @GET("v2/store/store/customcreate")
    Observable<ApiResponse<Object>> customCreateShop(
            @Query("store_name") String store_name,
            @Query("tag_id") String tag_id,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("city_name") String city_name,
            @Query("city_id") String city_id,
            @Query("address") String address,
            @Query("mobile") String mobile,
            @Query("opening_time") String opening_time,
            @Query("website") String website);

}
