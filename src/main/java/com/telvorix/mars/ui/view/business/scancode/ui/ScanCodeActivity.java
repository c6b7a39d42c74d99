package com.telvorix.mars.ui.view.business.scancode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

/**
 * Scan screen (jump actions go.scanQR and go.videoreplay, and the web bridge's scan request).
 * <p>
 * The camera scanner is a device this build does not carry. The scanned text comes instead from a
 * stand-in source, read each time the screen resumes and used once: the intent extra
 * EXTRA_SCAN_TEXT, or else the static hook sStandInText, which a test or a start command fills
 * before (or while) the screen is shown. Until one of them holds text the screen waits.
 * <p>
 * With the text: a caller that started the screen for a result gets it back as "qr_result"; an
 * openby:mars= / openby:telvorix= payload goes through JumpActionUtil; the app's own share link of
 * a store opens that store; anything else is shown as text by BarCodeResultActivity.
 */
public class ScanCodeActivity extends BaseActivity {

    /**
     * Stand-in source: the scanned text carried by the starting intent.
     */
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    /**
     * Result extra with the scanned text (read by YohoMarsWebViewActivity).
     */
    public static final String EXTRA_QR_RESULT = "qr_result";

    /**
     * Stand-in source: scanned text set from outside; taken (and cleared) on the next resume.
     */
    public static volatile String sStandInText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.webpage_scan);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = takeScannedText();
        if (!TextUtils.isEmpty(text)) {
            onScanResult(text);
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

    private void onScanResult(String text) {
        // Started for a result: the caller decides what the text means.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_QR_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (text.contains(JumpActionUtil.MARS_TAG) || text.contains(JumpActionUtil.YOHO_TAG)) {
            JumpActionUtil.getInstance().parseUrl(this, text, false);
        } else if (text.startsWith(getStoreShareUrlPrefix())
                && text.length() > getStoreShareUrlPrefix().length()) {
            String storeId = text.substring(getStoreShareUrlPrefix().length());
            startActivity(StoreDetailActivity.getStartUpIntent(this, storeId, ""));
        } else {
            Intent intent = new Intent(this, BarCodeResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(BarCodeResultActivity.BARCODE_RESULT, text);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The share link StoreDetailActivity gives a store, up to its id.
     */
    private String getStoreShareUrlPrefix() {
        return ApiService.getShareUrl(this, StoreDetailActivity.SHARE_TYPE_STORE, "");
    }
}
