package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;

import java.util.List;

import rx.Observable;

/**
 * Contract for resources, sessions and product listings. Each call hands back its result through
 * an RxJava Observable instead of returning it directly.
 */
public interface ProductsDataSource {
    Observable<ResourceEntity> getResourceHolder( );
    Observable<SessionEntity> getYohoSession(String account, String password, String imei, String deviceId, String appKey, String system, String version);
    Observable<SessionEntity> getYohoProfile(String uid);
    Observable<SessionEntity> getYouzanToken();
    Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String cityId);
    Observable<ProductListEntity> getGoodList(String cateId, String cityId);
    Observable<List<CityProductInfo>> getYouzanCityProductNum();
    /**
     * Paging values are strings, so callers format skip, page size and page number themselves.
     */
    Observable<YouzanProductListEntity> getYouzanProducts(String cityId, String skip, String keyword, String pageSize, String pageNo);
    Observable<Object> getVerifiedGraphic(String phone);
    Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String id);

}
