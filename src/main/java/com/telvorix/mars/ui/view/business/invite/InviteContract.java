/*
 * Pairs the invite view with its presenter. The presenter fetches the invite code and history for
 * a user id, and the view receives them through setInviteCode and InviteResEntity content.
 */
package com.telvorix.mars.ui.view.business.invite;

import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface InviteContract {
    interface View extends BaseLceView<InviteResEntity, Presenter> {

        void setInviteCode(String code);
    }

    interface Presenter extends BasePresenter {

        /**
         * InviteActivity calls this with isSuccess 2, page 1 and rows 5.
         */
        void getInviteHistory(String userId, int isSuccess, int page, int rows);

        void getInviteCode(String userId);
    }
}
