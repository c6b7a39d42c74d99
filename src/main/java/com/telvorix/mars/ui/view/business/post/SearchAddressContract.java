package com.telvorix.mars.ui.view.business.post;

import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

/**
 * description: contract for SearchAddressActivity view and presenter
 */
public class SearchAddressContract {

    /**
     * Callers pass latitude, then longitude, both as decimal strings.
     */
    interface Presenter extends BasePresenter {

        /**
         * Load data from data source
         */
        void searchAddress(String key,String lat,String log);

    }

    /**
     * The result list reaches the view through setContent.
     */
    interface  View extends BaseLceView<List<AddressSearchEntity>,Presenter> {


    }

}
