/*
 * Shows which sign-in methods (phone, WeChat, QQ, Weibo) are bound to the current account and lets
 * the user bind the missing ones or change the password. Binding state comes from UserInfoUtil
 * strings and drives each row's text, colour, clickability and visibility. Each binding flow ends
 * in mPresenter.bindAfterLogin: onActivityResult for phone, setWxInfo for WeChat, qqLoginSuccess
 * for QQ and AuthListener for Weibo. The success callbacks then ask the presenter for the auth
 * list again.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.thirdsdk.qq.QqAuthReceiver;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.AssociatePhoneActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.GetPsdFromPhoneActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginContract;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginPresenter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;

/**
 * 设置-账号与安全
 */
public class SettingAccountSecurityActivity extends BaseActivity implements LoginContract.LoginView {

    @InjectView(R.id.action_back)
    ImageView mActionBack;
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.binding_tip)
    TextView mBindingTip;
    @InjectView(R.id.binding_phone_layout)
    RelativeLayout mBindingPhoneLayout;
    @InjectView(R.id.binding_wechat_layout)
    RelativeLayout mBindingWechatLayout;
    @InjectView(R.id.binding_qq_layout)
    RelativeLayout mBindingQqLayout;
    @InjectView(R.id.binding_weibo_layout)
    RelativeLayout mBindingWeiboLayout;
    @InjectView(R.id.binding_change_pwd_layout)
    RelativeLayout mBindingChangePwd;
    @InjectView(R.id.binding_phone_status)
    TextView mBindingPhoneStatus;
    @InjectView(R.id.binding_wechat_status)
    TextView mBindingWechatStatus;
    @InjectView(R.id.binding_qq_status)
    TextView mBindingQqStatus;
    @InjectView(R.id.binding_weibo_status)
    TextView mBindingWeiboStatus;

    /**
     * Assigned only in setPresenter; every binding request and auth-list refresh goes through it.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Built in onCreate from mAuthInfo. onActivityResult forwards every request code other than
     * the phone one to it so a Weibo authorization can finish.
     */
    protected SsoHandler mSsoHandler;
    /**
     * Sent as the country code when opening the phone check screen, and nothing here changes it.
     */
    private String mCountryCode = "86";
    /**
     * Points to the most recently created instance and is overwritten on every onCreate. It is
     * cleared when that instance is destroyed.
     */
    public static SettingAccountSecurityActivity accountSecurityActivity;
    /**
     * Used only by bindingPhone, so onActivityResult can tell the phone result apart from Weibo
     * callbacks.
     */
    private int REQUEST_BINDING_OPE_AFTER_LOGIN = 0x01;
    /**
     * Holds the token from the latest Weibo authorization and is replaced on each onComplete.
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account_security);
        // Injection must follow setContentView, and every later step in onCreate uses the injected
        // fields.
        ButterKnife.inject(this);
        setTitle();
        mAuthInfo = new AuthInfo(getApplicationContext(),
                "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "");
        mSsoHandler = new SsoHandler(this,mAuthInfo);
        setListeners();
        // The new presenter is handed this view and is not stored here; mPresenter is filled only
        // when setPresenter is called.
        new LoginPresenter(this);
        accountSecurityActivity = this;
        getSettings();
        // Must run after setListeners. Setting a click listener makes a view clickable, and this
        // call then makes bound rows unclickable again; in the other order, bound rows would stay
        // clickable.
        setBindingStatus();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that still owns the static reference clears it. Destroying an older
        // instance after a newer one's onCreate leaves the newer reference in place.
        if (accountSecurityActivity == this) {
            accountSecurityActivity = null;
        }
        super.onDestroy();
    }

    public void setListeners() {
        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });

        mBindingChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               changePwd();
            }
        });

        mBindingPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingPhone();
            }
        });

        mBindingWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party binding needs a bound phone first. An empty phone string shows a
                // toast and returns before any network check.
                if("".equals(UserInfoUtil.getPhoneBindingInfo(getApplicationContext()))){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.bindingphonefirst),Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no network or no WeChat client, only a long toast is shown and no request
                // is sent.
                if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                    if (SDKConstant.mWXApi.isWXAppInstalled()) {
                        // Sets the shared flag, then builds an auth request with the userinfo
                        // scope, which sendReq hands to the WeChat client.
                        SDKConstant.shareWXFlag = 3;
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "YOHO有货";
                        SDKConstant.mWXApi.sendReq(req ) ;
                    } else {
                        showLongToast("未检测到微信客户端,请安装");
                    }
                } else {
                    showLongToast(R.string.net_work_error);
                }
            }
        });

        mBindingQqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(UserInfoUtil.getPhoneBindingInfo(getApplicationContext()))){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.bindingphonefirst),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                    // The static FROM_TYPE tag is written before startActivity, so it is already
                    // in place while the QQ auth view runs.
                    QqAuthReceiver.FROM_TYPE = "from_bind_after_login";
                    Intent intent = new Intent(getApplicationContext(), TAuthView.class);
                    intent.putExtra("client_id", "YOUR_QQ_APP_ID");
                    intent.putExtra("scope", "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
                    intent.putExtra("target", "_slef");
                    startActivity(intent);
                } else {
                    showLongToast(R.string.net_work_error);
                }
            }
        });

        mBindingWeiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(UserInfoUtil.getPhoneBindingInfo(getApplicationContext()))){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.bindingphonefirst),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                    // The handler's result returns through onActivityResult, which forwards
                    // non-phone request codes to authorizeCallBack; the outcome then reaches
                    // AuthListener.
                    mSsoHandler.authorize(new AuthListener());
                } else {
                    showLongToast(R.string.net_work_error);
                }
            }
        });

    }

    @Override
    public void startSetPhoneActivity() {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        showLongToast(R.string.binding_ok);
        //绑定成功后发送网络请求刷新
        mPresenter.getAuthList();
    }

    /**
     * Opens the phone check screen for a password change. It passes the user id, the bound phone,
     * mCountryCode (86 here), associate set to true and FROM_TYPE as the string 0x1.
     */
    @Override
    public void updatePassword(UserInfoEntity userInfoEntity) {
        Intent intent = new Intent(this,
                CheckPhoneNumActivity.class);
        intent.putExtra("uid",
                UserInfoUtil.getuId(getApplicationContext()));
        intent.putExtra("mobile", UserInfoUtil.getPhoneBindingInfo(getApplicationContext()));
        intent.putExtra("countryCode", mCountryCode);
        intent.putExtra("associate", true);
        intent.putExtra("FROM_TYPE", "0x1");
        startActivity(intent);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent binds, using the phone extra as a MOBILE binding;
        // a cancelled screen does nothing.
        if(REQUEST_BINDING_OPE_AFTER_LOGIN == requestCode){
            //get phone number
            if(resultCode == Activity.RESULT_OK && data != null){
                String bindingMobile = data.getExtras().getString("phone");
                mPresenter.bindAfterLogin(bindingMobile,YohoMarsConst.THIRD_PARTY_TYPES.MOBILE);
            }
        }else{
             // Every other request code goes to the Weibo handler when one exists.
             if(mSsoHandler != null){
                 mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
             }
        }
    }

    /**
     * Passes the WeChat authorization code to the presenter with the app credentials and the
     * authorization_code grant type. setWxInfo binds the union id from whatever entity it later
     * receives.
     */
    public void marsWXLogin(String wxOauthCode, Context context){
        mPresenter.getWXOauthInfo("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET",wxOauthCode,"authorization_code");
    }


    public void setTitle() {
        mTitle.setText(getResources().getString(R.string.account_security));
    }

    /**
     * Shared by all four rows: bound shows the bound string in the selected colour, and unbound
     * shows the unbinding string in the unselected colour.
     */
    private void setViewBoundStatus(TextView textView, boolean bound) {
        if (bound) {
            textView.setText(getResources().getString(R.string.bound));
            textView.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        } else {
            textView.setText(getResources().getString(R.string.unbinding));
            textView.setTextColor(getResources().getColor(R.color.secondary_unselected));
        }
    }
    /**
     * Hides the change-password row and blocks clicks on it unless a phone is bound, so a password
     * change needs a phone.
     */
    private void setChangePwdStatus(boolean phone_bound){
      if(phone_bound){
          mBindingChangePwd.setVisibility(View.VISIBLE);
      }else{
          mBindingChangePwd.setVisibility(View.GONE);
      }
      mBindingChangePwd.setClickable(phone_bound);
    }
    /**
     * The bind-a-phone tip is the inverse of phone binding: it is visible only while no phone is
     * bound.
     */
    private void setBindingPhoneTipStatus(boolean phone_bound){
      if(phone_bound == false){
          mBindingTip.setVisibility(View.VISIBLE);
      }else{
          mBindingTip.setVisibility(View.GONE);
      }
    }

    /**
     * Only an empty string counts as unbound; any other value, null included, counts as bound. For
     * example, a non-empty QQ value shows the bound text and makes the QQ row unclickable, while
     * an empty one shows the unbinding text and leaves the row clickable.
     */
    public void setBindingStatus() {
        //phone
        setPhoneBindStatus(!"".equals(UserInfoUtil.getPhoneBindingInfo(getApplicationContext())));
        //wechat
        setWechatBindStatus(!"".equals(UserInfoUtil.getWechatBindingInfo(getApplicationContext())));
        //qq
        setQqBoundStatus(!"".equals(UserInfoUtil.getQqBindingInfo(getApplicationContext())));
        //weibo
        setWeiBoBoundStatus(!"".equals(UserInfoUtil.getWeiboBindingInfo(getApplicationContext())));

    }

    /**
     * Unlike the other rows, a bound phone shows the stored number itself instead of the bound
     * string. The same flag also drives the tip and the change-password row.
     */
    private void setPhoneBindStatus(boolean bound){
        if(bound == false){
            setViewBoundStatus(mBindingPhoneStatus, bound);
        }else{
            mBindingPhoneStatus.setText(UserInfoUtil.getPhoneBindingInfo(getApplicationContext()));
            mBindingPhoneStatus.setTextColor(getResources().getColor(R.color.secondary_selected_color));
         }
        // A bound row stops taking clicks, so binding can only start from an unbound row.
        mBindingPhoneLayout.setClickable(!bound);
        setBindingPhoneTipStatus(bound);
        //改密码显示状态
        setChangePwdStatus(bound);
    }
    private void setWechatBindStatus(boolean bound){
        setViewBoundStatus(mBindingWechatStatus, bound);
        mBindingWechatLayout.setClickable(!bound);
    }
    private void setQqBoundStatus(boolean bound){
        setViewBoundStatus(mBindingQqStatus, bound);
        mBindingQqLayout.setClickable(!bound);
    }
    private void setWeiBoBoundStatus(boolean bound){
        setViewBoundStatus(mBindingWeiboStatus, bound);
        mBindingWeiboLayout.setClickable(!bound);
    }

    /**
     * Checks the phone binding again even though the row is hidden without one, so every path to
     * this screen still needs a bound phone.
     */
    private void changePwd(){
        if(!"".equals(UserInfoUtil.getPhoneBindingInfo(getApplicationContext()))){
            Intent mIntent = new Intent(getApplicationContext(), GetPsdFromPhoneActivity.class);
            startActivity(mIntent);
        }
    }
    private void bindingPhone(){
        // Opened for a result so onActivityResult can bind the returned number; showback is passed
        // as true.
        Intent intent = new Intent(this, AssociatePhoneActivity.class);
        intent.putExtra("showback", true);
        startActivityForResult(intent, REQUEST_BINDING_OPE_AFTER_LOGIN);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void setThirdPartyBindResult(UserInfoEntity userInfoEntity) {
        Toast.makeText(getApplicationContext(),"绑定成功",Toast.LENGTH_SHORT).show();
        mPresenter.getAuthList();
    }

    @Override
    public void setCheckBindPhoneResult(BaseResponse response) {
    }


    @Override
    public void setWxInfo(WXInfoEntity entity) {
        // A null entity is ignored; otherwise its union id is bound as a WECHAT account.
        if(entity != null){
            mPresenter.bindAfterLogin(entity.getUnionid(), YohoMarsConst.THIRD_PARTY_TYPES.WECHAT);
        }
    }

    /**
     * Asks YohoIntentService for the auth list by putting get_auth_list in the command_tag extra;
     * this method neither waits for nor reads a reply.
     */
    private void getSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("command_tag", "get_auth_list");
        Intent intent = new Intent();
        intent.setClass(this, YohoIntentService.class);
        intent.putExtras(bundle);
        startService(intent);
    }
    @Override
    public void bindAfterLoginSucc(BaseResponse baseResponse) {
        mPresenter.getAuthList();
    }



    /**
     * Reads the open id and open type from the shared JointInfo singleton, so it must be called
     * only after JointInfo holds the QQ result.
     */
    public void qqLoginSuccess() {
        JointInfo jointInfo = JointInfo.getInstance();
        mPresenter.bindAfterLogin(jointInfo.getOpen_id(), jointInfo.getOpen_type());
    }

    /**
     * Receives the Weibo authorization outcome from the SSO handler started by the Weibo row.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session resets JointInfo and binds the Weibo uid as a SINA account. An
            // invalid one shows the failure string, with the returned code added on a new line
            // when the bundle has a non-empty code.
            if (mAccessToken.isSessionValid()) {
                mAccessToken.getRefreshToken();//获取刷新代码
                JointInfo.newInstance();
                mPresenter.bindAfterLogin(mAccessToken.getUid(),YohoMarsConst.THIRD_PARTY_TYPES.SINA);

            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                showShortToast(message);
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {
           // Errors are only logged, and the user sees no message.
           Logger.d("e://"+e.getMessage());
        }

        @Override
        public void onCancel() {
            // Cancelling shows a long toast and binds nothing.
            Toast.makeText(getApplicationContext(),
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }
    }
}
