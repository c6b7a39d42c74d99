package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;

import java.util.List;

import rx.Observable;

public interface ProductsRepository {
    Observable<ProductListEntity> getGoodsList(String page, String limit);

    /**
     * Emits the nested ConditionEntity list, not a ConditionListEntity.
     */
    Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String className);

    Observable<ResourceEntity> getResourceHolder();

    /**
     * Seven string arguments in fixed order: session, profile and password first, then app type,
     * shopping key, open id and source type.
     */
    Observable<SessionEntity> getYohoSession(String session, String profile, String password, String app_type, String shopping_key, String openId, String source_type);

    Observable<Object> getVerifiedGraphic(String fromPage);

    Observable<SessionEntity> getYouzanToken();

    Observable<SessionEntity> getYohoProfile(String app_type);

    Observable<List<CityProductInfo>> getYouzanCityProductNum();

    Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String skn);

    /**
     * All five go as strings: biz area id, store id and order first, then rows before page.
     */
    Observable<YouzanProductListEntity> getYouzanProducts(String bizid, String storeid, String order,
                                                          String rows, String page);
}
