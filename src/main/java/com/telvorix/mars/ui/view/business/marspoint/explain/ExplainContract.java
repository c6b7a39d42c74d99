/*
 * Pairs the explanation web view with a presenter whose one request fetches the page URL for a
 * given id.
 */
package com.telvorix.mars.ui.view.business.marspoint.explain;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class ExplainContract {
    interface ExplainView extends BaseLceView<ExplainInfoEntity, Presenter> {
    }
    interface Presenter extends BasePresenter {
        void getExplainUrl(String ID);
    }
}
