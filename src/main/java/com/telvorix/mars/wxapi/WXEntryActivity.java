/*
 * Receives the WeChat SDK's result intents and routes each outcome to the screen that started the
 * request. onCreate and onNewIntent pass the incoming intent to the shared API object in
 * SDKConstant, which calls back onResp. onResp branches on the result code and then on
 * SDKConstant.shareWXFlag, which the caller must set before starting the request. Flag 1 sends the
 * auth code to the login fragment, 2 shows a share-success toast, and 3 sends the code to the
 * account security screen. Every branch closes the activity, so it never stays visible after a
 * result.
 */
package com.telvorix.mars.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginFragment;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // The API object is shared static state, so it is created here only when nothing earlier
        // in the process has set it.
        if (SDKConstant.mWXApi == null) {
            SDKConstant.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        SDKConstant.mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this result rather than the one
        // that first launched the activity.
        setIntent(intent);
        SDKConstant.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //可以从 (SendAuth.Resp)resp 拿到code，去请求token
                String code = "";
                // With ERR_OK the response is only cast to SendAuth.Resp for flags 1 and 3; a
                // share result (flag 2) carries no auth code.
                if (SDKConstant.shareWXFlag == 1) {
                    code = ((SendAuth.Resp) resp).code;
                    finish();
                    LoginFragment.getinstance().marsWXLogin(code, getApplicationContext()); // 登陆
                } else if (SDKConstant.shareWXFlag == 2) {
                    // 分享  这里处理第三SDK的回调以及提示信息数据
                    CustomToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (SDKConstant.shareWXFlag == 3) {
                    code = ((SendAuth.Resp) resp).code;
                    finish();
                    // The static reference can be null when that screen is not alive, in which
                    // case the code is dropped and the activity just closes.
                    if (SettingAccountSecurityActivity.accountSecurityActivity != null) {
                        SettingAccountSecurityActivity.accountSecurityActivity
                                .marsWXLogin(code, getApplicationContext());
                    }
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                CustomToast.makeText(this, R.string.cancel, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                CustomToast.makeText(this, R.string.reject_aoth, Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Communication errors and any unlisted code close the activity without a message.
            case BaseResp.ErrCode.ERR_COMM:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
