/*
 * Screen where the user sets a password after entering a phone number. Intent extras supply the
 * number, country code, origin and pop flag. On confirm, checkPsd classifies the input and only a
 * valid password goes further. When the screen was opened for binding, the password is returned to
 * the caller through setResult. Otherwise a UserInfo is built and the LoginPresenter is asked to
 * register. mIsModifying blocks repeat submissions until showError clears it. setContent stores
 * the returned uid and session, records the registration and starts several YohoIntentService
 * commands before moving on.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.model.Type;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterPasswordActivity extends  BaseActivity implements LoginContract.LoginView {
    /**
     * Intent extra key that selects between FROM_REGISTER and FROM_BIND.
     */
    public static final String FROM_WHICH = "from_which";
    public static final int FROM_REGISTER = 1;
    public static final int FROM_BIND = 2;

    /**
     * Result codes from checkPsd, in the order the checks run: empty, shorter than 6, longer than
     * 20, disallowed characters, valid.
     */
    private static final int STATUE_ONE = 1;
    private static final int STATUE_TWO = 2;
    private static final int STATUE_THREE = 3;
    private static final int STATUE_FOUR = 4;
    private static final int STATUE_FIVE = 5;

    private ImageButton btnback;
    private EditText vPsd;
    private ImageView vDelimg;
    private ImageView vShow;
    private Button vOk;
    /**
     * Flips on each tap of vShow. While it is true the next tap masks the password; while it is
     * false the next tap reveals it.
     */
    private boolean isShow = true;
    private String mNewPsd;
    private String mPhoneNum, mCountryCode;
    private String mToken;
    private LoginContract.Presenter mPresenter;
    /**
     * Set just before the register call and cleared only in showError. While it is true, a further
     * OK tap only shows the "too quick" toast.
     */
    private boolean mIsModifying = false;
    /**
     * Stays FROM_REGISTER when the intent has no extras or no FROM_WHICH value.
     */
    private int mFrom = FROM_REGISTER;
    private boolean isFromPop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);

        // The instance is not kept here. mPresenter is filled only through setPresenter, and the
        // OK handler depends on it for registration.
        new LoginPresenter(this);

        findViews();
        init();
        setListeners();
    }

    protected void findViews() {
        btnback = (ImageButton) this.findViewById(R.id.setpsd_btnback);
        vPsd = (EditText) this.findViewById(R.id.setpsd_psd);
        vDelimg = (ImageView) this.findViewById(R.id.setpsd_delimg);
        vShow = (ImageView) this.findViewById(R.id.setpsd_show);
        vOk = (Button) this.findViewById(R.id.setpsd_ok);
    }

    protected void init() {
        // Without extras, mPhoneNum stays null, so the register branch at the OK button does
        // nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhoneNum = bundle.getString("mobile", "");
            mCountryCode = bundle.getString("countryCode", "");
            mToken = bundle.getString("token", "");
            mFrom = bundle.getInt(FROM_WHICH, FROM_REGISTER);
            isFromPop = bundle.getBoolean("IS_FROM_POP", false);
        }
    }

    protected void setListeners() {

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vDelimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vPsd.setText(null);
            }
        });

        vPsd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int iCount = s.length();

                // OK is enabled only while the field has text. checkPsd still checks for empty
                // input on its own.
                if (iCount > 0) {
                    vDelimg.setVisibility(View.VISIBLE);
                    vOk.setBackgroundColor(getResources().getColor(R.color.black));
                    vOk.setBackgroundResource(R.drawable.selector_loginorregist);
                    vOk.setEnabled(true);
                } else {
                    vDelimg.setVisibility(View.INVISIBLE);
                    vOk.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vOk.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    vPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    vShow.setImageResource(R.drawable.login_password_unsee_icon);
                } else {
                    vPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    vShow.setImageResource(R.drawable.login_password_see_icon);
                }

                isShow = !isShow;

                // Changing the transformation method can move the cursor, so it is put back after
                // the last character.
                CharSequence charSequence = vPsd.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

            }
        });
        vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewPsd = vPsd.getText().toString();

                switch (checkPsd(mNewPsd)) {
                    case STATUE_ONE:
                        CustomToast.makeText(v.getContext(), R.string.forgetpassword_psdisnull, Toast.LENGTH_SHORT).show();
                        break;
                    case STATUE_TWO:
                        CustomToast.makeText(v.getContext(), R.string.forgetpassword_psdtooshort, Toast.LENGTH_SHORT).show();
                        break;
                    case STATUE_THREE:
                        CustomToast.makeText(v.getContext(), R.string.forgetpassword_psdtoolong, Toast.LENGTH_SHORT).show();
                        break;
                    case STATUE_FOUR:
                        CustomToast.makeText(v.getContext(), R.string.forgetpassword_psdformaterror, Toast.LENGTH_SHORT).show();
                        break;
                    case STATUE_FIVE:
                        // The network check runs before the duplicate-tap check. Failing it only
                        // breaks out and leaves mIsModifying unchanged.
                        if(!MarsSystemUtil.isNetworkAvailable(getApplicationContext())){
                            CustomToast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (mIsModifying) {
                            CustomToast.makeText(v.getContext(), R.string.forgetpassword_psdmodifytooquick, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The bind path makes no network call and never sets mIsModifying; it
                        // simply returns the password to the caller with RESULT_OK.
                        if (FROM_BIND == mFrom) {
                            Intent intent = new Intent();
                            intent.putExtra("password", mNewPsd);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // mNewPsd comes from toString and is never null here; mPhoneNum is
                            // null only when the intent had no extras.
                            if (mPhoneNum != null && mNewPsd != null) {
                                UserInfo userinfo = new UserInfo();
                                userinfo.setAccount(mPhoneNum);
                                userinfo.setPassword(mNewPsd);
                                userinfo.setArea(mCountryCode);
                                //获取邀请码,注册时填入
                                userinfo.setInviteCode(SharedPrefUtil.instance(getApplication()).getString("shared_pref_key_have_invite_code",""));
                                // Set before the call so a quick second tap is rejected while the
                                // request is in flight.
                                mIsModifying = true;
                                // The account is the phone number. The two trailing arguments are
                                // passed as empty strings.
                                mPresenter.loginAndRegister(userinfo, Type.REGISTRR,"","");
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns one of the STATUE codes. For example, "abc" gives 2, a 21-character string gives 3,
     * "abc def" gives 4 because a space is not in the allowed class, and "abc123" gives 5.
     */
    private int checkPsd(String psd) {
        int nState = 1;

        // Anchored by ^ and $ with +, so find() succeeds only when every character is a letter, a
        // digit or one of the listed symbols.
        String regEx = "^[A-Za-z0-9~!@#\\$\\%\\^&\\*\\(\\)_+\\?=\\-\\[\\]\\|\\;\\:,.\\/\\`\\\\]+$";

        if (StringUtil.isEmpty(psd)) {
            nState = STATUE_ONE;
        } else if (psd.length() < 6) {
            nState = STATUE_TWO;
        } else if (psd.length() > 20) {
            nState = STATUE_THREE;
        } else {
            // The pattern is compiled again on each call; it runs only when the length is already
            // between 6 and 20.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(psd);

            boolean bValid = m.find();
            if (!bValid) {
                nState = STATUE_FOUR;
            } else {
                nState = STATUE_FIVE;
            }
        }

        return nState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String msg) {
            // Clearing the flag lets the user submit again after a failed registration.
            mIsModifying = false;
            showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {
    }



    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        if(userInfoEntity != null){
            // Hides the soft keyboard before the screen moves on.
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vPsd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_uid", userInfoEntity.getUid());
            SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_session_code", userInfoEntity.getSessionCode());
            SharedPrefUtil.instance(getApplicationContext()).putBoolean("shared_pref_key_regist_by_invite_code", userInfoEntity.isRegWithInviteCode());

            //记录注册成功
            SharedPrefUtil.instance(this).putInt("shared_pref_key_show_register_time",3);

            CustomToast.makeText(getApplicationContext(), R.string.register_ok, Toast.LENGTH_SHORT).show();
            // The event reports type 2 when the screen was opened from the pop flow and 1
            // otherwise.
            UmengAgent.MobclickAgentEvent(this, "MRS_REGIST_SUCCESS", "1",new Object[]{"TYPE",isFromPop ? 2:1});

            //获取系统配置
            getSettings();

            //检查当前手机是否开启通知
            checkPermission();

            //跳转到下一个页面
            gotoNextPageAtStartUp();

            //上报用户推送标识
            bindGetui();
        }

    }

    @Override
    public void updatePassword(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void startSetPhoneActivity() {


    }

    /**
     * 获取系统配置
     */
    private void getSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("command_tag", "command_get_setting");
        Intent intent = new Intent();
        intent.setClass(this, YohoIntentService.class);
        intent.putExtras(bundle);
        startService(intent);
        Bundle bundle2 = new Bundle();
        bundle2.putString("command_tag", "get_auth_list");
        Intent intent2 = new Intent();
        intent2.setClass(this, YohoIntentService.class);
        intent2.putExtras(bundle2);
        startService(intent2);
    }
    /**
     * 如果获取了个推token先绑定。
     */
    private void bindGetui() {
        // Only asks the service to refresh the device when a push token has already been stored.
        String clientid = SharedPrefUtil.instance(this).getString("shared_pref_key_getui_token", "");
        if (!TextUtils.isEmpty(clientid)) {
            Intent intent = new Intent(this, YohoIntentService.class);
            intent.putExtra("command_tag", "command_refresh_device");
            startService(intent);
        }
    }

    /**
     * 检查当前手机是否开启通知
     */
    private void checkPermission() {
        Intent intent = new Intent(this, YohoIntentService.class);
        intent.putExtra("command_tag", "check_permission");
        startService(intent);
    }
    @Override
    public Context getContext() {
        // Returns the application context rather than this activity.
        return getApplicationContext();
    }

    @Override
    public void setThirdPartyBindResult(UserInfoEntity userinfo) {

    }

    @Override
    public void setCheckBindPhoneResult(BaseResponse response) {

    }

    @Override
    public void setWxInfo(WXInfoEntity wxInfoEntity) {

    }

    @Override
    public void bindAfterLoginSucc(BaseResponse baseResponse) {

    }
}
