/*
 * Pairs a presenter that loads followed cities with a loading, content and error view that
 * receives a CityFollowEntity.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class SelectCollectionCityContract {
    interface Presenter extends BasePresenter{
        void getFollowCity();
    }
    interface View extends BaseLceView<CityFollowEntity,Presenter>{
    }
}
