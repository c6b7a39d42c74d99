/*
 * Defines the calls between the category store screen and its presenter. The activity asks for
 * filter conditions and store pages, handles the results in setCondList and setBizContent, and
 * receives the presenter through setPresenter from the base view.
 */
package com.telvorix.mars.ui.view.business.category;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class CategoryStoreContract {

    interface Presenter extends BasePresenter{
        void getCondList(String bizs_id);

        void getTradingArea(String cityID);

        void getStoreLists(int page, int size, String parent_cat_id, String biz_id, String cat_id, String order_by);
    }

    interface CategoryStoresView extends BaseLceView<BizListRspInfoEntity,Presenter> {
        void setCondList(final ConditionListEntity condition);

        void setBizContent(StoreListRspEntity storeList);
    }
}
