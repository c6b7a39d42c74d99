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
     * @param type
     * @return
     */
    Observable<UpdateInfoEntity> checkUpdate(String type);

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
     * @param searchKey
     * @param cityId
     * @param words
     * @return
     */
    Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String searchKey, String cityId, int words);

    /**
     * 首页搜索
     *
     * @param cityId
     * @param lang
     * @param type
     * @param p
     * @param ps
     * @return
     */
    Observable<SearchIndexInfoEntity> searchIndex(String cityId, String lang, int type,
                                                  int p, int ps);

    /**
     * 搜索 推荐列表
     *
     * @param cityId
     * @param page
     * @param ps
     * @return
     */
    Observable<SearchRecommendInfoEntity> searchRecommendList(String cityId, int page, int ps);

    /**
     * BannerEntity
     *
     * @param cityId
     * @return
     */
    Observable<BannerEntity> getBanner(String cityId);

    /**
     * 国家及地区列表
     *
     * @return
     */
    Observable<List<CountryAndAreInfoEntity>> countryList();

    /**
     * 手机号码归属地
     *
     * @param mobile
     * @param oprator
     * @return
     */
    Observable<PhoneEntity> getPhoneOperator(String mobile, String oprator);

    /**
     * City 定位， 地图城市等
     *
     * @param country
     * @param cityId
     * @return
     */
    Observable<List<CityInfoEntity>> getCityInfo(String country, String cityId);

    /**
     * Takes float coordinates, lat before lng.
     */
    Observable<List<CityAddressEntity>> getGeocoderList(String uid, float lat, float lng);

    /**
     * Five strings in fixed order: keyword, uid, imeii, timestamp, myToken.
     */
    Observable<Object> pushLocation(String keyword, String uid, String imeii, String timestamp,
                                    String myToken);

    /**
     * Takes the multipart parts as a map from name to okhttp RequestBody, and emits a list of
     * UploadInfoEntity.
     */
    Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> parts);

    Observable<List<AddressSearchEntity>> getMapCoder(String output, String uid, String displayname);

    /**
     * sort, sortMethod and zip are all strings, so their order is not checked by the compiler.
     */
    Observable<List<StoreItemEntity>> getStoreList(String sort, String sortMethod, String zip);

    Observable<List<AdInfoEntity>> adList();

    Observable<List<Object>> cityVote(String uid);

    /**
     * deviceToken comes first here but last in setGeTuiToken, and both calls take only strings.
     */
    Observable<Object> setDevice(String deviceToken, String channel, String appVersion);

    /**
     * Argument order is clintid, appVersion, deviceToken.
     */
    Observable<Object> setGeTuiToken(String clintid, String appVersion, String deviceToken);

    Observable<Object> getCurrencyInfo();

    /**
     * appVersion comes before channelid.
     */
    Observable<HotFixIConfig> getHotfixConfig(String appVersion,String channelid);

    Observable<Object> createReport(String position, String id, String field);
}
