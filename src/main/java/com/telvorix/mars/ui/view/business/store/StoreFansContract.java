/*
 * Declares the two sides of the store fans screen: a presenter that fetches one page of fans and a
 * view typed on StoreFansInfoEntity.
 */
package com.telvorix.mars.ui.view.business.store;

import com.telvorix.mars.data.model.store.StoreFansInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class StoreFansContract {

    interface Presenter extends BasePresenter {

        /**
         * 获取商铺粉丝的请求
         */
        void getStoreFansList(int storeID, int page, int limit);

    }

    interface StoreFansView extends BaseLceView<StoreFansInfoEntity, Presenter>{

    }

}
