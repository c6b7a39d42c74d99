/*
 * Collects a phone number for quick login and asks the server to send an SMS code, then hands off
 * to the code-entry screen. In onCreate the presenter's constructor registers itself through
 * setPresenter, so the presenter field is set before setListeners uses it to fetch system config.
 * Pressing the get-code button, or Enter on it, checks the network and the input, then calls the
 * presenter's mobileCode. On success the presenter calls setContent, which starts
 * CheckPhoneNumActivity with the number and country code. The country picker's result updates
 * mCountryCode and the field's prefix.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class QuickLoginByPhoneNumActivity extends BaseActivity implements QuickLoginByPhoneNumContract.QuickLoginByPhoneNumView {
    public static final String MOBILE = "mobile";                                     // 手机号
    /**
     * Also the key under which the country picker's result bundle carries the code, read in
     * onActivityResult.
     */
    public static final String COUNTRY_CODE = "countryCode";                          // 国家code
    private static final String COUNTRY_NAME = "countryName";
    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the country
     * picker's reply.
     */
    private static final int REQUEST_COUNTRY_NAME = 1;

    private TelvoRixEditText vUserNameEdit;
    private Button vGetCheckCodeBtn;
    private ImageButton vBackIcon;
    private ImageButton vCloseIcon;
    /**
     * Set when the button is pressed, and sent on by setContent, so the next screen gets the
     * number that was submitted even if the field is edited while the request runs.
     */
    private String mUserName;
    private QuickLoginByPhoneNumContract.Presenter mQuickLoginByPhoneNumPresent;
    private TelvoRixImageVerifyView imageVerifyView;
    private RelativeLayout vChoiceCountryView;
    /**
     * Sent with the number in setContent, and replaced by the picker's result in onActivityResult.
     */
    private String mCountryCode = "86";
    private TextView vCountryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_phone_num_login);
        // The presenter's constructor calls setPresenter(this), so this must run before
        // setListeners, which calls getSystemConfig on the stored presenter.
        new QuickLoginByPhoneNumPresenter(this);
        findViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the latest code request, so its result is no longer delivered to this
        // finished screen.
        mQuickLoginByPhoneNumPresent.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the country picker; the stored account
        // is filled in only while the field is empty, so typed input is kept.
        String localUserName = SharedPrefUtil.instance(this)
                .getString("shared_pref_key_account", "");
        if (StringUtil.isEmpty(vUserNameEdit.getText())) {
            vUserNameEdit.setText(localUserName);
        }
    }

    /**
     * 初始化控件
     */
    protected void findViews() {
        vBackIcon = (ImageButton) findViewById(R.id.quick_login_back_btn);
        vCloseIcon = (ImageButton) findViewById(R.id.quick_login_close_btn);
        vUserNameEdit = (TelvoRixEditText) findViewById(R.id.quick_login_user_name);
        vGetCheckCodeBtn = (Button) findViewById(R.id.quick_login_get_check_code_btn);
        vChoiceCountryView = (RelativeLayout) findViewById(R.id.choice_country_view);
        imageVerifyView = (TelvoRixImageVerifyView) findViewById(R.id.image_verify_view);
        vCountryName = (TextView) findViewById(R.id.countryname);
    }

    /**
     * 给控件增加监听事件
     */
    protected void setListeners() {
        // Starts the config fetch, whose result is stored in shared prefs; the visibility check
        // below reads the stored flag at once, so it uses whatever value is stored at that moment.
        mQuickLoginByPhoneNumPresent.getSystemConfig();
        vBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vUserNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while the field has text; deleting the last digit
                // disables it and swaps in the disabled background.
                if (s.length() > 0) {
                    vGetCheckCodeBtn.setEnabled(true);
                    vGetCheckCodeBtn.setBackgroundResource(R.drawable.selector_loginorregist);
                } else {
                    vGetCheckCodeBtn.setEnabled(false);
                    vGetCheckCodeBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only "1" shows the image verification view; any other value, including the default "0"
        // when nothing is stored, hides it.
        if ("1".equals(SharedPrefUtil.instance(this)
                .getString("shared_pref_key_image_validate", "0"))) {
            imageVerifyView.setVisibility(View.VISIBLE);
            // The same page tag is passed as fromPage in the mobileCode request.
            imageVerifyView.setUrl("aFP_QLoginGetVCode");
        } else {
            imageVerifyView.setVisibility(View.GONE);
        }
        vGetCheckCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click and Enter-key paths run the same check; getQuickLoginCheckCode then
                // checks the network a second time through MarsSystemUtil.
                if (yohoIsNetworkAvailable()) {
                    getQuickLoginCheckCode();
                } else {
                    showShortToast(R.string.net_work_error);
                }
            }
        });
        vGetCheckCodeBtn.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled and consumed on key-down only; other keys and the key-up return
                // false and get default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (yohoIsNetworkAvailable()) {
                        getQuickLoginCheckCode();
                    } else {
                        showShortToast(R.string.net_work_error);
                    }
                    return true;
                }
                return false;
            }
        });
        vChoiceCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickLoginByPhoneNumActivity.this, CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; any reply whose intent has an extras bundle updates the country.
        switch (requestCode) {
            case REQUEST_COUNTRY_NAME:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vCountryName.setText(bundle.getString(COUNTRY_NAME));
                        mCountryCode = bundle.getString(COUNTRY_CODE);
                        // Shows the code as the field's prefix, e.g. code "852" gives "+852".
                        vUserNameEdit.setHeadText("+" + mCountryCode);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 收缩键盘
     */
    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the phone field's window token to hide the keyboard.
        imm.hideSoftInputFromWindow(vUserNameEdit.getWindowToken(), 0);
    }


    /**
     * 获取快捷登录
     */
    private void getQuickLoginCheckCode() {
        // Read once here and kept for setContent.
        mUserName = vUserNameEdit.getText();
        // Empty input puts focus and a visible cursor in the field and shows a long toast.
        if (StringUtil.isEmpty(mUserName)) {
            vUserNameEdit.requestFocus_text();
            vUserNameEdit.setCursorVisible(true);
            vUserNameEdit.setSelection(mUserName.length());
            showLongToast(R.string.regist_enter_error_null);
        } else if (mUserName.matches("^(\\s|.*\\s+.*)$")) {
            vUserNameEdit.requestFocus_text();
            showLongToast(R.string.forgetpassword_phone_null);
        } else {
            SystemUtil.hideKeyboard(vUserNameEdit);
            // If this second check fails, no message is shown and no request is sent.
            if (MarsSystemUtil.isNetworkAvailable(this)) {
                // Only digits pass: "13800000000" is sent, while "+86138" or "138-0000" get the
                // format toast; the country code is not part of the request, only of the handoff.
                if (mUserName
                        .matches("^\\d+$")) {
                    // Requests a "login" code with empty open type and id, the page tag, the image
                    // view's click index as degrees and "true" for validation.
                    mQuickLoginByPhoneNumPresent.mobileCode(mUserName, "login", "", "", "aFP_QLoginGetVCode", imageVerifyView.getClickIndex(), "true");
                } else {
                    // 输入格式不正确，提醒用户重新输入
                    vUserNameEdit.requestFocus_text();
                    showShortToast(R.string.regist_enter_error_format);
                }
            }
        }
    }


    /**
     * 网络是否可用
     *
     * @return 是否
     */
    protected boolean yohoIsNetworkAvailable() {
        // Returns true only when there is an active network that is connected and in state
        // CONNECTED; no manager or no active network gives false.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showError(String msg) {
        // Null, empty or whitespace-only messages show nothing.
        if (msg != null && msg.trim().length() > 0) {
            showShortToast(msg);
        }
    }

    /**
     * No loading indicator is shown, so the presenter's showLoading(true) call has no visible
     * effect here.
     */
    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<MobileCodeEntity> mobileCodeEntity) {
        // The returned list is not read; only the number and country code captured at request time
        // are passed on, with FROM_QUICK_LOGIN as the origin, then noAnimFinish is called.
        Intent intent = new Intent(this, CheckPhoneNumActivity.class);
        intent.putExtra(MOBILE, mUserName);
        intent.putExtra(COUNTRY_CODE, mCountryCode);
        intent.putExtra("FROM_TYPE", CheckPhoneNumActivity.FROM_QUICK_LOGIN);
        startActivity(intent);
        noAnimFinish();
    }

    @Override
    public void setPresenter(QuickLoginByPhoneNumContract.Presenter presenter) {
        mQuickLoginByPhoneNumPresent = presenter;
    }
}
