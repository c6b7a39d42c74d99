/*
 * Pairs the business-list screen with its presenter: the view takes a BizListRspInfoEntity as
 * content, and the presenter loads one page of a city's list.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizlist;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class BizListContract {

    interface View extends BaseLceView<BizListRspInfoEntity, Presenter> {

    }

    interface Presenter extends BasePresenter {
        void getBizListByCityId(String cityId, int showStore, int page, int limit);
    }

}
