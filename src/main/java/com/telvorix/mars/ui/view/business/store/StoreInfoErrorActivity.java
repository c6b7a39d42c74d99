/*
 * Screen where the user types a free-text description of a store's wrong information and submits
 * it with the title-bar button. onCreate first creates the presenter, whose constructor hands
 * itself back through setPresenter, then wires the views, then reads the store id from the
 * launching intent. Submitting passes the trimmed text and the store id to the presenter's
 * reportError. The result comes back through setContent, which toasts the server message and
 * closes on code 200; failures arrive through showError as a long toast.
 */
package com.telvorix.mars.ui.view.business.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.rank.RankActivity;

public class StoreInfoErrorActivity extends BaseActivity implements StoreReportErrorContract.StoreReportErrorView {

    public static final String STORE_REPORT_CONTENT = "store_report_content";
    public static final String STORE_REPORT_INFORMATION_ERROR = "store_report_information_error";
    private TextView mTitleFunction;
    private ImageView mIvTitleFunction;
    private StoreReportErrorContract.Presenter mPresenter;
    private EditText mErrorInfo;
    private ImageView mActionBack;
    /**
     * Defaults to the empty string, so a launch without a store id sends reports with an empty id
     * rather than null.
     */
    private String mStoreId = "";
    private TextView mTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info_error);
        // Created before initViews because its constructor calls setPresenter on this activity, so
        // mPresenter is set before any click listener can use it.
        new StoreReportErrorPresenter(this);
        initViews();
        parseIntent();
    }

    /**
     * The store id goes under the literal "store_id" key, the same key parseIntent reads and
     * StoreReportErrorActivity.STORE_ID holds; the two flags go under the keys declared above.
     */
    public static Intent getStartUpIntent(@Nullable Context me, String storeId, boolean isNewReport, boolean isInformationError) {
        Intent startUp = new Intent(me, StoreInfoErrorActivity.class);
        startUp.putExtra("store_id", storeId);
        startUp.putExtra(STORE_REPORT_CONTENT, isNewReport);
        startUp.putExtra(STORE_REPORT_INFORMATION_ERROR, isInformationError);
        return startUp;
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(ErrorReportEntity errorReportEntity) {
        // A null entity is ignored; otherwise the message is toasted whatever the code, and only
        // code 200 calls quitNoAnim, so on any other code the typed text stays for another try.
        if (null != errorReportEntity) {
            showLongToast(errorReportEntity.getMessage());
            if (200 == errorReportEntity.getCode()) {
                quitNoAnim();
            }
        }
    }

    @Override
    public void setPresenter(StoreReportErrorContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews() {
        mErrorInfo = (EditText) findViewById(R.id.error_info);
        mErrorInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the color changes: gray while the text is empty or whitespace only, the
                // highlight color once any other character is typed. The button stays clickable
                // either way.
                if ("".equals(s.toString().trim())) {
                    mTitleFunction.setTextColor(getResources().
                            getColor(R.color.text_gray));
                } else {
                    mTitleFunction.setTextColor(getResources().
                            getColor(R.color.secondary_selected_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mActionBack = (ImageView) findViewById(R.id.action_back);
        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleFunction = (TextView) findViewById(R.id.title_function);
        // The shared title bar's function slot serves as the submit button; its icon slot is
        // hidden below so only the text shows.
        mTitleFunction.setText(getResources().getString(R.string.submit));
        mTitleFunction.setVisibility(View.VISIBLE);
        mTitleFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mErrorInfo.getText().toString().trim();
                // Whitespace-only input counts as empty and shows a hint toast instead of sending
                // a report.
                if ("".equals(content)) {
                    showLongToast(R.string.store_info_error_detail);
                } else {
                    mPresenter.reportError(mStoreId, content);
                }
            }
        });
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText(getResources().getString(R.string.store_info_error));
        mIvTitleFunction = (ImageView) findViewById(R.id.iv_title_function);
        mIvTitleFunction.setVisibility(View.GONE);
    }

    private void parseIntent() {
        if (getIntent() != null && getIntent().hasExtra("store_id")) {
            mStoreId = getIntent().getStringExtra("store_id");
        }
    }
}
