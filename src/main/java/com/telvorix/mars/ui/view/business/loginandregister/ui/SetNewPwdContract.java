/*
 * Pairs the presenter that submits a new password with the view that receives the returned user
 * entity, the loading state and error messages.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

public class SetNewPwdContract {
    public interface Presenter extends BasePresenter{
        void setNewPwd(UserInfo params);
    }

    public interface SetNewPwdView extends BaseLceView<UserInfoEntity,Presenter>{

    }
}
