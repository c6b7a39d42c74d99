/*
 * Implements SystemDataSource on top of SystemApi. Most methods turn int arguments into strings,
 * call the matching SystemApi method and wrap its Observable with RepositoryUtil.extractData.
 * getHotfixConfig differs: it gathers the app version and a channel string from the running
 * application before calling the API, and wraps the result with otherExtractData instead. The only
 * field is the SystemApi given to the constructor, and getHotfixConfig gets its context from the
 * static MarsApplicationLike.getContext().
 */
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

public class SystemCloudDataSource implements SystemDataSource {

    /**
     * Shared by every method and assigned once in the constructor.
     */
    private SystemApi mSystemApi;

    public SystemCloudDataSource(SystemApi systemApi) {
        mSystemApi = systemApi;
    }

    /**
     * The int type becomes its decimal text, so 1 goes out as "1".
     */
    @Override
    public Observable<List<CityInfoEntity>> cityList(int type) {
        return RepositoryUtil.extractData(mSystemApi.cityList(String.valueOf(type)));
    }

    @Override
    public Observable<List<AdInfoEntity>> adList() {
        return RepositoryUtil.extractData(mSystemApi.adList());
    }

    /**
     * type, page and limit become decimal strings, so type 2, page 1 and limit 20 go out as "2",
     * "1" and "20". keyword and cityID pass through untouched.
     */
    @Override
    public Observable<SearchIndexInfoEntity> searchIndex(String keyword, String cityID, int type, int page, int limit) {
        return RepositoryUtil.extractData(mSystemApi.searchIndex(keyword, cityID,
                String.valueOf(type), String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<List<CountryAndAreInfoEntity>> countryList() {
        return RepositoryUtil.extractData(mSystemApi.countryList());
    }

    @Override
    public Observable<SearchKeyMatchInfoEntity> searchKeyMatch(String keyword, String cityID, int type) {
        return RepositoryUtil.extractData(mSystemApi.searchKeyMatch(keyword, cityID, String.valueOf(type)));
    }

    @Override
    public Observable<SearchRecommendInfoEntity> searchRecommendList(String cityID, int type, int limit) {
        return RepositoryUtil.extractData(mSystemApi.searchRecommendList(cityID, String.valueOf(type), String.valueOf(limit)));
    }

    @Override
    public Observable<Object> getCurrencyInfo() {
        return RepositoryUtil.extractData(mSystemApi.getCurrencyInfo());
    }

    /**
     * The map of names to RequestBody values goes to the API as is, so building the bodies is the
     * caller's job.
     */
    @Override
    public Observable<List<UploadInfoEntity>> uploadPicture(Map<String, RequestBody> files) {
        return RepositoryUtil.extractData(mSystemApi.uploadPicture(files));
    }

    @Override
    public Observable<PhoneEntity> getPhoneOperator(String uid, String phone) {
        return RepositoryUtil.extractData(mSystemApi.getPhoneOperator(uid, phone));
    }

    @Override
    public Observable<Object> setGeTuiToken(String uid, String token, String cityId) {
        return RepositoryUtil.extractData(mSystemApi.setGeTuiToken(uid, token, cityId));
    }

    @Override
    public Observable<Object> createReport(String uid, String id, String type) {
        return RepositoryUtil.extractData(mSystemApi.createReport(uid, id, type));
    }

    @Override
    public Observable<Object> setDevice(String udid, String imei, String appKey) {
        return RepositoryUtil.extractData(mSystemApi.setDevice(udid, imei, appKey));
    }

    @Override
    public Observable<HotFixIConfig> getHotfixConfig(String uid, String patchv) {

        String appVer = MarsSystemUtil.getVerison(MarsApplicationLike.getContext());
        // Starts empty so that the request still goes out, with an empty channel, if the meta-data
        // lookup below fails.
        String ci = "";
        try {
            // Reads the application's manifest meta-data. The GET_META_DATA flag is needed,
            // because without it metaData is not filled in.
            ApplicationInfo appInfo = MarsApplicationLike.getContext().getPackageManager()
                    .getApplicationInfo(MarsApplicationLike.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, which throws here and
            // lands in the catch. getApplicationInfo throws NameNotFoundException for an unknown
            // package, which also lands in the catch. If the key is absent, getString returns
            // null, so ci becomes null rather than empty.
            ci = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            // The failure is only printed, and the method continues with ci still empty.
            e.printStackTrace();
        }
        // uid is passed twice, followed by patchv, the app version, the constant "1", the channel
        // and the constant "mars". The response goes through otherExtractData rather than
        // extractData.
        return RepositoryUtil.otherExtractData(mSystemApi.getHotfixConfig(uid, uid,
                patchv, appVer, "1", ci, "mars"));
    }

    @Override
    public Observable<List<Object>> cityVote(String cityId) {
        return RepositoryUtil.extractData(mSystemApi.cityVote(cityId));
    }

    @Override
    public Observable<UpdateInfoEntity> checkUpdate(String versionCode) {
        return RepositoryUtil.extractData(mSystemApi.checkUpdate(versionCode));
    }

    /**
     * Takes latitude before longitude, the reverse of pushLocation, and passes them to the API in
     * that order.
     */
    @Override
    public Observable<List<AddressSearchEntity>> getMapCoder(String key, String latitude, String longitude) {
        return RepositoryUtil.extractData(mSystemApi.getMapCoder(key, latitude, longitude));
    }

    @Override
    public Observable<List<CityInfoEntity>> getCityInfo(String latitude, String longitude) {
        return RepositoryUtil.extractData(mSystemApi.getCityInfo(latitude, longitude));
    }

    @Override
    public Observable<Object> pushLocation(String udid, String token, String uid, String longitude, String latitude) {
        return RepositoryUtil.extractData(mSystemApi.pushLocation(udid, token, uid, longitude, latitude));
    }

    @Override
    public Observable<BannerEntity> getBanner(String positionCode) {
        return RepositoryUtil.extractData(mSystemApi.getBanner(positionCode));
    }

    /**
     * lon and lat stay floats and go to the API without conversion, unlike the string coordinates
     * of getMapCoder and getCityInfo.
     */
    @Override
    public Observable<List<CityAddressEntity>> getGeocoderList(String key, float lon, float lat) {
        return RepositoryUtil.extractData(mSystemApi.getGeocoderList(key, lon, lat));
    }

    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        return RepositoryUtil.extractData(mSystemApi.getSystemConfig());
    }

    @Override
    public Observable<List<StoreItemEntity>> getStoreList(String cityId, String keyword, String mapto) {
        return RepositoryUtil.extractData(mSystemApi.getStoreList(cityId, keyword, mapto));
    }
}
