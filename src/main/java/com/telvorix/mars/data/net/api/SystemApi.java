package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.system.HotFixIConfig;
import com.telvorix.mars.data.model.system.PhoneEntity;
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.model.user.CountryAndAreInfoEntity;
import com.telvorix.mars.data.net.ApiResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 系统相关API
 */
public interface SystemApi {
    /**城市开通状态选择**/
    /***已开放*/
    int CITY_TYPE_OPEN = 1;
    /***预开通*/
    int CITY_TYPE_PREOPEN = 2;
    /***所有城市*/
    int CITY_TYPE_ALL = 3;

    /**来源状态选择**/
    /***搜索*/
    int SOURCE_TYPE_SEARCH = 0;
    /***推荐*/
    int SOURCE_TYPE_RECOMMEND = 1;
    /***随机*/
    int SOURCE_TYPE_RANDOM = 2;

    /**商圈*/
    int TYPE_BIZ = 1;
    /**店铺*/
    int TYPE_STORE = 2;
    /**专题*/
    int TYPE_TOPIC = 3;
    /**路径*/
    int TYPE_LINE = 4;
    /**用户*/
    int TYPE_USER = 5;
    /**评论点评*/
    int TYPE_COMMENT = 6;

    /**
     * 城市列表
     *
     * @param type 1.已开放     2.预开通    3.所有城市
     * @return
     */
    @GET("v1/system/area/cityList")
    Observable<ApiResponse<List<CityInfoEntity>>> cityList(
            @Query("type") String type);

    /**
     * 城市投票
     *
     * @param cityId 城市id
     * @return
     */
    @GET("v1/system/area/cityvote")
    Observable<ApiResponse<List<Object>>> cityVote(
            @Query("city_id") String cityId);

    /**
     * 举报通用接口
     *
     * @param uid  用户id
     * @param id   举报id
     * @param type 类型（1:商圈举报 2:店铺举报 3:专题举报 4:路径举报 5:用户举报 6:评论点评举报）
     * @return
     */
    @GET("v1/system/report/create")
    Observable<ApiResponse<Object>> createReport(
            @Query("uid") String uid,
            @Query("id") String id,
            @Query("type") String type);

    /**
     * 意见反馈
     *
     * @param uid         用户id
     * @param content     产品建议
     * @param img         截屏
     * @param productName 产品名称
     * @return
     */
    @GET("v1/system/feedback/create")
    Observable<ApiResponse<List<Object>>> feedback(
            @Query("uid") String uid,
            @Query("content") String content,
            @Query("img") String img,
            @Query("productname") String productName);

    /**
     * 首页广告
     *
     * @return
     */
    @GET("v2/system/ads/adslist")
    Observable<ApiResponse<List<AdInfoEntity>>> adList();

    /**
     * 上传图片
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("v1/system/pic/upload")
    Observable<ApiResponse<List<UploadInfoEntity>>> uploadPicture(
            @PartMap Map<String, RequestBody> params);

    /**
     * 获取城市信息
     *
     * @return
     */
    @GET("v2/system/map/getCityByLocation")
    Observable<ApiResponse<List<CityInfoEntity>>> getCityInfo(
            @Query("latitude") String latitudes,
            @Query("longitude") String longitudes
    );

    /**
     * v2  获取手机运营商
     *
     * @param uid
     * @param mobile
     * @return
     */
    @GET("v2/system/common/phoneoperator")
    Observable<ApiResponse<PhoneEntity>> getPhoneOperator(
            @Query("uid") String uid,
            @Query("phone") String mobile
    );


    /**
     * 获取城市信息
     *
     * @param latitude
     * @param longitudes
     * @return
     */
    @GET("v2/system/map/geocoderlist")
    Observable<ApiResponse<List<CityAddressEntity>>> getGeocoderList(
            @Query("key") String key,
            @Query("longitude") float longitudes,
            @Query("latitude") float latitude
    );

    /**
     * 获取手机号国家区号
     *
     * @return
     */
    @GET("v1/system/area/mobilepre")
    Observable<ApiResponse<List<CountryAndAreInfoEntity>>> countryList();


    /**
     * 系统配置接口
     *
     * @return
     */
    @GET("v2/system/config/configlist")
    Observable<ApiResponse<ConfigInfoEntity>> getSystemConfig();


    /**
     * 版本检测
     *
     * @return
     */
    @GET("v2/system/config/getUpdateInfo")
    Observable<ApiResponse<UpdateInfoEntity>> checkUpdate(
            @Query("versioncode") String code);

    /**
     * 绑定弹窗信息
     *
     * @return
     */
    @GET("v2/system/common/getAuthList")
    Observable<ApiResponse<List<AccountBindingEntity>>> getAccountBindingList();

    /**
     * 热修复配置
     *
     * @param udid 设备号
     * @param uid  用户id
     * @param pv
     * @param vc   当前客户端版本code
     * @param os   当前客户端系统
     * @param ci   当前客户端渠道id
     * @param an   当前客户端包名
     * @return
     */
    @GET("http://iconfig.example/hf/v2")
    Observable<HotFixIConfig> getHotfixConfig(

            @Query("udid") String udid,
            @Query("uid") String uid,
            @Query("pv") String pv,
            @Query("app_ver") String vc,
            @Query("os") String os,
            @Query("ci") String ci,
            @Query("an") String an);

    /**
     * 智能搜索
     *
     * @param keyword 搜索联想
     * @param cityId 城市id
     * @return
     */
    @GET("v2/system/search/searchforpc")
    Observable<ApiResponse<List<StoreItemEntity>>> getStoreList(
            @Query("city_id") String cityId,
            @Query("keyword") String keyword,
            @Query("mapto") String mapto);

    /**
     * 上报位置
     * @param udid 设备号
     * @param token getui token
     * @param uid  uid
     * @param longitude
     * @param latitude
     * @return
     */
    @GET("v2/message/Message/pushMessageByUserLocation")
    Observable<ApiResponse<Object>> pushLocation(
            @Query("udid") String udid,
            @Query("device_token") String token,
            @Query("uid") String uid,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude);
    /**
     * 获取货币对应关系
     */
    @GET("v1/system/common/getcitycurrencymaplist")
    Observable<ApiResponse<Object>> getCurrencyInfo();
    /**
     * 地图搜索
     *@param key 搜索关键词
     * @param latitude
     * @param longitude
     * @return
     */
    @GET("v2/system/map/geocoder")
    Observable<ApiResponse<List<AddressSearchEntity>>> getMapCoder(
            @Query("key") String key,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude);

    /**
     * 首页搜索
     *
     * @param keyword 搜索关键词
     * @param cityId 城市ID
     * @return
     */
    @GET("v2/system/search/keymatch")
    Observable<ApiResponse<SearchKeyMatchInfoEntity>> searchKeyMatch(
            @Query("keyword") String keyword,
            @Query("city_id") String cityId,
            @Query("search_type") String type);

    /**
     * 原搜索结果更多
     *
     * @param keyword 搜索关键词
     * @param cityId 城市ID
     * @return
     */
    @GET("v2/system/search/index")
    Observable<ApiResponse<SearchIndexInfoEntity>> searchIndex(
            @Query("keyword") String keyword,
            @Query("city_id") String cityId,
            @Query("search_type") String type,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 首页推荐关键词
     *
     * @param cityId 城市ID
     * @return
     */
    @GET("v2/system/search/getrecommendlist")
    Observable<ApiResponse<SearchRecommendInfoEntity>> searchRecommendList(
            @Query("city_id") String cityId,
            @Query("search_type") String type,
            @Query("limit") String limit);

    /**
     * 获取banner
     *
     * @param pos 位置，预设位置 1 首页未登录底部BANNER（尺寸低于2:1时向上对齐裁剪）; 2开机窗
     * @return
     */
    @GET("v2/system/common/getBanner")
    Observable<ApiResponse<BannerEntity>> getBanner(@Query("position_code") String pos);

    /**
     * 设备注册
     *
     * @param udid 激活上报设备唯一标识
     * @param imei 手机制造商标志（IMEI）
     * @param appKey union提供的应用标识
     * @return
     */
    @GET("http://union.example/union/ActivateUnionRest/activateUnion")
    Observable<ApiResponse<Object>> setDevice(
            @Query("udid") String udid,
            @Query("imei") String imei,
            @Query("appkey") String appKey);

    /**
     * 激活PUSH
     *
     * @param uid  用户id
     * @param token getui返回的clienid
     * @param cityId 城市id
     * @return
     */
    @GET("v2/user/user/device")
    Observable<ApiResponse<Object>> setGeTuiToken(
            @Query("uid") String uid,
            @Query("device_token") String token,
            @Query("city_id") String cityId);

}
