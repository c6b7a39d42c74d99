package com.telvorix.mars.ui.view.business.post;

import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * 保存或修改门店信息契约类
 */

public interface CreateShopContract {

    interface Presenter extends BasePresenter {
        /**
         * Coordinates arrive as float, longitude before latitude; cityId is an integer.
         */
        void submitData(String storename, String tagId, float longitude, float latitude, String cityName, int cityId, String address, String mobile, String openingTime, String website);
    }

    interface View extends BaseLceView<String,Presenter> {

    }
}
