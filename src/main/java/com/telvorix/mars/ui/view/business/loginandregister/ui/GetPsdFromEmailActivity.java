/*
 * Screen that requests a password-reset email. The presenter is created in onCreate before
 * setListeners, because setListeners immediately calls mPresenter.getSystemConfig. Next is
 * clickable only while the field has text. On a tap the address is checked with
 * StringUtil.isEmail, then a recovery request is sent with pattern "2", page tag "aFP_Nlogin" and
 * the image-verification click index. mIsLoading blocks duplicate requests and is cleared by
 * showLoading(false), showError or setContent. The image verification view is shown only when the
 * stored config flag equals "1".
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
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
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.SharedPrefUtil;

public class GetPsdFromEmailActivity extends BaseActivity implements FindPwdContract.FindPwdView {

    private ImageButton btnback;
    private TelvoRixEditText vEmail;
    private Button vNext;
    private Context mContext;
    private FindPwdContract.Presenter mPresenter;

    private boolean mIsLoading = false;
    private TelvoRixImageVerifyView imageVerifyView;
    private String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FindPwdPresenter's constructor calls setPresenter, so mPresenter is set from here on.
        new FindPwdPresenter(this);
        setContentView(R.layout.activity_getpsdfromemail);
        mContext=this;

        findViews();
        setListeners();
    }

    protected void findViews() {
        btnback = (ImageButton) this.findViewById(R.id.getpsdfromemail_btnback);
        vEmail = (TelvoRixEditText) this.findViewById(R.id.getpsdfromemail_email);
        vNext = (Button) this.findViewById(R.id.setnewpsd_ok);
        imageVerifyView = (TelvoRixImageVerifyView)this.findViewById(R.id.image_verify_view);
    }

    protected void init() {
        vNext.setClickable(false);
        mIsLoading = false;

    }

    protected void setListeners() {

        // Starts the config fetch that writes the shared_pref_key_image_validate flag read at the
        // end of this method.
        mPresenter.getSystemConfig();
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clickability changes here. The address format is checked when Next is
                // tapped.
                int iCount = s.length();

                if (iCount > 0) {
                    vNext.setBackgroundResource(R.drawable.selector_loginorregist);
                    vNext.setClickable(true);
                } else {
                    vNext.setBackgroundResource(R.drawable.sign_in_disabled_button);
                    vNext.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = vEmail.getText().toString();

                if (email == null || "".equals(email) || !StringUtil.isEmail(email)) {
                    showShortToast(R.string.forgetpassword_emailformaterror);
                } else {
                    // mIsLoading blocks a second request until the request ends.
                    if (mIsLoading) {
                        showShortToast(R.string.forgetpassword_emailsendtooquick);
                    } else {
                        mIsLoading = true;
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAccount(email);
                        userInfo.setPattern("2");
                        // The image view's click index is passed as the degrees argument of
                        // findPwd.
                        mPresenter.findPwd(userInfo,"aFP_Nlogin",imageVerifyView.getClickIndex());
                    }
                }
            }
        });
        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.instance(this);
        // Reads whatever value is stored when this method runs. A missing key defaults to "0",
        // which hides the verification view.
        String showImageValidate = sharedPrefUtil.getString("shared_pref_key_image_validate", "0");
        if ("1".equals(showImageValidate)) {
            imageVerifyView.setVisibility(View.VISIBLE);
            imageVerifyView.setUrl("aFP_Nlogin");
        } else {
            imageVerifyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Clears the guard so the user can retry after an error.
        mIsLoading = false;
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean isShow) {
        // Only the false case matters; the guard is set when Next is tapped, not here.
        if (!isShow) {
            mIsLoading = false;
        }
    }

    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        // Shows a fixed confirmation toast and releases the guard for another request.
        Toast.makeText(mContext, "邮件已发送到邮箱！", Toast.LENGTH_SHORT).show();
        mIsLoading = false;

    }

    @Override
    public void setPresenter(FindPwdContract.Presenter presenter) {
        mPresenter = presenter;

    }
}
