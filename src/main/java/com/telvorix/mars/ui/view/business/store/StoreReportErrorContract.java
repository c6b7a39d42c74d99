/*
 * Declares the view and presenter interfaces that both report screens and
 * StoreReportErrorPresenter implement.
 */
package com.telvorix.mars.ui.view.business.store;

import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class StoreReportErrorContract {

    interface StoreReportErrorView extends BaseLceView<ErrorReportEntity, Presenter> {

    }

    interface Presenter extends BasePresenter {
        /**
         * reportError sends free text; reportContent sends a type and a reason as separate values.
         */
        void reportError(String storeid, String content);
        void reportContent(String storeId, String type, String reason);
    }
}
