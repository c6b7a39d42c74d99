/*
 * Pairs the quick-login view, whose content is a list of MobileCodeEntity, with a presenter that
 * requests an SMS code and fetches system config.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class QuickLoginByPhoneNumContract {
    public interface QuickLoginByPhoneNumView extends BaseLceView<List<MobileCodeEntity>, Presenter> {
    }
    public interface Presenter extends BasePresenter {

        void mobileCode(String num,String from,String open_type,String open_id,String fromPage,String degrees,String isNeedValidate);

        void getSystemConfig();
    }
}
