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
    Observable<ProductListEntity> getGoodsList(String id, String params);

    /**
     * Emits the nested ConditionEntity list, not a ConditionListEntity.
     */
    Observable<List<ConditionListEntity.ConditionEntity>> getSelectRest(String type);

    Observable<ResourceEntity> getResourceHolder();

    /**
     * Seven string arguments in fixed order: timestamp and appKey first, sign last, and the four
     * named ones in between.
     */
    Observable<SessionEntity> getYohoSession(String timestamp, String appKey, String 底部类, String 店铺详情类, String 区域详情类, String 活动详情类, String sign);

    Observable<Object> getVerifiedGraphic(String url);

    Observable<SessionEntity> getYouzanToken();

    Observable<SessionEntity> getYohoProfile(String utmSource);

    Observable<List<CityProductInfo>> getYouzanCityProductNum();

    Observable<YouzanProductDetailEntity> getYouzanProductsDetail(String numIid);

    /**
     * Paging goes as strings, page number before page size, then buyType, cityId and categoryId.
     */
    Observable<YouzanProductListEntity> getYouzanProducts(String pageNo, String pageSize, String buyType,
                                                          String cityId, String categoryId);
}
