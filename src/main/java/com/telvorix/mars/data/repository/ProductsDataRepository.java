/*
 * Serves product, resource, session and shop-catalogue requests for the domain layer by passing
 * each call to the products data source obtained from the DataSourceFactory singleton. The class
 * keeps no fields. Every method fetches the factory and its products data source again on each
 * call and returns that data source's Observable unchanged. Threading, caching and error handling
 * are therefore whatever the data source supplies.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.ProductsRepository;

import java.util.List;

import rx.Observable;

public class ProductsDataRepository implements ProductsRepository {

    /**
     * page and limit arrive as strings and are forwarded without parsing, so any numeric
     * validation happens below this layer.
     */
    @Override
    public Observable<ProductListEntity> getGoodsList(String page, String limit) {
        return DataSourceFactory.getInstance().createProductsDataSource().getGoodList(page, limit);
    }

    @Override
    public Observable<ResourceEntity> getResourceHolder() {
        return DataSourceFactory.getInstance().createProductsDataSource().getResourceHolder();
    }

    /**
     * All seven string arguments go through in the order they are declared, and none is checked,
     * so null or empty values reach the data source exactly as given.
     */
    @Override
    public Observable<SessionEntity> getYohoSession(String session, String profile, String password,
                                               String app_type,String shopping_key,String openId,String source_type) {
        return DataSourceFactory.getInstance().createProductsDataSource().getYohoSession(session,profile,password,app_type,shopping_key
        ,openId,source_type);
    }

    @Override
    public Observable<SessionEntity> getYohoProfile(String app_type) {
        return DataSourceFactory.getInstance().createProductsDataSource().getYohoProfile(app_type);
    }

    @Override
    public Observable<SessionEntity> getYouzanToken() {
        return DataSourceFactory.getInstance().createProductsDataSource().getYouzanToken();
    }

    @Override
    public Observable<YouzanProductListEntity> getYouzanProducts(String bizid,String storeid,String order,String rows,String page) {
        return DataSourceFactory.getInstance().createProductsDataSource().getYouzanProducts(bizid,order,storeid,rows,page);
    }



    /**
     * The emitted value is a plain list of the nested ConditionListEntity.ConditionEntity type,
     * not the outer ConditionListEntity. className is forwarded unchanged.
     */
    @Override
    public Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String className) {
        return DataSourceFactory.getInstance().createProductsDataSource().getSelectRest(className);
    }

    @Override
    public Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String skn) {
        return DataSourceFactory.getInstance().createProductsDataSource().getYouzanProductsDetail(skn);
    }

    @Override
    public Observable<List<CityProductInfo>> getYouzanCityProductNum() {
        return DataSourceFactory.getInstance().createProductsDataSource().getYouzanCityProductNum();
    }

    /**
     * The result is typed as Object, so callers must cast or inspect whatever the data source
     * emits.
     */
    @Override
    public Observable<Object> getVerifiedGraphic(String fromPage) {
        return DataSourceFactory.getInstance().createProductsDataSource().getVerifiedGraphic(fromPage);
    }
}
