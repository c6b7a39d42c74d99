/*
 * Groups the view and presenter interfaces for password recovery. The view is a load, content and
 * error view over UserInfoEntity, and the presenter starts a recovery request and fetches the
 * system config.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

public class FindPwdContract {

    public interface FindPwdView extends BaseLceView<UserInfoEntity, Presenter>{

    }

    public interface Presenter extends BasePresenter{
         void findPwd(UserInfo userInfo, String frompage, String degrees);
         void getSystemConfig();
    }
}
