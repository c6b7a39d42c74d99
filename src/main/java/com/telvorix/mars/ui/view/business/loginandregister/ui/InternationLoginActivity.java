/*
 * Logs a user in with an account, a password and a country dialling code. The login button is
 * enabled only while both fields hold text. Tapping it checks the network, validates the input in
 * doLogin and sends a Type.LOGIN request through the LoginContract presenter. The request carries
 * the same page key that the optional image check uses. The country picker, opened from the
 * account field's head text or icon, returns a name shown in that head and a code stored for the
 * request. Of the LoginView callbacks, only showError and setContent act on results; success is
 * handed to LoginFragment and this screen closes.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.model.Type;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

public class InternationLoginActivity extends BaseActivity implements LoginContract.LoginView {

    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private static final int REQUEST_COUNTRY_NAME = 1; // 国籍

    private ImageButton vInternationLoginBackbtn;

    private TelvoRixEditText vInternationLoginLoginusername;
    private TelvoRixEditText vInternationLoginLoginpassword;
    private Button vInternationLoginBtn;
    private Context mContext;
    /**
     * Sent as the request's area; stays "86" unless the picker returns another code.
     */
    private String mCountryCode = "86";
    /**
     * Assigned only through setPresenter; doLogin calls it, so it must be set before the first
     * login tap.
     */
    private LoginContract.Presenter mPresenter;

    /**
     * Snapshots of the fields, taken at the start of each doLogin call.
     */
    private String userName;
    private String pwd;
    private String imageVerifyCode;

    private TelvoRixImageVerifyView imageVerifyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginPresenter(this);
        // The layout must be set before findViews reads views from it, and setListeners needs
        // those views.
        setContentView(R.layout.activity_internationlogin);
        mContext = this;
        findViews();
        setListeners();
    }

    protected void findViews() {
        vInternationLoginBackbtn = (ImageButton) findViewById(R.id.internation_Login_backbtn);

        vInternationLoginLoginusername = (TelvoRixEditText) findViewById(R.id.internation_Login_loginusername);
        vInternationLoginLoginpassword = (TelvoRixEditText) findViewById(R.id.internation_Login_loginpassword);

        imageVerifyView = (TelvoRixImageVerifyView) findViewById(R.id.image_verify_view);

        vInternationLoginBtn = (Button) findViewById(R.id.internation_Login_btn);

        // The image check is shown only when the stored flag is "1"; a missing key reads as "0"
        // and hides it.
        if ("1".equals(SharedPrefUtil.instance(this).getString("shared_pref_key_image_validate", "0"))) {
            imageVerifyView.setVisibility(View.VISIBLE);
            imageVerifyView.setUrl("aFP_NInternationalView");
        } else {
            imageVerifyView.setVisibility(View.GONE);
        }
    }

    protected void setListeners() {
        vInternationLoginBackbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InternationLoginActivity.this.finish();
            }
        });

        // The head text and the icon both open the same picker with the same request code, so
        // onActivityResult treats them alike.
        vInternationLoginLoginusername.setHeadTextClickListeener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);//获取国籍
            }
        });
        vInternationLoginLoginusername.setIconImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);//获取国籍
            }
        });

        vInternationLoginLoginusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks its own new text plus the other field's current text, so the
                // button is enabled only when both are non-empty; for example, clearing the
                // password disables it even with an account typed.
                if (s.length() > 0 && vInternationLoginLoginpassword.getText().length() > 0) {
                    vInternationLoginBtn.setEnabled(true);
                    vInternationLoginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
                } else {
                    vInternationLoginBtn.setEnabled(false);
                    vInternationLoginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vInternationLoginLoginpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && vInternationLoginLoginusername.getText().length() > 0) {
                    vInternationLoginBtn.setEnabled(true);
                    vInternationLoginBtn.setBackgroundResource(R.drawable.selector_loginorregist);
                } else {
                    vInternationLoginBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vInternationLoginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vInternationLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again in doLogin; either way, an unavailable
                // network only shows the error toast.
                if (MarsSystemUtil.isNetworkAvailable(mContext)) {
                    doLogin();
                } else {
                    showLongToast(getResources().getString(
                            R.string.net_work_error));
                }
            }
        });
    }


    /**
     * 登陆
     */
    private void doLogin() {
        userName = vInternationLoginLoginusername.getText();
        pwd = vInternationLoginLoginpassword.getText().toString();
        imageVerifyCode = imageVerifyView.getClickIndex();
        if (MarsSystemUtil.isNetworkAvailable(mContext)) {

            // Validation stops at the first failure and focuses the offending field, in this
            // order: empty account, whitespace in the account, empty password, then a password
            // length outside 6 to 20. Both-empty and account-empty give the same message.
            if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(pwd)) {
                showLongToast("账号信息不能为空，请重新输入！");
                vInternationLoginLoginusername.requestFocus_text();
                vInternationLoginLoginusername.setCursorVisible(true);
                vInternationLoginLoginusername.setSelection(userName.length());//光标放至最后
                return;
            } else if (StringUtil.isEmpty(userName)) {
                vInternationLoginLoginusername.requestFocus_text();
                vInternationLoginLoginusername.setCursorVisible(true);
                vInternationLoginLoginusername.setSelection(userName.length());
                showLongToast("账号信息不能为空，请重新输入！");
                return;
            } else if (userName.matches("^(\\s|.*\\s+.*)$")) {
                vInternationLoginLoginusername.requestFocus_text();
                showLongToast("你填写的账号格式不正确");
                return;
            }

            if (StringUtil.isEmpty(pwd)) {
                vInternationLoginLoginpassword.requestFocus();
                vInternationLoginLoginpassword.setCursorVisible(true);
                vInternationLoginLoginpassword.setSelection(pwd.length());
                showLongToast("密码不能为空，请重新输入！");
                return;
            } else if (pwd.length() < 6 || pwd.length() > 20) {
                vInternationLoginLoginpassword.requestFocus();
                vInternationLoginLoginpassword.setCursorVisible(true);
                vInternationLoginLoginpassword.setSelection(pwd.length());
                showLongToast("密码6-20位，请重新输入！");
                return;
            }

            // The keyboard is hidden only once every check has passed.
            SystemUtil.hideKeyboard(vInternationLoginLoginusername);
            if (MarsSystemUtil.isNetworkAvailable(mContext)) {

                UserInfo userinfo = new UserInfo();
                userinfo.setAccount(userName);
                userinfo.setPassword(pwd);
                userinfo.setArea(mCountryCode);
                // The page key matches the one given to the image view's setUrl, and its click
                // index is sent with the account, password and area.
                mPresenter.loginAndRegister(userinfo, Type.LOGIN, "aFP_NInternationalView", imageVerifyCode);
            }
        } else {
            super.showLongToast(getResources().getString(
                    R.string.net_work_error));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The account head shows the picked country's name, while its code goes into
            // mCountryCode for the next login; resultCode is not checked, and a return without
            // data changes nothing.
            case REQUEST_COUNTRY_NAME:// 跳转到国籍界面
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vInternationLoginLoginusername.setHeadText(bundle.getString("countryName"));
                        mCountryCode = bundle.getString("countryCode");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void showError(String msg) {
        // Only shows the message; the fields keep their text so the user can retry.
        showShortToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * On success the login page that opened this screen keeps the user as its own login does
     * (session, settings, permissions, its 登录成功 toast, the screen that asked for the login) and
     * closes; so does this screen.
     */
    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        LoginFragment.getinstance().setContent(userInfoEntity);
        finish();
    }

    /**
     * Left empty, like the other LoginView callbacks below apart from setPresenter and getContext.
     */
    @Override
    public void updatePassword(UserInfoEntity userInfoEntity) {

    }


    @Override
    public void setPresenter(LoginContract.Presenter Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    public void startSetPhoneActivity() {

    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity.
        return getApplicationContext();
    }

    @Override
    public void setThirdPartyBindResult(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void setCheckBindPhoneResult(BaseResponse response) {

    }

    @Override
    public void setWxInfo(WXInfoEntity entity) {

    }

    @Override
    public void bindAfterLoginSucc(BaseResponse response) {

    }
}
