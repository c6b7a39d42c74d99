/*
 * Broadcast receiver that completes a QQ sign-in in two chained requests. It takes the access
 * token from the intent, asks the Tencent API for the open id, then asks for the user profile,
 * filling the shared JointInfo as each step returns. When the nickname arrives it notifies either
 * the account security screen or the login fragment, chosen by the static FROM_TYPE that callers
 * set before starting the flow. Each failed request shows a login error toast.
 */
package com.telvorix.mars.ui.thirdsdk.qq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginFragment;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class QqAuthReceiver extends BroadcastReceiver {
    public static final String FROM_BIND_AFTER_LOGIN = "from_bind_after_login";// 登录后的绑定
    public static final String FROM_BIND_BEFORE_LOGIN = "from_bind_before_login";// 登录前的绑定

    /**
     * Callers set this to one of the two constants above before starting the flow. It is reset to
     * empty only after a successful profile fetch, so a failed attempt leaves the old value in
     * place.
     */
    public static String FROM_TYPE = "";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String token = intent.getExtras().getString("access_token");
        final JointInfo jointInfo = JointInfo.newInstance();
        jointInfo.setToken(token);
        jointInfo.setOpen_type("4");
        // With a null token, JointInfo still receives the null token, but no request is made and
        // nothing is shown.
        if (token != null) {
            String appId = "YOUR_QQ_APP_ID";

            // The open id returned here is a required argument of the profile request, which is
            // why that request is nested inside this success callback.
            TencentOpenAPI.openid(token, new Callback() {

                @Override
                public void onSuccess(Object object) {
                    OpenId openIdObj = (OpenId) object;
                    final String openId = openIdObj.getOpenId();
                    jointInfo.setOpen_id(openId);

                    TencentOpenAPI.userInfo(token, appId,
                            openId, new Callback() {

                                @Override
                                public void onSuccess(Object obj) {
                                    UserInfo userInfo = (UserInfo) obj;
                                    // Gives the current thread a Looper before the toast or screen
                                    // callbacks run; Android needs one to create a Toast off the
                                    // main thread.
                                    Looper.prepare();
                                    jointInfo.setNickname(userInfo
                                            .getNickName());
                                    // If FROM_TYPE matches neither constant, or the security
                                    // screen is gone, the nickname is stored but no screen is
                                    // notified.
                                    if (FROM_BIND_AFTER_LOGIN.equals(FROM_TYPE)
                                            && SettingAccountSecurityActivity.accountSecurityActivity != null) {
                                        SettingAccountSecurityActivity.accountSecurityActivity.qqLoginSuccess();
                                    } else if (FROM_BIND_BEFORE_LOGIN.equals(FROM_TYPE)) {
                                        LoginFragment.getinstance().qqLoginSuccess();
                                    }
                                    FROM_TYPE = "";
                                }

                                @Override
                                public void onFail(int ret, String msg) {
                                    Looper.prepare();
                                    CustomToast.makeText(context,
                                            R.string.login_error,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                }

                @Override
                public void onFail(int ret, String msg) {
                    Looper.prepare();
                    CustomToast.makeText(context, R.string.login_error,
                            Toast.LENGTH_LONG).show();
                }
            });

        }
    }
}
