/*
 * Declares the store-map screen's two sides: a view that receives a StoreListRspEntity and holds
 * its presenter, and a presenter that loads paged store lists by city or business area.
 */
package com.telvorix.mars.ui.view.business.bizarea;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class BizAreaMapContract {
    interface BizAreaMapView extends BaseLceView<StoreListRspEntity, BizAreaMapPresenter> {

    }

    interface BizAreaMapPresenter extends BasePresenter {
        void getStoreListByCityId(String cityId, String orderBy, int page, String limit);
        void getStoreListByBizAreaId(String bizAreaId, String orderBy, int page, String limit);

    }
}
