/*
 * Delivers system-level requests to the system cloud data source taken from the DataSourceFactory
 * singleton. These cover city lists, ads, country codes, search, picture uploads, push tokens,
 * device registration, hotfix and update checks, geocoding, banners and configuration. Every
 * method fetches that data source on each call and returns its Observable without transforming
 * arguments or results. The class declares Serializable but has no fields. A serialized instance
 * therefore carries no state, and a deserialized one behaves like a new one.
 */
package com.telvorix.mars.data.repository;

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
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class SystemDataRepository implements SystemRepository ,Serializable{


    /**
     * type is an int forwarded as given, with no range check at this layer.
     */
    @Override
    public Observable<List<CityInfoEntity>> cityList(int type) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().cityList(type);
    }

    @Override
    public Observable<List<AdInfoEntity>> adList() {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().adList();
    }

    @Override
    public Observable<List<CountryAndAreInfoEntity>> countryList() {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().countryList();
    }

    /**
     * Arguments are forwarded unchanged in declared order. Here page and limit are ints, unlike
     * the string paging used by ProductsDataRepository.
     */
    @Override
    public Observable<SearchIndexInfoEntity> searchIndex(String keyword, String cityId, int searchType, int page, int limit) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().searchIndex(keyword, cityId, searchType, page, limit);
    }

    @Override
    public Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String keyword, String cityId, int searchType) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().searchKeyMatch(keyword, cityId, searchType);
    }

    @Override
    public Observable<SearchRecommendInfoEntity> searchRecommendList(String cityId, int searchType, int limit) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().searchRecommendList(cityId, searchType, limit);
    }

    /**
     * This method returns Observable<Object>, as do setGeTuiToken, createReport, setDevice and
     * pushLocation. It gives callers no typed result, so the emitted value must be cast or
     * ignored.
     */
    @Override
    public Observable<Object> getCurrencyInfo() {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getCurrencyInfo();
    }

    /**
     * The map of named RequestBody parts is passed by reference. Building each part, including its
     * media type, is left entirely to the caller.
     */
    @Override
    public Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> fileParams) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().uploadPicture(fileParams);
    }

    @Override
    public Observable<PhoneEntity> getPhoneOperator(String uId, String phone) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getPhoneOperator(uId,phone);
    }

    @Override
    public Observable<Object> setGeTuiToken(String uId, String token, String cityId) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().setGeTuiToken(uId,token,cityId);
    }

    @Override
    public Observable<Object> createReport(String uid, String id, String type) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().createReport(uid,id,type);
    }

    @Override
    public Observable<Object> setDevice(String udid, String imei,String appKey) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().setDevice(udid,imei,appKey);
    }

    @Override
    public Observable<HotFixIConfig> getHotfixConfig(String startTempUid, String localPatchV) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getHotfixConfig(startTempUid,localPatchV);
    }

    @Override
    public Observable<List<Object>> cityVote(String cityId) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().cityVote(cityId);
    }

    @Override
    public Observable<UpdateInfoEntity> checkUpdate(String versionCode) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().checkUpdate(versionCode);
    }

    /**
     * This method takes latitude before longitude, as strings. getGeocoderList further down takes
     * longitude before latitude, as floats, so check the argument order when switching between the
     * two.
     */
    @Override
    public Observable<List<AddressSearchEntity>> getMapCoder(String key, String latitude, String longitude) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getMapCoder(key,latitude,longitude);
    }

    /**
     * Also takes latitude first as strings, matching getMapCoder and not getGeocoderList.
     */
    @Override
    public Observable<List<CityInfoEntity>> getCityInfo(String latitude, String longitude) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getCityInfo(latitude,longitude);
    }

    @Override
    public Observable<Object> pushLocation(String uuid, String token, String uId, String longitude, String latitude) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().pushLocation(uuid,token,uId,longitude,latitude);
    }

    @Override
    public Observable<BannerEntity> getBanner(String positionCode) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getBanner(positionCode);
    }

    /**
     * Coordinates stay floats here and are forwarded without conversion, longitude first.
     */
    @Override
    public Observable<List<CityAddressEntity>> getGeocoderList(String key, float longitude, float latitude) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getGeocoderList(key,longitude,latitude);
    }

    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getSystemConfig();
    }

    /**
     * This shares its name with StoreDataRepository.getStoreList but is served by the system data
     * source. It takes cityid, key and mapto strings and returns a plain list of StoreItemEntity,
     * not a paged response.
     */
    @Override
    public Observable<List<StoreItemEntity>> getStoreList(String cityid, String key, String mapto) {
        return DataSourceFactory.getInstance().createSystemCloudDataSource().getStoreList(cityid,key,mapto);
    }
}
