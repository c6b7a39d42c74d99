package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.domain.interactor.activity.AppScanCodeLoginCase;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCameraView;

/**
 * Scans the login code shown by the web version and signs that web page in with the app's
 * account (AppScanCodeLoginCase sends the code as the page's cookie). On success the screen
 * returns RESULT_OK with the code to WebPageLoginActivity. The code is read from the camera's
 * frames (ScanCameraView).
 */
public class WebScanCodeActivity extends BaseActivity implements ScanCameraView.OnScanListener {

    /**
     * Result extra with the code that signed the web page in.
     */
    public static final String EXTRA_PC_COOKIE = "pc_cookie";

    private ScanCameraView mScanView;
    private AppScanCodeLoginCase mAppScanCodeLoginCase;

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, WebScanCodeActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_scan_code);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.webpage_login);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mScanView = (ScanCameraView) findViewById(R.id.scan_camera);
        mAppScanCodeLoginCase = new AppScanCodeLoginCase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanView.start(this);
    }

    @Override
    protected void onPause() {
        mScanView.stop();
        super.onPause();
    }

    @Override
    public void onScan(String code) {
        loginWebPage(code);
    }

    /**
     * A failed sign-in shows the error and leaves the screen open for another scan.
     */
    private void loginWebPage(final String code) {
        showLoadDialog();
        mAppScanCodeLoginCase.setPcCookie(code);
        mAppScanCodeLoginCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadDialog();
                if (!doNOTShowErrorDetail(e)) {
                    showLongToast(e.getMessage());
                }
                mScanView.start(WebScanCodeActivity.this);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                dismissLoadDialog();
                Intent data = new Intent();
                data.putExtra(EXTRA_PC_COOKIE, code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mAppScanCodeLoginCase.unsubscribe();
        super.onDestroy();
    }
}
