/*
 * Declares view and presenter pairs for three screens: registration, phone code checking, and the
 * country list. Each view extends BaseLceView with its content type and its presenter type, and
 * each presenter extends BasePresenter with its own server calls. The interfaces are
 * package-private, so only classes in this package can implement them.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.CountryAndAreInfoEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import java.util.List;

public class RegisterContract {
    /**
     * Content here is a single MobileCodeEntity, while the phone-check view takes a list.
     */
    interface RegisterView extends BaseLceView<MobileCodeEntity, RegisterPresenter> {
        void setMobileCode();

        void checkResultSuccess(boolean success);

        void checkResultFail(String messsage);

        void sendSmsForBindResult(SendSmsForBindEntity result);

    }

    interface RegisterPresenter extends BasePresenter {
        /**
         * Same parameter list as the quick-login presenter's mobileCode.
         */
        void mobileCode(String num, String from, String openType, String openId, String fromPage, String degrees, String isNeedValidate);

        void checkInviteCode(String invitecode, String fromPage, String degrees);

        void sendSmsForBind(String openId, String openType, String mobile);
    }

    /**
     * Takes a list of MobileCodeEntity as content, like the quick-login view.
     */
    interface CheckPhoneView extends BaseLceView<List<MobileCodeEntity>, CheckPhonePresenter> {
        void setValidMobileCode(MobileCodeEntity mobileCode);

        void setLoginSuccess(UserInfoEntity user);
    }

    interface CheckPhonePresenter extends BasePresenter {
        /**
         * Same parameters as the registration presenter's mobileCode, so the code request takes
         * one form across these screens.
         */
        void mobileCode(String num, String from, String openType, String openId, String fromPage, String degrees, String isNeedValidate);

        void validMobileCode(String phone, String code);

        void verifySmsCode(String phone, String code);

        void findPwd(UserInfo userInfo, String fromPage, String degrees);

        void getSystemConfig();
    }

    /**
     * Content is the list of CountryAndAreInfoEntity returned for the country list.
     */
    interface CountryView extends BaseLceView<List<CountryAndAreInfoEntity>, CountryPresenter>{

    }

    interface CountryPresenter extends BasePresenter {
        void countryList();
    }
}
