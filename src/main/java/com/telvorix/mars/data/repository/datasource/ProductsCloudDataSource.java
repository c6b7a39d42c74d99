/*
 * Handles product and shop-session calls over a JavaApi client. These cover paging products,
 * reading a resource holder, obtaining session, profile and token data, listing products and
 * product detail by skn, filter conditions, per-city product counts and a verification graphic.
 * Each method forwards its arguments to the corresponding JavaApi method and wraps the returned
 * Observable with RepositoryUtil.extractData. Nothing is cached in this class.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.net.api.JavaApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import java.util.List;

import rx.Observable;

public class ProductsCloudDataSource implements ProductsDataSource {
    private JavaApi mJavaApi;

    public ProductsCloudDataSource(JavaApi api) {
        mJavaApi = api;
    }

    @Override
    public Observable<ProductListEntity> getGoodList(String page, String limit) {
        return RepositoryUtil.extractData(mJavaApi.getProductsList(page, limit));
    }

    @Override
    public Observable<ResourceEntity> getResourceHolder() {
        return RepositoryUtil.extractData(mJavaApi.getResourceHolder());
    }

    @Override
    public Observable<SessionEntity> getYohoSession(String session, String profile, String password, String app_type, String shopping_key, String openId, String source_type) {
        // The seven session arguments, password and shopping_key among them, are passed as given
        // in the same order, with no encoding or defaults applied here.
        return RepositoryUtil.extractData(mJavaApi.getYohoSession(session, profile, password, app_type, shopping_key, openId, source_type));
    }

    @Override
    public Observable<SessionEntity> getYohoProfile(String app_type) {
        return RepositoryUtil.extractData(mJavaApi.getYohoProfile(app_type));
    }

    @Override
    public Observable<SessionEntity> getYouzanToken() {
        return RepositoryUtil.extractData(mJavaApi.getYouzanToken());
    }

    @Override
    public Observable<YouzanProductListEntity> getYouzanProducts(String bizid, String order, String storeid, String rows, String page) {
        return RepositoryUtil.extractData(mJavaApi.getYouzanProducts(bizid, storeid, order, rows, page));
    }

    @Override
    public Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String skn) {
        return RepositoryUtil.extractData(mJavaApi.getYouzanProductsDetail(skn));
    }

    @Override
    public Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String className) {
        // The element type is a bare List of ConditionListEntity.ConditionEntity for the given
        // className rather than a wrapper entity. getYouzanCityProductNum likewise emits a List.
        return RepositoryUtil.extractData(mJavaApi.getSelectRest(className));
    }

    @Override
    public Observable<List<CityProductInfo>> getYouzanCityProductNum() {
        return RepositoryUtil.extractData(mJavaApi.getYouzanCityProductNum());
    }

    @Override
    public Observable<Object> getVerifiedGraphic(String fromPage) {
        // The result type is Object, so callers must cast or inspect whatever the verification
        // graphic call emits for the given fromPage.
        return RepositoryUtil.extractData(mJavaApi.getVerifiedGraphic(fromPage));
    }
}
