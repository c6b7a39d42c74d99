package com.telvorix.mars.data.repository.datasource;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telvorix.mars.MarsApplicationLike;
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
import com.telvorix.mars.data.net.api.SystemApi;
import com.telvorix.mars.data.repository.RepositoryUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * SystemDataSource backed by SystemApi. Ints are sent as decimal strings; for example, limit 20
 * becomes "20". Most replies are unwrapped with RepositoryUtil.extractData.
 */
public class SystemCloudDataSource implements SystemDataSource {

    private SystemApi mSystemApi;

    public SystemCloudDataSource(SystemApi systemApi) {
        mSystemApi = systemApi;
    }

    @Override
    public Observable<List<CityInfoEntity>> cityList(int isAll) {
        return RepositoryUtil.extractData(mSystemApi.cityList(String.valueOf(isAll)));
    }

    @Override
    public Observable<List<AdInfoEntity>> adList() {
        return RepositoryUtil.extractData(mSystemApi.adList());
    }

    @Override
    public Observable<SearchIndexInfoEntity> searchIndex(String cityID, String cookies, int type, int page, int limit) {
        return RepositoryUtil.extractData(mSystemApi.searchIndex(cityID, cookies,
                String.valueOf(type), String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<List<CountryAndAreInfoEntity>> countryList() {
        return RepositoryUtil.extractData(mSystemApi.countryList());
    }

    @Override
    public Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String key, String cityID, int limit) {
        return RepositoryUtil.extractData(mSystemApi.searchKeyMatch(key, cityID, String.valueOf(limit)));
    }

    @Override
    public Observable<SearchRecommendInfoEntity> searchRecommendList(String cityID, int type, int limit) {
        return RepositoryUtil.extractData(mSystemApi.searchRecommendList(cityID, String.valueOf(type), String.valueOf(limit)));
    }

    @Override
    public Observable<Object> getCurrencyInfo() {
        return RepositoryUtil.extractData(mSystemApi.getCurrencyInfo());
    }

    @Override
    public Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> files) {
        // The map of request bodies is passed on unchanged, so building each part is up to the
        // caller.
        return RepositoryUtil.extractData(mSystemApi.uploadPicture(files));
    }

    @Override
    public Observable<PhoneEntity> getPhoneOperator(String uuid, String phone) {
        return RepositoryUtil.extractData(mSystemApi.getPhoneOperator(uuid, phone));
    }

    @Override
    public Observable<Object> setGeTuiToken(String uid, String token, String type) {
        return RepositoryUtil.extractData(mSystemApi.setGeTuiToken(uid, token, type));
    }

    @Override
    public Observable<Object> createReport(String uid, String imgList, String desc) {
        return RepositoryUtil.extractData(mSystemApi.createReport(uid, imgList, desc));
    }

    @Override
    public Observable<Object> setDevice(String type, String v, String cityId) {
        return RepositoryUtil.extractData(mSystemApi.setDevice(type, v, cityId));
    }

    @Override
    public Observable<HotFixIConfig> getHotfixConfig(String uid, String patchv) {

        // App version and channel are read again on every call, not cached.
        String appVer = MarsSystemUtil.getVerison(MarsApplicationLike.getContext());
        String ci = "";
        // A failure while reading the manifest is caught and printed, and the request still goes
        // out. With no meta-data bundle, the NullPointerException leaves ci as "". If the bundle
        // lacks the UMENG_CHANNEL key, getString returns null and ci becomes null.
        try {
            ApplicationInfo appInfo = MarsApplicationLike.getContext().getPackageManager()
                    .getApplicationInfo(MarsApplicationLike.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            ci = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // uid fills two request parameters, and "1" and "mars" are fixed values. Like the store
        // sign-in call, this reply goes through otherExtractData rather than extractData.
        return RepositoryUtil.otherExtractData(mSystemApi.getHotfixConfig(uid, uid,
                patchv, appVer, "1", ci, "mars"));
    }

    @Override
    public Observable<List<Object>> cityVote(String uid) {
        return RepositoryUtil.extractData(mSystemApi.cityVote(uid));
    }

    @Override
    public Observable<UpdateInfoEntity> checkUpdate(String type) {
        return RepositoryUtil.extractData(mSystemApi.checkUpdate(type));
    }

    @Override
    public Observable<List<AddressSearchEntity>> getMapCoder(String country, String city, String address) {
        return RepositoryUtil.extractData(mSystemApi.getMapCoder(country, city, address));
    }

    @Override
    public Observable<List<CityInfoEntity>> getCityInfo(String longitude, String latitude) {
        return RepositoryUtil.extractData(mSystemApi.getCityInfo(longitude, latitude));
    }

    @Override
    public Observable<Object> pushLocation(String regcode, String regid, String type, String longitude, String latitude) {
        return RepositoryUtil.extractData(mSystemApi.pushLocation(regcode, regid, type, longitude, latitude));
    }

    @Override
    public Observable<BannerEntity> getBanner(String appcode) {
        return RepositoryUtil.extractData(mSystemApi.getBanner(appcode));
    }

    @Override
    public Observable<List<CityAddressEntity>> getGeocoderList(String location, float lon, float lat) {
        // Coordinates stay floats here, unlike getCityInfo, which takes them as strings; their
        // text form is left to SystemApi.
        return RepositoryUtil.extractData(mSystemApi.getGeocoderList(location, lon, lat));
    }

    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        return RepositoryUtil.extractData(mSystemApi.getSystemConfig());
    }

    @Override
    public Observable<List<StoreItemEntity>> getStoreList(String area, String content, String type) {
        return RepositoryUtil.extractData(mSystemApi.getStoreList(area, content, type));
    }
}
