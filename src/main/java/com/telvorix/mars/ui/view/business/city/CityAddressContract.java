/*
 * Pairs the address search view with its presenter: the view gets address results through the base
 * list view plus a separate store callback, and the presenter offers one request per search mode.
 */
package com.telvorix.mars.ui.view.business.city;

import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class CityAddressContract {
    interface CityAddressView extends BaseLceView<List<CityAddressEntity>,CityPresenter> {
        public void setStoreList(List<StoreItemEntity> storeList);
    }
    interface CityPresenter extends BasePresenter {
        /**
         * Parameter order is key, longitude, then latitude.
         */
        public void getCityAddressList(String key,float longitude,float latitude);
        /**
         * The activity passes an empty cityid, so results depend on the key.
         */
        public void getStoreList(String cityid,String key);
    }
}
