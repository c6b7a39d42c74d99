/*
 * Pairs the home screen's view and presenter: the view shows a loading, content and error state
 * for a city list, and the presenter fetches cities by type.
 */
package com.telvorix.mars.ui.view.business.home;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface HomeContract {
    interface HomeView extends BaseLceView<List<CityInfoEntity>, Presenter> {
    }

    interface Presenter extends BasePresenter {
        /**
         * The shown callers always pass 1.
         */
        void cityList(int type);
    }
}
