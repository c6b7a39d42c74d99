package com.telvorix.mars.domain.repository;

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

import java.util.List;

import rx.Observable;

public interface StoreRepository {
    Observable<List<CategoryInfoEntity>> categoryList();

    /**
     * One of two seven-argument getStoreList overloads. This one starts with storeId and takes an
     * int pageNum.
     */
    Observable<StoreListRspEntity> getStoreList(String storeId, String type, String keyword, String rank,
                                                int pageNum, String view, String time);

    /**
     * All seven are strings, so a call with a string page number resolves here, with cityId first.
     */
    Observable<StoreListRspEntity> getStoreList(String cityId, String rank, String storeId,
                                                String type, String pageNum, String keyword, String time);

    Observable<List<StoreIconEntity>> getStoreIcon(String extra);

    Observable<StoreSignInfoRspEntity> storeSignList(String userId, String storeId, String direction);

    Observable<List<StoreInfoEntity>> recommendStore(String cityId);

    /**
     * rank, platform and cityStoreId are boxed Integers and may be passed as null. pageNum, ps and
     * cityId are primitives and cannot be null.
     */
    Observable<StoreListEntity> storeListInfo(int pageNum, int ps, Integer rank, Integer platform, Integer cityStoreId, int cityId);

    /**
     * storeId is an int and the coordinates are doubles, longitude first.
     */
    Observable<SignInfoEntity> storeSign(String userId, int storeId, double longitude, double latitude);

    Observable<StoreFansInfoEntity> storeFansInfo(int cityStoreId, int page, int ps);

    Observable<StoreInfoEntity> storeInfo(String storeId, int cityId);

    Observable<StoreSearchListEntity> storeSearch(int cityId, int page, int ps, String key);

    /**
     * Same as the four-argument storeSearch with area added after key.
     */
    Observable<StoreSearchListEntity> storeSearch(int cityId, int page, int ps, String key, String area);

    Observable<ErrorReportEntity> reportError(String id, String fields);

    Observable<StoreListRspEntity> storeCollectionInfo(String userId, String pageNum, int pageSize, int view);

    /**
     * lat and lon are floats in that order, and lanlon is a separate string.
     */
    Observable<Object> customCreateShop(String shopName, String shopAddr, float lat, float lon, String lanlon,
                                        int cityId, String remark, String auth, String introduction, String logo);
}
