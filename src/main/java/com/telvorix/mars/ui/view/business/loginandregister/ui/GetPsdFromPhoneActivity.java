/*
 * Lets a user start password recovery from a phone number. The screen collects the number and a
 * country dialling code, then asks the find-password presenter to check them. On success it passes
 * the number on to the phone-check screen. The Next button works only while the number field has
 * text, and repeat taps are ignored while a request is pending. An optional image check is shown
 * when a stored flag is "1".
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.SharedPrefUtil;

public class GetPsdFromPhoneActivity extends BaseActivity implements FindPwdContract.FindPwdView {

    /**
     * Request code for the country picker; onActivityResult matches on it to read the chosen
     * country back.
     */
    private static final int REQUEST_COUNTRY_NAME = 1; // 国籍
    private ImageButton btnback;
    private Button vNext;
    private TextView vCountryName;
    private RelativeLayout choicCountryRl;
    private TelvoRixEditText vTelnum;

    /**
     * Set when a find-password request is sent and cleared by showError or showLoading(false);
     * while true, taps on Next are ignored so the same number is not submitted twice.
     */
    private boolean mIsGetCodeLoading = false;
    private FindPwdContract.Presenter mFindPwdPresenter;

    /**
     * Uid from the last successful response; stays empty if the presenter returns no entity.
     */
    private String uid = "";
    private Context mContext;
    /**
     * Dialling code shown as "+86" in the number field's head until another country is picked.
     */
    private String mCountryCode = "86";
    private RegisterContract.RegisterPresenter mRegisterPresenter;

    private String telNum;

    private TelvoRixImageVerifyView imageVerifyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFindPwdPresenter is assigned only through setPresenter, and init calls it, so the
        // presenter must be handed over before init runs.
        new FindPwdPresenter(this);
        mContext = this;
        setContentView(R.layout.activity_getpsdfromphone);
        // Views are looked up first because init and setListeners dereference them.
        findViews();
        init();
        setListeners();
    }

    protected void init() {
        // Next starts disabled; the text watcher and onResume turn it on once the number field has
        // text.
        vNext.setClickable(false);
        vTelnum.setHeadText("+" + mCountryCode);
        mFindPwdPresenter.getSystemConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables Next when the screen comes back with a number already typed, since the text
        // watcher fires only on edits.
        if (!"".equals(vTelnum.getText())) {
            vNext.setBackgroundResource(R.drawable.selector_loginorregist);
            vNext.setClickable(true);
        }
    }

    protected void findViews() {
        imageVerifyView = (TelvoRixImageVerifyView) findViewById(R.id.image_verify_view);
        btnback = (ImageButton) findViewById(R.id.getpsdfromphone_btnback);
        vTelnum = (TelvoRixEditText) findViewById(R.id.getpsdfromphone_telnum);
        vNext = (Button) findViewById(R.id.next);
        vCountryName = (TextView) findViewById(R.id.getpsdfromphone_countryname);
        choicCountryRl = (RelativeLayout) findViewById(R.id.getpsdfromphone_choic_country_rl);
    }

    protected void setListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetPsdFromPhoneActivity.this.finish();
            }
        });
        choicCountryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_NAME);//获取国籍
            }
        });
        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telNum = vTelnum.getText().toString();
                // Ignores the tap while an earlier request is still pending.
                if (!mIsGetCodeLoading) {
                    if (telNum != null && !"".equals(telNum)) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAccount(telNum);
                        userInfo.setPattern("1");
                        mIsGetCodeLoading = true;
                        // The page key is the same one given to the image view's setUrl, and the
                        // image view's click index is sent along with the account.
                        mFindPwdPresenter.findPwd(userInfo, "aFP_NForgetPasswordView", imageVerifyView.getClickIndex());
                    } else {
                        showShortToast(R.string.forgetpassword_phone_null);
                    }
                }
            }
        });

        // The image check is shown only when the stored flag is "1"; a missing key reads as "0"
        // and hides it.
        if ("1".equals(SharedPrefUtil.instance(this).getString("shared_pref_key_image_validate", "0"))) {
            imageVerifyView.setVisibility(View.VISIBLE);
            imageVerifyView.setUrl("aFP_NForgetPasswordView");
        } else {
            imageVerifyView.setVisibility(View.GONE);
        }

        vTelnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return that carries extras updates the country name and
        // code, and a return with no data keeps the previous ones.
        switch (requestCode) {
            case REQUEST_COUNTRY_NAME:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        vCountryName.setText(bundle.getString("countryName"));
                        mCountryCode = bundle.getString("countryCode");
                        vTelnum.setHeadText("+" + mCountryCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Clears the pending flag so Next can be tapped again after a failure.
        mIsGetCodeLoading = false;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean isShow) {
        if (!isShow) {
            mIsGetCodeLoading = false;
        }
    }

    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            uid = "".equals(userInfoEntity.getUid()) ? "" : userInfoEntity.getUid();
        }
        // Hands on the uid, the typed number and the country code, marked as the find-password
        // flow, then finishes so Back does not return to this screen.
        Intent intent = new Intent(mContext, CheckPhoneNumActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", telNum);//返回手机
        intent.putExtra("countryCode", mCountryCode);
        intent.putExtra("associate", true);
        intent.putExtra("FROM_TYPE", CheckPhoneNumActivity.FROM_FIND_PWD);
        startActivity(intent);
        finish();
    }

    @Override
    public void setPresenter(FindPwdContract.Presenter Presenter) {
        this.mFindPwdPresenter = Presenter;
    }
}
