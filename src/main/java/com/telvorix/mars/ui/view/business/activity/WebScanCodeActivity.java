package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.domain.interactor.activity.AppScanCodeLoginCase;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

/**
 * Scans the login code shown by the web version and signs that web page in with the app's
 * account (AppScanCodeLoginCase sends the code as the page's cookie). On success the screen
 * returns RESULT_OK with the code to WebPageLoginActivity.
 * <p>
 * The camera scanner is a device this build does not carry. The scanned code comes instead from a
 * stand-in source, read each time the screen resumes and used once: the intent extra
 * EXTRA_SCAN_TEXT, or else the static hook sStandInText, which a test or a start command fills
 * before (or while) the screen is shown. Until one of them holds a code the screen waits.
 */
public class WebScanCodeActivity extends BaseActivity {

    /**
     * Stand-in source: the scanned code carried by the starting intent.
     */
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    /**
     * Result extra with the code that signed the web page in.
     */
    public static final String EXTRA_PC_COOKIE = "pc_cookie";

    /**
     * Stand-in source: scanned code set from outside; taken (and cleared) on the next resume.
     */
    public static volatile String sStandInText;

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
        mAppScanCodeLoginCase = new AppScanCodeLoginCase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = takeScannedText();
        if (!TextUtils.isEmpty(code)) {
            loginWebPage(code);
        }
    }

    /**
     * The intent extra first, then the static hook; each is cleared once read.
     */
    private String takeScannedText() {
        Intent intent = getIntent();
        String text = intent != null ? intent.getStringExtra(EXTRA_SCAN_TEXT) : null;
        if (!TextUtils.isEmpty(text)) {
            intent.removeExtra(EXTRA_SCAN_TEXT);
            return text;
        }
        text = sStandInText;
        sStandInText = null;
        return text;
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
