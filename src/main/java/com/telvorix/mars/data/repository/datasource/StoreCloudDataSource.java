/*
 * Adapts StoreApi to the StoreDataSource interface. Each method turns its numeric arguments into
 * decimal strings with String.valueOf, calls the matching StoreApi method and wraps the resulting
 * Observable with a RepositoryUtil helper. storeSign and reportError go through otherExtractData,
 * and every other method goes through extractData. The class holds only the StoreApi passed to its
 * constructor and keeps no per-call state.
 */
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

public class StoreCloudDataSource implements StoreDataSource {

    /**
     * Set once by the constructor and used by every method. Nothing here checks it for null, so a
     * null api throws NullPointerException on the first call.
     */
    private StoreApi mStoreApi;

    public StoreCloudDataSource(StoreApi storeApi) {
        mStoreApi = storeApi;
    }

    /**
     * Takes no arguments, and the category list comes straight from the API through extractData.
     */
    @Override
    public Observable<List<CategoryInfoEntity>> categoryList() {
        return RepositoryUtil.extractData(mStoreApi.categoryList());
    }

    @Override
    public Observable<List<StoreInfoEntity>> recommendStore(String cityId) {
        return RepositoryUtil.extractData(mStoreApi.recommendStore(cityId));
    }

    /**
     * The int store id and the double coordinates become strings, so storeId 12 and longitude
     * 121.47 go out as "12" and "121.47". String.valueOf on a double whose magnitude is below
     * 0.001 gives E notation, such as "1.0E-4", and zero gives "0.0".
     */
    @Override
    public Observable<SignInfoEntity> storeSign(String uid, int storeId, double longtitude, double latitude) {
        return RepositoryUtil.otherExtractData(mStoreApi.storeSign(uid, String.valueOf(storeId), String.valueOf(longtitude), String.valueOf(latitude)));
    }

    /**
     * isshort is sent as its decimal text, so 1 becomes "1". storeId is already a string and
     * passes through.
     */
    @Override
    public Observable<StoreInfoEntity> storeInfo(String storeId, int isshort) {
        return RepositoryUtil.extractData(mStoreApi.storeInfo(storeId, String.valueOf(isshort)));
    }

    /**
     * All three ints become decimal strings, so storeID 7, page 2 and limit 20 go out as "7", "2"
     * and "20".
     */
    @Override
    public Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit) {
        return RepositoryUtil.extractData(mStoreApi.storeFansInfo(String.valueOf(storeID), String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<StoreListRspEntity> storeCollectionInfo(String uid, String filter, int page, int limit) {
        return RepositoryUtil.extractData(mStoreApi.storeCollectionInfo(uid, filter, String.valueOf(page), String.valueOf(limit)));
    }

    /**
     * This overload has no city id. The overload below adds cityID as the first argument, and both
     * convert page, limit and radius the same way.
     */
    @Override
    public Observable<StoreSearchListEntity> storeSearch(String keyword, int page, int limit, int radius) {
        return RepositoryUtil.extractData(mStoreApi.storeSearch(keyword, String.valueOf(page), String.valueOf(limit), String.valueOf(radius)));
    }

    @Override
    public Observable<StoreSearchListEntity> storeSearch(String cityID, String keyword, int page, int limit, int radius) {
        return RepositoryUtil.extractData(mStoreApi.storeSearch(cityID, keyword, String.valueOf(page), String.valueOf(limit), String.valueOf(radius)));
    }

    @Override
    public Observable<StoreListRspEntity> getStoreList(String level, String categoryId, String bizAreaId, String orderBy,
                                                       int page, String limit, String cityId) {
        // Only page is an int here; limit is already a string and passes through as given.
        return RepositoryUtil.extractData(mStoreApi.getStoreListALL(level, categoryId, bizAreaId, orderBy,
            String.valueOf(page), limit, cityId));
    }

    @Override
    public Observable<StoreListEntity> storeListInfo(int page, int limit, Integer cityID, Integer bizareaID, Integer categoryID, int orderBy) {
        // Null IDs stay null rather than going through String.valueOf, which would turn a null
        // Integer into the text "null". orderBy is a primitive and is always sent.
        return RepositoryUtil.extractData(mStoreApi.storeListInfo(String.valueOf(page), String.valueOf(limit),
            cityID == null ? null : String.valueOf(cityID),
            bizareaID == null ? null : String.valueOf(bizareaID),
            categoryID == null ? null : String.valueOf(categoryID),
            String.valueOf(orderBy)));
    }

    /**
     * Paging arrives here as strings and is forwarded without conversion, unlike in storeFansInfo
     * and storeCollectionInfo.
     */
    @Override
    public Observable<StoreSignInfoRspEntity> storeSignList(String uid, String page, String limit) {
        return RepositoryUtil.extractData(mStoreApi.storeSignList(uid, page, limit));
    }

    /**
     * Every argument to this getStoreList overload is a string, the coordinates and range bounds
     * included. It calls StoreApi.getStoreList, whereas the other overload calls getStoreListALL.
     */
    @Override
    public Observable<StoreListRspEntity> getStoreList(String page, String limit, String longitude, String latitude, String cityId, String rangeStart,
                                                       String rangeEnd) {
        return RepositoryUtil.extractData(mStoreApi.getStoreList(page, limit, longitude, latitude, cityId, rangeStart, rangeEnd));
    }

    /**
     * Goes through otherExtractData, as storeSign does, rather than extractData.
     */
    @Override
    public Observable<ErrorReportEntity> reportError(String storeId, String content) {
        return RepositoryUtil.otherExtractData(mStoreApi.reportError(storeId, content));
    }

    @Override
    public Observable<Object> customCreateShop(String storeName, String tagId, String longitude, String latitude,
                                                           String cityName,String cityId,
                                                           String address, String mobile,String openingTime,String website) {
        // Every field, including the coordinates, is already a string and goes out
        // unchanged.
        return RepositoryUtil.extractData(mStoreApi.customCreateShop(storeName,tagId,longitude,latitude,
                cityName,cityId,address,mobile,openingTime,website));
    }

    /**
     * The timestamp string is forwarded as given, with no parsing or validation here.
     */
    @Override
    public Observable<List<StoreIconEntity>> getStoreIcon(String timestamp) {
        return RepositoryUtil.extractData(mStoreApi.getStoreIcon(timestamp));
    }

}
