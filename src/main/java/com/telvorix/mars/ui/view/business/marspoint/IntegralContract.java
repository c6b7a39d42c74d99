/*
 * Declares the pair of interfaces that a points screen and its presenter implement. The view
 * receives the point list through its inherited content callback, plus the user points, the banner
 * state and the ignore result. The presenter exposes the four requests that produce them.
 */
package com.telvorix.mars.ui.view.business.marspoint;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class IntegralContract {
    interface IntegralView extends BaseLceView<IntegralInfoEntity, Presenter> {
        void setUserPoints(ExplainInfoEntity explainInfoEntity);

        void setGetPublishCmtResult(ShowPublishCmtBannerInfoEntity infoEntity);

        void setIgnoreResult(String result);
    }

    interface Presenter extends BasePresenter {

        void getIntegralList(String page, String limit);

        void getUserPoints();

        void getShowPublishCmtBanner(String uid);

        void setIgnorePublishCmtBanner(String uid);
    }
}
