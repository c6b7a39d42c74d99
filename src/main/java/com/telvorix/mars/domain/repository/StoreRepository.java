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
     * One of two seven-argument getStoreList overloads. This one starts with level and takes an
     * int page.
     */
    Observable<StoreListRspEntity> getStoreList(String level, String categoryId, String bizAreaId, String orderBy,
                                                int page, String limit, String cityid);

    /**
     * All seven are strings, so a call with a string page number resolves here, with page first.
     */
    Observable<StoreListRspEntity> getStoreList(String page, String limit, String longitude,
                                                String latitude, String city_id, String range_start, String range_end);

    Observable<List<StoreIconEntity>> getStoreIcon(String timeStamp);

    Observable<StoreSignInfoRspEntity> storeSignList(String uId, String page, String limit);

    Observable<List<StoreInfoEntity>> recommendStore(String cityId);

    /**
     * city_id, bizareaid and category_id are boxed Integers and may be passed as null. page, limit
     * and order_by are primitives and cannot be null.
     */
    Observable<StoreListEntity> storeListInfo(int page, int limit, Integer city_id, Integer bizareaid, Integer category_id, int order_by);

    /**
     * storeId is an int and the coordinates are doubles, longitude first.
     */
    Observable<SignInfoEntity> storeSign(String userId, int storeId, double longitude, double latitude);

    Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit);

    Observable<StoreInfoEntity> storeInfo(String id, int isShort);

    Observable<StoreSearchListEntity> storeSearch(int page, int limit, int radius, String keyword);

    /**
     * Same as the four-argument storeSearch with cityID added after keyword.
     */
    Observable<StoreSearchListEntity> storeSearch(int page, int limit, int radius, String keyword, String cityID);

    Observable<ErrorReportEntity> reportError(String storeId, String content);

    Observable<StoreListRspEntity> storeCollectionInfo(String uid, String filter, int page, int limit);

    /**
     * longitude and latitude are floats in that order, and cityId is an int.
     */
    Observable<Object> customCreateShop(String storename, String tagId, float longitude, float latitude, String cityName,
                                        int cityId, String address, String mobile, String openingTime, String website);
}
