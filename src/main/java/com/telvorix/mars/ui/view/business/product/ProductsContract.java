/*
 * Pairs a view and a presenter for the product screens. The presenter side takes paging, filter,
 * sort and SKN arguments to request product lists, condition lists and product detail. The view
 * side receives those results as product, condition, Youzan list and Youzan detail entities.
 */
package com.telvorix.mars.ui.view.business.product;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface ProductsContract {
    interface ProductsView extends BaseLceView<List<ProductEntity>, ProductsPresenter> {
        void setProducts(ProductListEntity products);

        void setBizRest(ConditionListEntity bizRest);

        void setSelectRest(List<ConditionListEntity.ConditionEntity> selectRest);
        void setYouzanList(YouzanProductListEntity list);
        void setYouzanDetail(YouzanProductDetailEntity detail);
    }

    interface ProductsPresenter extends BasePresenter {
        void getGoodList(int page, int pageSize);

        void getBizList(String filters);

        void getSelectRestUse(String filters);

        /**
         * The argument order here is filters, sort, page size, then page, unlike getGoodList,
         * which takes page before page size.
         */
        void getYouzanList(String filters, String sort, int size, int page);
        void getYouzanDetail(String skn);
    }
}
