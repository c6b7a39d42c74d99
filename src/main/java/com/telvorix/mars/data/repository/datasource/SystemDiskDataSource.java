/*
 * Stands in for the system data source on the disk side, but nothing is read or written here: each
 * overridden method throws UnsupportedOperationException with the same message as soon as it is
 * called. The throw happens before any Observable is built, so a caller gets the exception
 * synchronously on the calling thread rather than through an onError signal. Any code that picks
 * this source must therefore send system requests elsewhere or catch the exception around the call
 * itself. The class holds no fields and no state, so any two instances behave the same.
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

/**
 * Implements the full SystemDataSource contract, so it can be used wherever that interface is
 * expected, but every call that reaches it ends in the exception below.
 */
public class SystemDiskDataSource implements SystemDataSource {
    /**
     * The type argument, like every other parameter in this class, is ignored and never validated,
     * so null or out-of-range values produce the same exception.
     */
    @Override
    public Observable<List<CityInfoEntity>> cityList(int type) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<List<Object>> cityVote(String city_id) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<List<AdInfoEntity>> adList() {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * page and limit are never checked, so a page of 0 or a negative limit fails in the same way
     * as valid input: through the throw rather than through a range error.
     */
    @Override
    public Observable<SearchIndexInfoEntity> searchIndex(String keyword, String city_id, int type, int page, int limit) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<List<CountryAndAreInfoEntity>> countryList() {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String keyword, String city_id, int type) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<SearchRecommendInfoEntity> searchRecommendList(String city_id, int type, int limit) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<Object> getCurrencyInfo() {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * The multipart map is never read, so the RequestBody parts built by the caller are left
     * untouched when the call throws.
     */
    @Override
    public Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> file) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<PhoneEntity> getPhoneOperator(String uid, String phone) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<Object> setGeTuiToken(String uid, String clientid, String city_id) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<Object> createReport(String uid, String id, String type) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<Object> setDevice(String udid, String imei, String appKey) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * Update and hotfix checks cannot be answered from this source either, and no empty Observable
     * is returned. A caller that wants to treat the exception as "nothing available" needs its own
     * catch.
     */
    @Override
    public Observable<HotFixIConfig> getHotfixConfig(String uid, String patchv) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<UpdateInfoEntity> checkUpdate(String version_code) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<List<AddressSearchEntity>> getMapCoder(String key, String latitude, String longitude) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<List<CityInfoEntity>> getCityInfo(String latitude, String longitude) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<Object> pushLocation(String udid, String token, String uid, String longitude, String latitude) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    @Override
    public Observable<BannerEntity> getBanner(String position) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * The float coordinates are unused, so swapping them has no effect here. The order is
     * longitude first, unlike getMapCoder and getCityInfo, which take latitude first.
     */
    @Override
    public Observable<List<CityAddressEntity>> getGeocoderList(String key, float longitude, float latitude) {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * Even the configuration read throws, so this class never supplies a default ConfigInfoEntity.
     */
    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        throw new UnsupportedOperationException("Operation is not available!");
    }

    /**
     * keyword is accepted only to satisfy the interface. It is neither used nor stored here.
     */
    @Override
    public Observable<List<StoreItemEntity>> getStoreList(String city_id, String keyword, String mapto) {
        throw new UnsupportedOperationException("Operation is not available!");
    }
}
