/*
 * About screen that shows the app version and handles taps on back, the update check, the two
 * protocol links and the logo. onCreate binds the views through ButterKnife and creates a
 * SettingAboutMarsPresenter. Clicks that need data go to mPresenter, which must first have been
 * set through setPresenter. An update check ends in setContent, which hands the result to
 * UpdateManager, and rapid logo taps open a password dialog that leads to DevelopSettingActivity.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UpdateManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingAboutMarsActivity extends BaseActivity implements SettingAboutMarsContract.View {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.mars_ver)
    TextView mVersion;
    private SettingAboutMarsContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_mars);
        // inject must follow setContentView, because the views it looks up exist only after the
        // layout is set.
        ButterKnife.inject(this);
        initTitle();
        // The presenter is not stored here; mPresenter is set only through setPresenter, and the
        // update and protocol clicks depend on it.
        new SettingAboutMarsPresenter(this);
        setVersion(MarsSystemUtil.getVerison(this));
    }

    private void initTitle() {
        mTitle.setText(getString(R.string.about_mars));
    }

    @Override
    public void setVersion(String version) {
        mVersion.setText(version);
    }

    @OnClick({R.id.action_back,R.id.mars_update,R.id.mars_protocol,R.id.mars_pri,R.id.iv_logo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.iv_logo:
                // More than nine quick taps on the logo open the developer password dialog
                if (System.currentTimeMillis() - mLbsTime > 2000) {
                    mUpdateLbs =0;
                    mLbsTime = System.currentTimeMillis();
                }
                else {
                    // Each further tap inside the window adds one, and the dialog opens when the
                    // count reaches 10, that is, on the eleventh tap within 2 seconds of the
                    // first. The count is then zeroed but the window is kept, so more taps in the
                    // same 2 seconds count again from zero.
                    mUpdateLbs++;
                    if (mUpdateLbs > 9) {
                        showDevelopPassword();

                        mUpdateLbs =0;
                    }
                }

                break;
            case R.id.mars_update:
                // The installed version code is sent as a string for the update check.
                mPresenter.checkUpdate(String.valueOf(MarsSystemUtil.getVersionCode(this)));
                break;
            case R.id.mars_protocol:
                mPresenter.useProtocol(this);
                break;
            case R.id.mars_pri:
                mPresenter.privacyProtocol(this);
                break;
            default:
                break;
        }
    }

    /**
     * Start time of the current logo-tap window, in milliseconds.
     */
    private long mLbsTime = 0;
    /**
     * Logo taps counted after the one that opened the window.
     */
    private long mUpdateLbs = 0;

    private void showDevelopPassword() {
        final EditText password = new EditText(this);
        password.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled from outside, so it closes only through one of its two
        // buttons.
        builder.setTitle(getString(R.string.regist_enterpsd_title)).setCancelable(false)
                .setView(password)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Only an entry equal to the expected code opens DevelopSettingActivity;
                        // in either case the dialog is dismissed.
                        String pin = password.getText().toString();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", MarsApplicationLike.mCurrentLocale);
                        String verify = sdf.format(new Date());
                        if (new StringBuilder(verify.substring(11, 13)).append(verify.substring(14, 16)).append("9646@yoho").toString().equals(pin)) {
                            startActivity(DevelopSettingActivity.class);
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(UpdateInfoEntity updateInfoEntity) {
        // A null result shows the no-update toast, and the result, null or not, is then passed to
        // UpdateManager with true as the second argument.
        if (updateInfoEntity == null) {
            CustomToast.makeText(getApplicationContext(), R.string.check_no_update, Toast.LENGTH_SHORT).show();
        }
        new UpdateManager(this).checkUpdate(updateInfoEntity, true);
    }

    @Override
    public void setPresenter(SettingAboutMarsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
