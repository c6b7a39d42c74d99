package com.telvorix.mars.data.repository.datasource;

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
import com.telvorix.mars.data.net.api.StoreApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import java.util.List;

import rx.Observable;

/**
 * StoreDataSource backed by StoreApi. The API methods take strings, so numeric arguments are
 * converted here; for example, page 2 is sent as "2".
 */
public class StoreCloudDataSource implements StoreDataSource {

    private StoreApi mStoreApi;

    public StoreCloudDataSource(StoreApi storeApi) {
        mStoreApi = storeApi;
    }

    @Override
    public Observable<List<CategoryInfoEntity>> categoryList() {
        return RepositoryUtil.extractData(mStoreApi.categoryList());
    }

    @Override
    public Observable<List<StoreInfoEntity>> recommendStore(String cityId) {
        return RepositoryUtil.extractData(mStoreApi.recommendStore(cityId));
    }

    @Override
    public Observable<SignInfoEntity> storeSign(String uid, int storeId, double longtitude, double latitude) {
        // This reply is unwrapped with otherExtractData rather than extractData, so keep that
        // helper when changing the call. Coordinates go out as Double.toString text; for example,
        // 121.47 becomes "121.47".
        return RepositoryUtil.otherExtractData(mStoreApi.storeSign(uid, String.valueOf(storeId), String.valueOf(longtitude), String.valueOf(latitude)));
    }

    @Override
    public Observable<StoreInfoEntity> storeInfo(String uid, int isshort) {
        return RepositoryUtil.extractData(mStoreApi.storeInfo(uid, String.valueOf(isshort)));
    }

    @Override
    public Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit) {
        return RepositoryUtil.extractData(mStoreApi.storeFansInfo(String.valueOf(storeID), String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<StoreListRspEntity> storeCollectionInfo(String uid, String storeID, int page, int limit) {
        return RepositoryUtil.extractData(mStoreApi.storeCollectionInfo(uid, storeID, String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<StoreSearchListEntity> storeSearch(String content, int page, int limit, int isshort) {
        return RepositoryUtil.extractData(mStoreApi.storeSearch(content, String.valueOf(page), String.valueOf(limit), String.valueOf(isshort)));
    }

    @Override
    public Observable<StoreSearchListEntity> storeSearch(String cityID, String content, int page, int limit, int isshort) {
        return RepositoryUtil.extractData(mStoreApi.storeSearch(cityID, content, String.valueOf(page), String.valueOf(limit), String.valueOf(isshort)));
    }

    @Override
    public Observable<StoreListRspEntity> getStoreList(String rank, String bid, String cat, String ads_l1,
                                                       int page, String pagesize, String cityId) {
        // Only page is an int here; pagesize is already a string and passes through as given. This
        // overload takes bid before cat.
        return RepositoryUtil.extractData(mStoreApi.getStoreListALL(rank, bid, cat, ads_l1,
            String.valueOf(page), pagesize, cityId));
    }

    @Override
    public Observable<StoreListEntity> storeListInfo(int page, int limit, Integer cityID, Integer bizareaID, Integer categoryID, int ads_l1) {
        // Null IDs stay null rather than going through String.valueOf, which would turn a null
        // Integer into the text "null". ads_l1 is a primitive and is always sent.
        return RepositoryUtil.extractData(mStoreApi.storeListInfo(String.valueOf(page), String.valueOf(limit),
            cityID == null ? null : String.valueOf(cityID),
            bizareaID == null ? null : String.valueOf(bizareaID),
            categoryID == null ? null : String.valueOf(categoryID),
            String.valueOf(ads_l1)));
    }

    @Override
    public Observable<StoreSignInfoRspEntity> storeSignList(String uid, String page, String limit) {
        return RepositoryUtil.extractData(mStoreApi.storeSignList(uid, page, limit));
    }

    @Override
    public Observable<StoreListRspEntity> getStoreList(String rank, String cat, String bid, String cityId, String kid, String filterType,
                                                       String pageSize) {
        // This overload takes cat before bid, the reverse of the paged overload above.
        return RepositoryUtil.extractData(mStoreApi.getStoreList(rank, cat, bid, cityId, kid, filterType, pageSize));
    }

    @Override
    public Observable<ErrorReportEntity> reportError(String uid, String storeId) {
        // Like storeSign, this reply is unwrapped with otherExtractData, not extractData.
        return RepositoryUtil.otherExtractData(mStoreApi.reportError(uid, storeId));
    }

    @Override
    public Observable<Object> customCreateShop(String name, String categoryName, String address, String phone,
                                                           String openingTime,String urls,
                                                           String cityId, String cityName,String lat,String lng) {
        // Every field, including coordinates and image URLs, is already a string and goes out
        // unchanged.
        return RepositoryUtil.extractData(mStoreApi.customCreateShop(name,categoryName,address,phone,
                openingTime,urls,cityId,cityName,lat,lng));
    }

    @Override
    public Observable<List<StoreIconEntity>> getStoreIcon(String timestamp) {
        return RepositoryUtil.extractData(mStoreApi.getStoreIcon(timestamp));
    }

}
