/*
 * Declares the view and presenter interfaces for the rank screen, with separate requests for the
 * weekly and all-time lists.
 */
package com.telvorix.mars.ui.view.business.rank;

import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class RankContract {
    interface RankPresenter extends BasePresenter
    {
        void getRankWeek();
        void getRankAll();
    }

    interface RankAllView extends BaseLceView<RankEntity, RankPresenter> {

    }
}
