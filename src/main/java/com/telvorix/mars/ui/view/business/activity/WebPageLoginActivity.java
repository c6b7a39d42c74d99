/*
 * Runs a screen that logs in to a web page by scanning a code. Tapping the scan row first checks
 * the camera permission. It then either requests the permission with code 5001 or opens the
 * scanner and waits for result code 1004. A successful scan result sets isScanSuccess. Because
 * onActivityResult runs before onResume, initView then redraws the texts and the computer icon for
 * the success state. After that, the scan row closes the screen instead of scanning again.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class WebPageLoginActivity extends BaseActivity {

    @InjectView(R.id.ll_scan)
    LinearLayout scanCode;
    @InjectView(R.id.iv_computer)
    ImageView computerSelect;
    @InjectView(R.id.iv_computer)
    ImageView ivComputer;
    @InjectView(R.id.tv_webpage_1)
    TextView openNote;
    @InjectView(R.id.tv_webpage_2)
    TextView openWebSite;
    @InjectView(R.id.tv_note_scan)
    TextView noteScan;

    /**
     * Set to true only in onActivityResult and never set back to false. It decides both the layout
     * in initView and what a tap on the scan row does.
     */
    private boolean isScanSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage_login);
        // Injection must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);
        // 初始化toolbar
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText(R.string.webpage_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is refreshed here rather than in onCreate, so the flag set by onActivityResult
        // shows up when the user returns from the scanner.
        initView();
    }

    @OnClick({R.id.ll_scan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan:
                // Once a scan has succeeded, the row acts as a done button that closes the screen.
                if (isScanSuccess) {
                    finish();
                } else {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // When permission is missing, the scanner is not opened here. It is
                        // started later from onRequestPermissionsResult if the user grants request
                        // 5001.
                        requestPermission(Manifest.permission.CAMERA, getString(R.string.camera_requested), 5001);
                    } else {
                        Intent intent = WebScanCodeActivity.getStartUpIntent(this);
                        startActivityForResult(intent, 1004);
                    }
                }

                break;
            default:
                break;
        }
    }

    private void initView() {
        switchView(isScanSuccess);
        if (isScanSuccess) {
            // The computer icon appears only in the success state and is removed from the layout
            // otherwise.
            ivComputer.setVisibility(View.VISIBLE);
        } else {
            ivComputer.setVisibility(View.GONE);
        }
    }

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, WebPageLoginActivity.class);
    }

    private void switchView(boolean isSuccess) {
        if (isSuccess) {
            // getDimension returns pixels, so the unit is set to COMPLEX_UNIT_PX to keep the size
            // from being scaled a second time.
            openNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize17));
            openNote.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
            openNote.setText(getResources().getString(R.string.webpage_login));
            openWebSite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize17));
            openWebSite.setTextColor(ContextCompat.getColor(this, R.color.search_select_text_color));
            openWebSite.setText(getResources().getString(R.string.webpage_publish_note));
            noteScan.setText(getResources().getString(R.string.forgetpassword_newpsd_ok));
        } else {
            openNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize16));
            openNote.setTextColor(ContextCompat.getColor(this, R.color.search_select_text_color));
            openNote.setText(getResources().getString(R.string.webpage_note));
            openWebSite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize16));
            openWebSite.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
            // A non-empty string saved under this preference key replaces the default website
            // text. A missing key or an empty value falls back to the string resource.
            String configScan = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString("shared_pref_key_config_scan", "");
            if (!TextUtils.isEmpty(configScan)) {
                openWebSite.setText(configScan);
            } else {
                openWebSite.setText(getResources().getString(R.string.webpage_website));
            }
            noteScan.setText(getResources().getString(R.string.webpage_scan));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004:
                // Only RESULT_OK with non-null data counts as success. If the scan is cancelled or
                // returns no data, the screen stays in the scan state.
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        isScanSuccess = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5001) {
            //摄像头权限申请
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = WebScanCodeActivity.getStartUpIntent(this);
                startActivityForResult(intent, 1004);
            } else {
                showLongToast(R.string.camera_requested);
            }
        }
        // Every request code, not only 5001, is also passed on to EasyPermissions so that it can
        // dispatch the same result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
