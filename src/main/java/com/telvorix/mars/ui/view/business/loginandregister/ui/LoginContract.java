package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

/**
 * Pairs the presenter and view of the login screens. The data type of LoginView is UserInfoEntity.
 */
public class LoginContract {

    /**
     * loginAndRegister takes the raw Enum type, so any enum value compiles as the login type.
     */
    public static interface Presenter extends BasePresenter {
        /**
         * Almost all parameters are Strings, so the compiler cannot catch swapped arguments.
         * Callers must keep this order.
         */
        void facadeLogin(String jobId, String userName, String verifyCode, String
                veryfyCodeStr, String deviceId, String password, String channel, String
                                 systemParas, String area);

        void bindAfterLogin(String userId, String phoneNo);

        void bindThirdPartyAfterLogin(String userId, String phoneNo);

        void getUserInfo(String userId);

        void jointLogin(JointInfo info);

        void getAuthList();

        /* 更新密码 */
        void updatePassword(UserInfo userinfo, String password, String
                systemParas);

        /* 更新渠道
        * userId,deviceId,systemParas*/
        void refreshUserDevices(String userId, String phoneNo, String
                systemParas);

        /* 聚合登录后提交用户信息，包括注册
         * userinfo,loginTypeid,systemParas,phone*/
        void loginAndRegister(UserInfo userInfo, Enum loginTypeid, String
                systemParas, String phone);

        /* 检查是否登录过 */
        void checkBindPhone(String unionId, String loginTypeid, Context
                context);

        void getWXInfo(String WX_OAuth2_Access_Token, String openId);

        void getWXOauthInfo(String loginname, String loginpwd, String
                yohoappVersion, String yohoappTerminal);
    }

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

        /**
         * Not the same method as Presenter.updatePassword; this one takes a UserInfoEntity.
         */
        void updatePassword(UserInfoEntity infoEntity);
    }
}
