/*
 * Ties the paged user list screen to its presenter. The presenter adds a page request by goods id,
 * with page and limit passed as strings; the view is a BaseLceView typed to
 * FollewActivityUserEntity and this Presenter.
 */
package com.telvorix.mars.ui.view.business.activity;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface FollowUsersContract {
    interface Presenter extends BasePresenter {
        void getGoodOrderUserList(String goodsId, String page, String limit);
    }

    interface FollowUsersView extends BaseLceView<FollewActivityUserEntity, FollowUsersContract.Presenter> {
    }
}
