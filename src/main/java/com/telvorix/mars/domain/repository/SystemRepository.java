package com.telvorix.mars.domain.repository;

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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * System-level calls: updates, config, cities, search, geocoding, uploads, and push and device
 * registration.
 */
public interface SystemRepository {
    /**
     * 检查更新
     *
     * @param versionCode
     * @return
     */
    Observable<UpdateInfoEntity> checkUpdate(String versionCode);

    /**
     * 系统配置信息
     *
     * @return
     */
    Observable<ConfigInfoEntity> getSystemConfig();

    /**
     * 城市列表
     *
     * @return
     */
    Observable<List<CityInfoEntity>> cityList(int type);

    /**
     * 匹配key
     *
     * @param keyword
     * @param cityId
     * @param searchType
     * @return
     */
    Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String keyword, String cityId, int searchType);

    /**
     * 首页搜索
     *
     * @param keyword
     * @param cityId
     * @param searchType
     * @param page
     * @param limit
     * @return
     */
    Observable<SearchIndexInfoEntity> searchIndex(String keyword, String cityId, int searchType,
                                                  int page, int limit);

    /**
     * 搜索 推荐列表
     *
     * @param cityId
     * @param searchType
     * @param limit
     * @return
     */
    Observable<SearchRecommendInfoEntity> searchRecommendList(String cityId, int searchType, int limit);

    /**
     * BannerEntity
     *
     * @param positionCode
     * @return
     */
    Observable<BannerEntity> getBanner(String positionCode);

    /**
     * 国家及地区列表
     *
     * @return
     */
    Observable<List<CountryAndAreInfoEntity>> countryList();

    /**
     * 手机号码归属地
     *
     * @param uId
     * @param phone
     * @return
     */
    Observable<PhoneEntity> getPhoneOperator(String uId, String phone);

    /**
     * City 定位， 地图城市等
     *
     * @param latitude
     * @param longitude
     * @return
     */
    Observable<List<CityInfoEntity>> getCityInfo(String latitude, String longitude);

    /**
     * Takes float coordinates, longitude before latitude.
     */
    Observable<List<CityAddressEntity>> getGeocoderList(String key, float longitude, float latitude);

    /**
     * Five strings in fixed order: uuid, token, uId, longitude, latitude.
     */
    Observable<Object> pushLocation(String uuid, String token, String uId, String longitude,
                                    String latitude);

    /**
     * Takes the multipart parts as a map from name to okhttp RequestBody, and emits a list of
     * UploadInfoEntity.
     */
    Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> parts);

    Observable<List<AddressSearchEntity>> getMapCoder(String key, String latitude, String longitude);

    /**
     * cityid, key and mapto are all strings, so their order is not checked by the compiler.
     */
    Observable<List<StoreItemEntity>> getStoreList(String cityid, String key, String mapto);

    Observable<List<AdInfoEntity>> adList();

    Observable<List<Object>> cityVote(String cityId);

    /**
     * udid, imei and appKey are all strings, as are the arguments of setGeTuiToken.
     */
    Observable<Object> setDevice(String udid, String imei, String appKey);

    /**
     * Argument order is uId, token, cityId.
     */
    Observable<Object> setGeTuiToken(String uId, String token, String cityId);

    Observable<Object> getCurrencyInfo();

    /**
     * The uid comes before the patch version.
     */
    Observable<HotFixIConfig> getHotfixConfig(String startTempUid,String localPatchV);

    Observable<Object> createReport(String uid, String id, String type);
}
