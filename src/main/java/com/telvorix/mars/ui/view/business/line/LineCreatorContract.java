/*
 * Pairs the store-picking view with its presenter. The presenter loads cities and paged store
 * lists and pushes the results through setContent and the two city-list setters. The view collects
 * the stores a user picks through addStore.
 */
package com.telvorix.mars.ui.view.business.line;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.store.StoreListEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface LineCreatorContract {
    interface View extends BaseLceView<StoreListEntity, Presenter> {
        void clearSelectedStore();

        void addStore(StoreInfoEntity store);

        void setCityID(String city_id);

        /**
         * isallfresh comes in as true when the presenter's page counter reads 1 at the time the
         * page is delivered.
         */
        void setContent(StoreListEntity content, boolean isallfresh);

        void setCityListContent(List<String> citynames);

        void setCityListEntityContent(List<CityInfoEntity> data);
    }

    interface Presenter extends BasePresenter {
        void setCityID(String city_id);

        /**
         * The paging counter lives in the presenter, so the flag only says whether to start over
         * at page 1 or ask for the next page.
         */
        void setStoreList(Integer city_id, boolean isallfresh);

        void setCityList(int type);

        List<CityInfoEntity> getCityList();
    }
}
