/*
 * Groups the presenter and view interfaces of the login screen in one class. The Presenter
 * declares the calls the screen can make: account and third-party login, binding a phone or a
 * third-party account, fetching user and WeChat info, updating a password and refreshing device
 * info. LoginView extends BaseLceView with UserInfoEntity as its content and adds callbacks
 * through which the presenter returns results from binding, bind checks, WeChat info and password
 * updates.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

public class LoginContract {

    public static interface Presenter extends BasePresenter {
        /**
         * Takes the phone-binding and third-party-binding values together, so one call can cover a
         * plain or a combined login.
         */
        void facadeLogin(String bindMobile, String mobile, String password, String
                bind_web_qq, String web_qq, String open_id, String open_type, String
                                 nickname, String headpic);

        void bindAfterLogin(String open_id, String open_type);

        void bindThirdPartyAfterLogin(String open_type, String open_id);

        void getUserInfo(String userId);

        void jointLogin(JointInfo info);

        void getAuthList();

        /* 更新密码 */
        void updatePassword(UserInfo userInfo, String fromPage, String
                degrees);

        /* 更新渠道
        * uid,pushToken,localedCityId*/
        void refreshUserDevices(String uid, String pushToken, String
                localedCityId);

        /* 聚合登录后提交用户信息，包括注册
         * userInfo,type,fromPage,degrees*/
        void loginAndRegister(UserInfo userInfo, Enum type, String
                fromPage, String degrees);

        /* 检查是否登录过 */
        void checkBindPhone(String open_id, String open_type, Context
                context);

        void getWXInfo(String code, String phone);

        void getWXOauthInfo(String appId, String secret, String
                code, String grantType);
    }

    /**
     * The content type is UserInfoEntity, so a normal login result reaches the view through
     * BaseLceView's callbacks.
     */
    public static abstract interface LoginView extends BaseLceView<UserInfoEntity,
            Presenter> {

        //三方绑定手机 游淘账号聚合登录
        void setThirdPartyBindResult(UserInfoEntity userInfoEntity);

        //检测绑定 聚合登录 设置手机号跳转
        void setCheckBindPhoneResult(BaseResponse res);

        void startSetPhoneActivity();

        Context getContext();

        //绑定手机 用户信息
        void bindAfterLoginSucc(BaseResponse res);

        // 微信唤醒手机端后返回app调用
        void setWxInfo(WXInfoEntity wxInfoEntity);

        void updatePassword(UserInfoEntity infoEntity);
    }
}
