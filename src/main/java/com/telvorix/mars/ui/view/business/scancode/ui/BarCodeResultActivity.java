/*
 * Shows the text of a scanned barcode in a selectable TextView, taking it from the launching
 * intent's extras under BARCODE_RESULT. onCreate runs findViews, init and setListeners in that
 * order, because init and the listener both use the views found first. The back button finishes
 * the activity.
 */
package com.telvorix.mars.ui.view.business.scancode.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;

/** 条码扫描结果 */
public class BarCodeResultActivity extends BaseActivity {

    /** bundle key */
    public static String BARCODE_RESULT = "barcodeResult";

    /** 返回 */
    private ImageButton vBack;
    /** 扫描结果 */
    private TextView vText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_result);
        findViews();
        init();
        setListeners();
    }

    protected void findViews(){
        vBack = (ImageButton)findViewById(R.id.backbtn);
        vText = (TextView)findViewById(R.id.barcode_result);
    }

    protected void init() {
        vText.setTextIsSelectable(true);
        // Without extras the TextView keeps whatever text the layout gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vText.setText(bundle.getString(BARCODE_RESULT));
        }
    }

    protected void setListeners(){
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
