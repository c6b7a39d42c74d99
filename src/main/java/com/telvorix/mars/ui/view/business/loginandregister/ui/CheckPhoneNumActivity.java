/*
 * Drives the screen where a user enters an SMS verification code, with the flow picked by the
 * FROM_TYPE extra: register, find password, bind phone or quick login. onCreate builds a
 * CheckPhonePresenter, whose constructor hands itself back through setPresenter. It then reads the
 * launch extras, starts the 60-second resend countdown and wires the buttons. The check button
 * sends the code to the presenter, which answers through setValidMobileCode or setLoginSuccess;
 * those open the next screen or return a result. The resend button may first reveal an image
 * verification view, depending on a flag the presenter stores in shared preferences.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPhoneNumActivity extends BaseActivity implements RegisterContract.CheckPhoneView {

    /**
     * Intent extra keys shared with other screens; MOBLIE and COUNTRY_CODE are also used as extra
     * names when forwarding the number to EnterPasswordActivity.
     */
    public static final String MOBLIE = "mobile";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String ASSOCIATE = "associate";

    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String IS_MOBILE_REGISTER = "is_mobile_register";
    public static final String IS_FROM_POP = "IS_FROM_POP";

    /**
     * Values of the FROM_TYPE extra, compared with equals. When a code is resent, any value other
     * than these four falls to the register branch, including an absent extra.
     */
    public static final String FROM_FIND_PWD = "0x1";
    public static final String FROM_REGISTER = "0x2";
    public static final String FROM_BINDING_PHONE = "0x3";
    public static final String FROM_QUICK_LOGIN = "0x4";

    private String mUid;
    private String mMobile;
    private String mCountryCode;
    private String mAuothCode;
    private TextView vPhoneNum;
    private boolean mIsAssociateFlag;
    private boolean mIsQuickLoginFlag;
    private TelvoRixEditText vAuothEditText = null;
    private Button vCheck = null;
    private ImageButton vBack = null;
    private Button vRetrieved = null;
    private LinearLayout vContactCustomerserviceLayout;
    /**
     * Seconds left on the resend countdown. setSendButton resets it to 60, the timer thread reads
     * it and the handler decrements it on the main thread.
     */
    private int time = 60;
    private Timer timer = null;
    /**
     * Created in init on the main thread, so the timer's messages are handled there, where the
     * resend button may be changed.
     */
    private Handler handler;

    private RegisterContract.CheckPhonePresenter mCheckPhonePresenter;

    //不同业务所走分支
    private boolean mIsMobileRegister = true;
    private boolean isFromPop;
    /**
     * Overwritten from the intent in init whenever an intent is present, so this default only
     * holds without one.
     */
    private String mFromType = FROM_REGISTER;

    /**
     * Hidden until a resend tap needs image verification; its click index is then sent with the
     * code request.
     */
    private TelvoRixImageVerifyView imageVerifyView;// 安全验证模块

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_checkphone);
        // The presenter's constructor calls setPresenter, so this must run before init, which
        // calls getSystemConfig on mCheckPhonePresenter.
        new CheckPhonePresenter(this);
        // Views are looked up before init because init writes to vPhoneNum, the customer service
        // layout and the resend button.
        findViews();
        init();
        setListeners();
    }

    protected void findViews() {
        vPhoneNum = (TextView) findViewById(R.id.phoneNum);
        vAuothEditText = (TelvoRixEditText) findViewById(R.id.check_num_ed);
        imageVerifyView = (TelvoRixImageVerifyView) findViewById(R.id.image_verify_view);
        vCheck = (Button) findViewById(R.id.check);
        vBack = (ImageButton) findViewById(R.id.checkcode_btnback);
        vRetrieved = (Button) findViewById(R.id.check_resend_btn);
        vContactCustomerserviceLayout = (LinearLayout) findViewById(R.id.bottom_contact_customerservice_layout);
    }

    protected void init() {
        // The config arrives asynchronously and is only stored, so an early resend tap may still
        // read a value saved earlier or the default.
        mCheckPhonePresenter.getSystemConfig();//获取系统配置

        Intent intent = getIntent();
        if (intent != null) {
            mUid = intent.getStringExtra("uid");
            mMobile = intent.getStringExtra(MOBLIE);
            mCountryCode = intent.getStringExtra(COUNTRY_CODE);
            mIsAssociateFlag = intent.getBooleanExtra(ASSOCIATE, false);//关联手机号进入验证手机页
            mFromType = intent.getStringExtra(FROM_TYPE);//标记是从哪个页面进入
            mIsMobileRegister = intent.getBooleanExtra(IS_MOBILE_REGISTER, true);//绑定手机号的方式(false的情况下是快捷登录绑定)
            isFromPop = intent.getBooleanExtra(IS_FROM_POP, false);
        }
        // Quick login is the only type that checks the code with verifySmsCode and logs in
        // directly instead of going through setValidMobileCode.
        if(FROM_QUICK_LOGIN.equals(mFromType)){//快捷登录验证手机
            mIsQuickLoginFlag =true;
        }
        vPhoneNum.setText(mMobile);

        if (mIsAssociateFlag) {//关联手机号隐藏客服
            vContactCustomerserviceLayout.setVisibility(View.GONE);
        }else{
            vContactCustomerserviceLayout.setVisibility(View.VISIBLE);
        }
        // What 1 shows the current seconds and then decrements, so a fresh countdown shows 60, 59
        // down to 1. What 2 is posted once time reaches 0; it restores the resend button and
        // cancels the timer.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        vRetrieved.setText(getResources().getString(R.string.re_message2, time));
                        vRetrieved.setTextColor(getResources().getColor(R.color.pure_white));
                        time--;
                        break;
                    case 2:
                        vRetrieved.setEnabled(true);
                        vRetrieved.setText(getResources().getString(R.string.re_message));
                        vRetrieved.setBackgroundResource(R.drawable.send_code_again);
                        vRetrieved.setTextColor(getResources().getColor(R.color.green_code));
                        if (timer != null) {
                            timer.cancel();
                        }
                        break;
                }
            }
        };
        // The countdown starts on entry, so the resend button stays disabled for the first 60
        // seconds on this screen.
        setSendButton();
    }

    protected void setListeners() {
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the code is checked for emptiness, so with no
                // network the empty-code toast never appears.
                mAuothCode = vAuothEditText.getText().toString();
                boolean isNetworkOK = MarsSystemUtil.isNetworkAvailable(getApplicationContext());//判断网络
                if(isNetworkOK) {
                    if (StringUtil.isEmpty(mAuothCode)) {
                        showShortToast(R.string.null_verifycode);
                    } else {
                        // Quick login goes to verifySmsCode, whose success lands in
                        // setLoginSuccess; every other type goes to validMobileCode and then
                        // setValidMobileCode.
                        if(!mIsQuickLoginFlag) {
                            mCheckPhonePresenter.validMobileCode(mMobile, mAuothCode);
                        }else{
                            mCheckPhonePresenter.verifySmsCode(mMobile, mAuothCode);
                        }
                    }
                }else{
                    showShortToast(R.string.net_work_error);
                }
            }
        });
        vRetrieved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新发送获取验证码 //判断是否显示图形验证码
                boolean isShowImageSafe = false;
                SharedPrefUtil mSharedPrefUtil = SharedPrefUtil.instance(v.getContext());
                String showImageValidate = mSharedPrefUtil.getString("shared_pref_key_image_validate", "0");
                // Image verification applies only when the stored flag is "1"; the default "0"
                // covers a config that never arrived.
                if ("1".equals(showImageValidate)) {
                    // The first tap with the flag set only reveals the view and returns. The next
                    // tap finds it visible, skips this block and sends the request with the chosen
                    // click index. Binding never shows it.
                    if (imageVerifyView.getVisibility() == View.GONE) {//当前图形验证控件没有显示
                        if (!FROM_BINDING_PHONE.equals(mFromType)) {
                            isShowImageSafe = true;
                        }
                    }
                }

                if (isShowImageSafe) {
                    imageVerifyView.setVisibility(View.VISIBLE);
                    // For quick login and register, the url set here is the same string later
                    // passed as fromPage to mobileCode.
                    if(FROM_QUICK_LOGIN.equals(mFromType)) {
                        imageVerifyView.setUrl("aFP_Nlogin");
                    }else{
                        imageVerifyView.setUrl("aFP_QLoginReGetVCode");
                    }
                    return;
                }

                // The countdown for these mobileCode requests restarts only when the presenter
                // reports success through setContent. Binding passes an empty click index and
                // "false", as it never shows the image view.
                if(FROM_QUICK_LOGIN.equals(mFromType)) {
                    //登录
                    mCheckPhonePresenter.mobileCode(mMobile, "login", "", "", "aFP_Nlogin", imageVerifyView.getClickIndex(), "true");
                }else if(FROM_BINDING_PHONE.equals(mFromType)){
                    //绑定
                    mCheckPhonePresenter.mobileCode(mMobile, "", "", "", "aFP_QLoginReGetVCode", "", "false");
                }else if(FROM_FIND_PWD.equals(mFromType)){
                    //找回密码
                    if (mMobile != null && !"".equals(mMobile)) {
                        UserInfo data = new UserInfo();
                        data.setAccount(mMobile);
                        data.setPattern("1");
                        mCheckPhonePresenter.findPwd(data, "aFP_NForgetPasswordView", imageVerifyView.getClickIndex());
                        // findPwd's success callback does nothing, so the countdown restarts right
                        // after the request is sent, not when it succeeds.
                        setSendButton();
                    } else {
                        showShortToast(R.string.forgetpassword_phone_null);
                    }
                }else{
                    //注册
                    mCheckPhonePresenter.mobileCode(mMobile, "", "", "", "aFP_QLoginReGetVCode", imageVerifyView.getClickIndex(), "true");
                }
            }
        });
    }


    /**
     * Disables the resend button and starts a fresh one-second timer, cancelling any running one
     * first so two timers never tick the same counter. The first tick fires immediately and posts
     * what 1.
     */
    public void setSendButton() {
        vRetrieved.setEnabled(false);
        vRetrieved.setBackgroundResource(R.drawable.send_code_diseable);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        time = 60;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time <= 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);//只是getCode 页面按钮的倒计时
    }


    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<MobileCodeEntity> mobileCodeEntity) {
        setSendButton();
    }

    @Override
    public void setPresenter(RegisterContract.CheckPhonePresenter presenter) {
        mCheckPhonePresenter = presenter;
    }


    /**
     * Routes the user after validMobileCode succeeds, keeping the uid from the response. A
     * FROM_TYPE matching none of the three branches leaves the screen open.
     */
    @Override
    public void setValidMobileCode(MobileCodeEntity mobileCodeEntity) {
        Intent intent = new Intent();

        mUid = mobileCodeEntity.getUid();
        if(FROM_REGISTER.equals(mFromType)){//注册
            intent.setClass(this, EnterPasswordActivity.class);
            intent.putExtra(MOBLIE, mMobile);
            intent.putExtra(COUNTRY_CODE, mCountryCode);
            intent.putExtra(IS_FROM_POP, isFromPop);
            startActivity(intent);
            finish();
        }else if(FROM_FIND_PWD.equals(mFromType)){//找回密码
            intent.putExtra("mobile", mMobile);
            intent.putExtra("uid", mUid);
            intent.setClass(this, SetNewPasswordActivity.class);
            startActivity(intent);
            finish();
        }else if(FROM_BINDING_PHONE.equals(mFromType)){//绑定手机号
            // When true, the phone goes back to the caller at once. When false,
            // EnterPasswordActivity first asks for a password under request code 2, which
            // onActivityResult handles.
            if(mIsMobileRegister){
                intent.putExtra("phone", mMobile);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                intent.setClass(this, EnterPasswordActivity.class);
                intent.putExtra("from_which", EnterPasswordActivity.FROM_BIND);  // 用于标识是从第三方登录进入密码界面的
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void setLoginSuccess(UserInfoEntity userInfoEntity) {
        // Saves the uid and session code from the login response and sets the register prompt
        // counter to 3 before calling LoginFragment's static follow-up methods.
        SharedPrefUtil.instance(this).putString("shared_pref_key_uid", userInfoEntity.getUid());
        SharedPrefUtil.instance(this).putString("shared_pref_key_session_code", userInfoEntity.getSessionCode());
        SharedPrefUtil.instance(this).putInt("shared_pref_key_show_register_time", 3);//表示第三次，不再提示关联手机号
        showShortToast(R.string.login_ok);
        LoginFragment.getSettings();
        LoginFragment.checkPermission();
        LoginFragment.getYouzanSession();
        // A pending intent kept on LoginAndRegisterActivity is started once and then cleared; with
        // none, this screen and the login fragment's activity both close.
        if (LoginAndRegisterActivity.mIntent != null) {
            startActivity(LoginAndRegisterActivity.mIntent);
            LoginAndRegisterActivity.mIntent = null;
        } else {
            noAnimFinish();
            LoginFragment.getinstance().getActivity().finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child result leaves this screen open.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 2:
                Intent intent = new Intent();
                intent.putExtra("phone", mMobile);
                // Returns the password entered in EnterPasswordActivity together with the phone to
                // whoever started this screen for a result.
                intent.putExtra("password", data.getStringExtra("password"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer thread from posting to the handler after the activity is
        // gone.
        if(timer != null){
            timer.cancel();
            timer = null;
        }

    }
}
