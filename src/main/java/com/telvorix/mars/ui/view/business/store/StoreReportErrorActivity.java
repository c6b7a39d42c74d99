/*
 * Menu screen for reporting a problem with a store, offering three choices. The info-error choice
 * opens StoreInfoErrorActivity with the same store id and closes this screen. The location and
 * closed choices send the option's own visible label straight to the presenter as the report
 * content. As in the detail screen, the presenter is created in onCreate before the views are
 * wired, and setContent toasts the server message.
 */
package com.telvorix.mars.ui.view.business.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class StoreReportErrorActivity extends BaseActivity implements StoreReportErrorContract.StoreReportErrorView {

    /**
     * Key shared with StoreInfoErrorActivity, which reads the same "store_id" string.
     */
    public static final String STORE_ID = "store_id";
    private ImageView mActionBack;
    private TextView mTitleFunction;
    private TextView mTextTitle;
    private ImageView mIvTitleFunction;
    private TextView mStoreInfoError;
    private TextView mStoreLocationError;
    private TextView mStoreClosed;
    private String mStoreId = "";
    private StoreReportErrorContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_report_error);
        new StoreReportErrorPresenter(this);
        initViews();
        parseIntent();
    }

    @Override
    public void showError(String msg) {
        // Errors go through CustomToast on the application context, while server messages in
        // setContent use BaseActivity's showLongToast.
        CustomToast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(ErrorReportEntity errorReportEntity) {
       // Only code 200 closes the menu; any other code just toasts the message and leaves the
       // choices open.
       if (null != errorReportEntity) {
           showLongToast(errorReportEntity.getMessage());
           if (200 == errorReportEntity.getCode()) {
               finish();
           }
       }
    }

    @Override
    public void setPresenter(StoreReportErrorContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews() {
        mActionBack = (ImageView) findViewById(R.id.action_back);
        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleFunction = (TextView) findViewById(R.id.title_function);
        // This screen has no submit action, so both title-bar function slots are hidden.
        mTitleFunction.setVisibility(View.GONE);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText(getResources().getString(R.string.share_report));
        mIvTitleFunction = (ImageView) findViewById(R.id.iv_title_function);
        mIvTitleFunction.setVisibility(View.GONE);
        mStoreInfoError = (TextView) findViewById(R.id.store_info_error);
        mStoreInfoError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreReportErrorActivity.this, StoreInfoErrorActivity.class);
                intent.putExtra(STORE_ID, mStoreId);
                startActivity(intent);
                // Finishing right after startActivity means back from the detail screen skips this
                // menu.
                finish();
            }
        });
        mStoreLocationError = (TextView) findViewById(R.id.store_location_error);
        mStoreLocationError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report content is the option's displayed label, so the text sent follows the
                // layout string and the current locale.
                mPresenter.reportError(mStoreId, mStoreLocationError.getText().toString());
            }
        });
        mStoreClosed = (TextView) findViewById(R.id.store_closed_error);
        mStoreClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reportError(mStoreId, mStoreClosed.getText().toString());
            }
        });
    }

    private void parseIntent() {
        // mStoreId stays empty when the extra is missing.
        if (getIntent() != null && getIntent().hasExtra(STORE_ID)) {
            mStoreId = getIntent().getStringExtra(STORE_ID);
        }
    }
}
