/*
 * Declares the detail screen contract: the view takes an IntegralDetailEntity as its content, and
 * the presenter loads one page by uid, page number and limit.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class DetailContract {
    interface DetailView extends BaseLceView<IntegralDetailEntity, Presenter> {
    }

    interface Presenter extends BasePresenter {
        void getPointDetailData(String uid, int page, int limit);
    }
}
