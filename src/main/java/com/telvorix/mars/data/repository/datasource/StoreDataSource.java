/*
 * Declares the store operations, each returning an RxJava Observable: category and recommendation
 * lists, sign-in, fans, search, paged store lists, error reports, shop creation and icons. Numbers
 * are typed as int or double in some methods and as String in others, so callers must match each
 * signature.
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

import java.util.List;

import rx.Observable;

public interface StoreDataSource {
    Observable<List<CategoryInfoEntity>> categoryList( );
    Observable<List<StoreInfoEntity>> recommendStore(String cityId);
    /**
     * Coordinates are doubles here, and the implementation turns them into text before the
     * request.
     */
    Observable<SignInfoEntity> storeSign(String uid, int storeID, double longtitude, double latitude);
    Observable<StoreInfoEntity> storeInfo(String storeId, int isShort);
    Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit);
    Observable<StoreListRspEntity> storeCollectionInfo(String uid, String filter, int page, int limit );
    Observable<StoreSearchListEntity> storeSearch(String keyword, int page, int limit, int radius );
    /**
     * This storeSearch overload puts the city id first. Both overloads take a keyword and the same
     * int paging and radius.
     */
    Observable<StoreSearchListEntity> storeSearch(String cityID, String keyword,int page, int limit, int radius );
    /**
     * The boxed IDs may be null, which leaves that filter out of the request. page, limit and
     * orderBy are primitives and always have a value.
     */
    Observable<StoreListEntity> storeListInfo(int page, int limit, Integer cityID, Integer bizareaID, Integer categoryID, int orderBy );
    Observable<StoreSignInfoRspEntity> storeSignList(String uid, String page, String limit);
    /**
     * Both getStoreList overloads take seven arguments. Java picks this one only when every
     * argument is a String, and picks the other when the fifth argument is an int page.
     */
    Observable<StoreListRspEntity> getStoreList(String page, String limit, String longitude, String latitude, String cityId, String rangeStart,
                                                       String rangeEnd);
    Observable<StoreListRspEntity> getStoreList(String level, String categoryId, String bizAreaId, String orderBy,
                                                int page, String limit, String cityId);
    Observable<ErrorReportEntity> reportError(String storeId, String content);
    /**
     * Returns Observable<Object>, so callers get an untyped result to cast or ignore.
     */
    Observable<Object> customCreateShop(String storeName, String tagId, String longitude, String latitude,
                                                           String cityName,String cityId,
                                                           String address, String mobile,String openingTime,String website);
    Observable<List<StoreIconEntity>> getStoreIcon(String timestamp);

}
