package com.telvorix.mars.ui.view.business.intelligence;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * Ties the list screen to its presenter.
 */
public class IntelligenceListContract {
    /**
     * The presenter uses model as the page and id as the limit.
     */
    interface Presenter extends BasePresenter {
        /**
         * show list of IntelligenceListEntity
         */
        void getIntelligenceList(String model, String id);

        /**
         * delete item of IntelligenceListEntity
         */
        void deleteIntelligenceList(int id);
    }

    interface IntelligenceView extends BaseLceView<IntelligenceListEntity, Presenter> {
    }
}
