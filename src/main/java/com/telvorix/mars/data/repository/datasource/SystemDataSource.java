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

/**
 * Contract for system-level calls: cities, search, uploads, device and push registration, hot-fix
 * config and geocoding. SystemCloudDataSource implements it over the network.
 */
public interface SystemDataSource {
    Observable<List<CityInfoEntity>> cityList(int mode);
    Observable<List<AdInfoEntity>> adList();
    /**
     * skipNum and line are ints; the network implementation sends them as decimal strings.
     */
    Observable<SearchIndexInfoEntity> searchIndex(String cityId, String searchContext, int searchMode,
                                                  int skipNum, int line);
    Observable<List<CountryAndAreInfoEntity>> countryList();
    Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String searchContext, String cityId, int searchMode);
    Observable<SearchRecommendInfoEntity> searchRecommendList(String cityId, int resource, int line);
    Observable<Object> getCurrencyInfo();
    Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> filePaths);
    Observable<PhoneEntity> getPhoneOperator(String oauthVerify, String cellphone);
    Observable<Object> setGeTuiToken(String cellphone, String token, String deviceType);
    Observable<Object> createReport(String categoryId, String cellphone, String content);
    Observable<Object> setDevice(String apns, String type, String userId);
    /**
     * Callers give only uid and patch version; the implementation adds app version and channel
     * itself.
     */
    Observable<HotFixIConfig> getHotfixConfig(String uid, String patchv);
    Observable<List<Object>> cityVote(String cookies);
    Observable<UpdateInfoEntity> checkUpdate(String type);
    Observable<List<AddressSearchEntity>> getMapCoder(String country, String city, String address);
    Observable<List<CityInfoEntity>> getCityInfo(String lon, String lat);
    Observable<Object> pushLocation(String loctionStore, String distance, String uid, String lon, String lat);
    Observable<BannerEntity> getBanner(String postion);
    /**
     * Coordinates are floats here, while getCityInfo takes them as strings.
     */
    Observable<List<CityAddressEntity>> getGeocoderList(String keyword, float longitude, float latitude );
    public Observable<ConfigInfoEntity> getSystemConfig();
    Observable<List<StoreItemEntity>> getStoreList(String area, String content, String type);
}
