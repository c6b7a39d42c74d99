package com.telvorix.mars.ui.view.business.post;

import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * 保存或修改门店信息契约类
 */

public interface CreateShopContract {

    interface Presenter extends BasePresenter {
        /**
         * Coordinates arrive as float, longitude before latitude; zoom is an integer map level.
         */
        void submitData(String storeName, String address, float longitude, float latitude, String cityId, int zoom, String tel, String description, String activePrice, String path);
    }

    interface View extends BaseLceView<String,Presenter> {

    }
}
