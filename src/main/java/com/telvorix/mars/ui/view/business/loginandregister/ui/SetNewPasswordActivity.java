/*
 * Lets the user set a new password for the account given by the intent's mobile and uid extras.
 * onCreate builds the presenter, which registers itself through setPresenter, then looks up the
 * views, reads the extras and attaches listeners. Tapping the confirm button grades the password
 * with checkPsd and either toasts the reason or sends a UserInfo to the presenter. A failure comes
 * back through showError, which allows another attempt. Success comes back through setContent,
 * which opens the login screen and closes this one.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNewPasswordActivity extends BaseActivity implements SetNewPwdContract.SetNewPwdView {
    /**
     * Results of checkPsd: 1 is empty, 2 is shorter than 6, 3 is longer than 20, 4 contains a
     * character outside the allowed set, and 5 is valid.
     */
    private static final int STATUE_ONE = 1;
    private static final int STATUE_TWO = 2;
    private static final int STATUE_THREE = 3;
    private static final int STATUE_FOUR = 4;
    private static final int STATUE_FIVE = 5;
    /**
     * Set when a request is sent and cleared only in showError. Taps while a request is pending
     * just show a toast, and on success the activity finishes instead of clearing it.
     */
    private boolean mIsModifying = false;
    private ImageButton btnback;
    private TelvoRixEditText vPsd;
    private Button vOk;
    private String mNewPsd;
    private String mPhoneNum;
    private String mUid;
    private Context mContext;
    private ProgressDialog progressDialog;
    private SetNewPwdContract.Presenter mPresenter;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter is set before any click
        // can reach it.
        new SetNewPwdPresenter(this);
        setContentView(R.layout.activity_setnewpassword);
        mContext = this;
        findViews();

        init();
        setListeners();
    }



    /**
     * 查找控件
     */
    protected void findViews() {
        btnback = (ImageButton) findViewById(R.id.setnewpsd_btnback);
        vPsd = (TelvoRixEditText) findViewById(R.id.setnewpsd_psd);
        vOk = (Button) findViewById(R.id.setnewpsd_ok);

    }

    protected void setListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the confirm button's look and clickability according to whether the
                // field holds any text.
                int iCount=s.length();
                if (iCount > 0) {
                    vOk.setBackgroundResource(R.drawable.selector_loginorregist);
                    vOk.setClickable(true);
                } else {
                    vOk.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vOk.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 保存新密码
        vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewPsd = vPsd.getText().toString();
                switch (checkPsd(mNewPsd)) {
                    case STATUE_ONE:
                        showShortToast(R.string.forgetpassword_psdisnull);
                        break;
                    case STATUE_TWO:
                        showShortToast(R.string.forgetpassword_psdtooshort);
                        break;
                    case STATUE_THREE:
                        showShortToast(R.string.forgetpassword_psdtoolong);
                        break;
                    case STATUE_FOUR:
                        showShortToast(R.string.forgetpassword_psdformaterror);
                        break;
                    case STATUE_FIVE:
                        if (mIsModifying) {
                            showShortToast(R.string.forgetpassword_psdmodifytooquick);
                        } else {
                            // If the mobile extra was missing, nothing is sent and no message is
                            // shown. mUid is passed on even when it is null.
                            if (mPhoneNum != null && mNewPsd != null) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setAccount(mPhoneNum);
                                userInfo.setPassword(mNewPsd);
                                userInfo.setUid(mUid);
                                // Set before the call, so a second tap during the pending request
                                // is refused.
                                mIsModifying = true;
                                mPresenter.setNewPwd(userInfo);
                            }
                        }

                        break;
                }

            }

        });


    }


    /**
     * 校验新密码格式是否合法
     */
    private int checkPsd(String psd) {

        //主要判断密码格式，密码长度不能小于6位大于20位
        String regEx = "^[A-Za-z0-9~!@#\\$\\%\\^&\\*\\(\\)_+\\?=\\-\\[\\]\\|\\;\\:,.\\/\\`\\\\]+$";

        // Length is checked before characters. For example, "abc12" gives 2, "abc 123" gives 4
        // because a space is not in the allowed set, and "abc123" gives 5. The pattern is anchored
        // at both ends, so find acts as a whole-string match.
        if (StringUtil.isEmpty(psd)) {
            return STATUE_ONE;
        } else if (psd.length() < 6) {
            return STATUE_TWO;
        } else if (psd.length() > 20) {
            return STATUE_THREE;
        } else {
            //创建一个样式
            Pattern pattern = Pattern.compile(regEx);
            //创建一个matcher匹配器
            Matcher matcher = pattern.matcher(psd);
            if (matcher.find()) {
                return STATUE_FIVE;
            } else {
                return STATUE_FOUR;
            }
        }

    }

    protected void init() {
        vOk.setClickable(false);
        Intent intent = getIntent();
        // mobile and uid are read once here, and a missing extra leaves its field null.
        if (intent != null) {
            mPhoneNum = intent.getStringExtra("mobile");
            mUid = intent.getStringExtra("uid");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    @Override
    public void showError(String msg) {
        // Clearing the in-flight flag lets the user retry after a failure.
        mIsModifying = false;
        Toast.makeText(this.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        Toast.makeText(this.mContext, "更新成功！", Toast.LENGTH_SHORT).show();
        // The true flag is passed as given to the login screen's start intent, and this screen
        // then finishes.
        startActivity(LoginAndRegisterActivity.getStartUpIntent(this.mContext, true));
        finish();
    }

    @Override
    public void setPresenter(SetNewPwdContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
