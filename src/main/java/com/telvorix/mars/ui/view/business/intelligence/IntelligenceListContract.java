/*
 * Pairs the presenter and view interfaces of the intelligence list. The presenter loads pages and
 * deletes entries by id, and the view is a BaseLceView over IntelligenceListEntity and this
 * Presenter.
 */
package com.telvorix.mars.ui.view.business.intelligence;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class IntelligenceListContract {
    interface Presenter extends BasePresenter {
        /**
         * show list of IntelligenceListEntity
         */
        void getIntelligenceList(String page, String limit);

        /**
         * delete item of IntelligenceListEntity
         */
        void deleteIntelligenceList(int id);
    }

    interface IntelligenceView extends BaseLceView<IntelligenceListEntity, Presenter> {
    }
}
