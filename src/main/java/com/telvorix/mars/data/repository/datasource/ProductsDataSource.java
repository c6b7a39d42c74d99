/*
 * Declares the product, session, token and resource operations as RxJava Observables, and leaves
 * fetching and threading to whichever class implements it. Every parameter is a String, including
 * the page and limit counts, so callers do any number formatting themselves.
 */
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

public interface ProductsDataSource {
    Observable<ResourceEntity> getResourceHolder( );
    /**
     * All seven arguments are Strings taken by position, so swapping two of them still compiles.
     */
    Observable<SessionEntity> getYohoSession(String session, String profile, String password, String app_type, String shopping_key, String openId, String source_type);
    Observable<SessionEntity> getYohoProfile(String app_type);
    Observable<SessionEntity> getYouzanToken();
    Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String className);
    Observable<ProductListEntity> getGoodList(String page, String limit);
    Observable<List<CityProductInfo>> getYouzanCityProductNum();
    /**
     * Paging values are strings, so callers format rows and page themselves.
     */
    Observable<YouzanProductListEntity> getYouzanProducts(String bizid, String order, String storeid, String rows, String page);
    /**
     * The result type is Object, so a caller must cast or inspect whatever is emitted.
     */
    Observable<Object> getVerifiedGraphic(String fromPage);
    Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String skn);

}
