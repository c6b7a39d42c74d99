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

/**
 * Contract for store data, each result delivered through an RxJava Observable.
 * StoreCloudDataSource serves it from the network.
 */
public interface StoreDataSource {
    Observable<List<CategoryInfoEntity>> categoryList( );
    Observable<List<StoreInfoEntity>> recommendStore(String id);
    Observable<SignInfoEntity> storeSign(String uid, int storeID, double longtitude, double latitude);
    Observable<StoreInfoEntity> storeInfo(String uid, int storeID);
    Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit);
    Observable<StoreListRspEntity> storeCollectionInfo(String uid, String content, int page, int limit );
    Observable<StoreSearchListEntity> storeSearch(String content, int page, int limit, int isshort );
    Observable<StoreSearchListEntity> storeSearch(String content, String cityID,int page, int limit, int isshort );
    /**
     * The boxed IDs may be null, which leaves that filter out of the request. page, limit and
     * ads_l1 are primitives and always have a value.
     */
    Observable<StoreListEntity> storeListInfo(int page, int limit, Integer cityID, Integer bizareaID, Integer categoryID, int ads_l1 );
    Observable<StoreSignInfoRspEntity> storeSignList(String uid, String page, String limit);
    /**
     * The two getStoreList overloads differ in parameter order: this one takes cat before bid, the
     * paged one takes bid before cat.
     */
    Observable<StoreListRspEntity> getStoreList(String rank, String cat, String bid, String cityId, String kid, String filterType,
                                                       String pageSize);
    Observable<StoreListRspEntity> getStoreList(String rank, String bid, String cat, String ads_l1,
                                                int page, String pagesize, String cityId);
    Observable<ErrorReportEntity> reportError(String uid, String storeId);
    Observable<Object> customCreateShop(String name, String categoryName, String address, String phone,
                                                           String openingTime,String urls,
                                                           String cityId, String cityName,String lat,String lng);
    Observable<List<StoreIconEntity>> getStoreIcon(String timestamp);

}
