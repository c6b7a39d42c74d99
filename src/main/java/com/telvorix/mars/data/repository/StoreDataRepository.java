/*
 * Routes store-related domain requests (categories, recommendations, sign-ins, fans, collections,
 * lists, search, error reports, custom shop creation and icons) to the store cloud data source
 * from the DataSourceFactory singleton. Each method looks that data source up on every call and
 * returns its Observable as is, and the class holds no state. Most methods forward their arguments
 * in the declared order. The two storeSearch overloads are the exception, because they reorder
 * their arguments. customCreateShop also differs, because it converts its numeric arguments to
 * strings before forwarding.
 */
package com.telvorix.mars.data.repository;

import android.support.annotation.Nullable;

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
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.StoreRepository;

import java.util.List;

import rx.Observable;

public class StoreDataRepository implements StoreRepository {
    @Override
    public Observable<List<CategoryInfoEntity>> categoryList() {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().categoryList();
    }

    @Override
    public Observable<List<StoreInfoEntity>> recommendStore(String cityId) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().recommendStore(cityId);
    }

    @Override
    public Observable<SignInfoEntity> storeSign(String uid, int storeId, double longitude, double latitude) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeSign(uid, storeId, longitude, latitude);
    }

    @Override
    public Observable<StoreInfoEntity> storeInfo(String id, int isShort) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeInfo(id, isShort);
    }

    @Override
    public Observable<StoreFansInfoEntity> storeFansInfo(int storeID, int page, int limit) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeFansInfo(storeID, page, limit);
    }

    @Override
    public Observable<StoreListRspEntity> storeCollectionInfo(String uid, String filter, int page, int limit) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeCollectionInfo(uid, filter, page, limit);
    }

    /**
     * Two getStoreList overloads exist. This one filters by level, category, business area and
     * ordering with an int page. The one further down pages by location and range using only
     * strings.
     */
    @Override
    public Observable<StoreListRspEntity> getStoreList(String level, String categoryId, String bizAreaId,
                                               String orderBy, int page, String limit, String cityid) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().getStoreList(level, categoryId, bizAreaId, orderBy, page, limit, cityid);
    }

    /**
     * The data source takes the keyword first, so the interface order (page, limit, radius,
     * keyword) becomes (keyword, page, limit, radius). For example, storeSearch(1, 20, 500, "tea")
     * is forwarded as storeSearch("tea", 1, 20, 500).
     */
    @Override
    public Observable<StoreSearchListEntity> storeSearch(int page, int limit, int radius, String keyword) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeSearch(keyword, page, limit, radius);
    }

    /**
     * In this city-scoped variant cityID moves to the front. The remaining arguments follow the
     * same keyword, page, limit, radius order as the overload above.
     */
    @Override
    public Observable<StoreSearchListEntity> storeSearch(int page, int limit, int radius, String keyword, String cityID) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeSearch(cityID, keyword, page, limit, radius);
    }

    @Override
    public Observable<StoreSignInfoRspEntity> storeSignList(String uId, String page, String limit) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeSignList(uId, page, limit);
    }

    /**
     * All seven values, including coordinates and the range bounds, are strings forwarded in
     * declared order, so numeric formatting is the caller's job.
     */
    @Override
    public Observable<StoreListRspEntity> getStoreList(String page, String limit, String longitude, String latitude, String city_id, String range_start, String range_end) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().getStoreList(page, limit, longitude, latitude, city_id, range_start, range_end);
    }

    @Override
    public Observable<ErrorReportEntity> reportError(String storeId, String content) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().reportError(storeId, content);
    }

    /**
     * The three nullable Integer filters are forwarded as is. A null therefore reaches the data
     * source unchanged instead of being replaced with a default.
     */
    @Override
    public Observable<StoreListEntity> storeListInfo(int page, int limit, @Nullable Integer city_id, @Nullable Integer bizareaid, @Nullable Integer category_id, int order_by) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().storeListInfo(page,limit,city_id,bizareaid,category_id,order_by);
    }

    /**
     * longitude, latitude and cityId are turned into strings with String.valueOf before
     * forwarding. For example, longitude 30.5f becomes "30.5" and cityId 21 becomes "21". A float
     * below 0.001 in magnitude is written in scientific notation, such as "1.0E-4".
     */
    @Override
    public Observable<Object> customCreateShop(String storename, String tagId, float longitude, float latitude, String cityName, int cityId, String address, String mobile, String openingTime, String website) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().customCreateShop(storename,tagId,String.valueOf(longitude),String.valueOf(latitude),cityName,String.valueOf(cityId),address,mobile,openingTime,website);
    }

    /**
     * timeStamp is forwarded as a string without parsing. The icons come back as a list of
     * StoreIconEntity.
     */
    @Override
    public Observable<List<StoreIconEntity>> getStoreIcon(String timeStamp) {
        return DataSourceFactory.getInstance().createStoreCloudDataSource().getStoreIcon(timeStamp);
    }
}
