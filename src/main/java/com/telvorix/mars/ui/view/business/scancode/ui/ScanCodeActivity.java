package com.telvorix.mars.ui.view.business.scancode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

/**
 * Scan screen (jump actions go.scanQR and go.videoreplay, and the web bridge's scan request): the
 * camera's frames are decoded until one holds a code.
 * <p>
 * With the text: a caller that started the screen for a result gets it back as "qr_result"; an
 * openby:mars= / openby:telvorix= payload goes through JumpActionUtil; the app's own share link of
 * a store opens that store; anything else, and a payload whose JSON is broken, is shown as text by
 * BarCodeResultActivity.
 */
public class ScanCodeActivity extends BaseActivity implements ScanCameraView.OnScanListener {

    /**
     * Result extra with the scanned text (read by YohoMarsWebViewActivity).
     */
    public static final String EXTRA_QR_RESULT = "qr_result";

    private ScanCameraView mScanView;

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
        mScanView = (ScanCameraView) findViewById(R.id.scan_camera);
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
    public void onScan(String text) {
        // Started for a result: the caller decides what the text means.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_QR_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (text.contains(JumpActionUtil.MARS_TAG) || text.contains(JumpActionUtil.YOHO_TAG)) {
            try {
                JumpActionUtil.getInstance().parseUrl(this, text, false);
                finish();
                return;
            } catch (JSONException e) {
                // Its JSON is broken: shown as text below.
            }
        }
        if (text.startsWith(getStoreShareUrlPrefix())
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
