/*
 * Declares the app's system-level operations, each returned as an RxJava Observable: city and
 * country lists, ads, search, uploads, device and token registration, update checks, geocoding,
 * banners, configuration and store lookup. Some parameter names differ from those in
 * SystemCloudDataSource, so match arguments by position.
 */
package com.telvorix.mars.data.repository.datasource;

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

public interface SystemDataSource {
    /**
     * type is an int, which the network implementation sends as its decimal text.
     */
    Observable<List<CityInfoEntity>> cityList(int type);
    Observable<List<AdInfoEntity>> adList();
    /**
     * page and limit are ints; the network implementation sends them as decimal strings.
     */
    Observable<SearchIndexInfoEntity> searchIndex(String keyword, String cityId, int searchType,
                                                  int page, int limit);
    Observable<List<CountryAndAreInfoEntity>> countryList();
    Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String keyword, String cityId, int searchType);
    Observable<SearchRecommendInfoEntity> searchRecommendList(String cityId, int searchType, int limit);
    Observable<Object> getCurrencyInfo();
    /**
     * Callers supply ready-made RequestBody values keyed by name, and nothing here builds them.
     */
    Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> fileParams);
    Observable<PhoneEntity> getPhoneOperator(String uid, String phone);
    Observable<Object> setGeTuiToken(String uid, String token, String cityId);
    Observable<Object> createReport(String uid, String id, String type);
    Observable<Object> setDevice(String udid, String imei, String appKey);
    /**
     * Only uid and patchv come from the caller, and the network implementation adds the app
     * version and channel itself.
     */
    Observable<HotFixIConfig> getHotfixConfig(String uid, String patchv);
    Observable<List<Object>> cityVote(String cityId);
    Observable<UpdateInfoEntity> checkUpdate(String versionCode);
    /**
     * Latitude comes before longitude here and in getCityInfo, while pushLocation and
     * getGeocoderList take longitude first.
     */
    Observable<List<AddressSearchEntity>> getMapCoder(String key, String latitude, String longitude);
    Observable<List<CityInfoEntity>> getCityInfo(String latitude, String longitude);
    Observable<Object> pushLocation(String udid, String token, String uid, String longitude, String latitude);
    Observable<BannerEntity> getBanner(String positionCode);
    /**
     * Coordinates are floats here, unlike the String coordinates elsewhere in this interface.
     */
    Observable<List<CityAddressEntity>> getGeocoderList(String keyword, float longitude, float latitude );
    /**
     * The public modifier is redundant in an interface, because the method is public either way.
     */
    public Observable<ConfigInfoEntity> getSystemConfig();
    Observable<List<StoreItemEntity>> getStoreList(String cityId, String keyword, String mapto);
}
