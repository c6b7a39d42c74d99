/*
 * Screen where the user types a free-text report about a store and submits it through the store
 * report presenter. onCreate builds the presenter, wires the views and then reads the store id
 * from the launching intent; the submit button reads that id and the trimmed text at click time,
 * so the order of the last two steps does not matter for it. A successful report shows a
 * confirmation toast and closes the screen; a failure shows the error message as a long toast.
 */
package com.telvorix.mars.ui.view.business.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

public class CopyRightErrorActivity extends BaseActivity implements StoreReportErrorContract.StoreReportErrorView {


    private EditText                                    mErrorInfo;
    private ImageView                                   mActionBack;
    private TextView                                    mTitleFunction;
    private TextView                                    mTextTitle;
    private ImageView                                   mIvTitleFunction;
    /**
     * Extra key shared by getStartUpIntent and parseIntent; both must use the same key for the id
     * to arrive.
     */
    private static String                               E_STORE_ID = "e_store_id";
    private StoreReportErrorContract.Presenter          mPresenter;
    /**
     * Stays empty when the intent carries no id, and an empty id is then sent with the report.
     */
    private String                                      mStoreId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info_error);
        // The returned presenter is not kept here; mPresenter is only filled when the presenter
        // passes itself back through setPresenter.
        new StoreReportErrorPresenter(this);
        initViews();
        parseIntent();
    }

    public static Intent getStartUpIntent(@Nullable Context me, String storeId){
        Intent startUp = new Intent(me, CopyRightErrorActivity.class);
        startUp.putExtra(E_STORE_ID, storeId);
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
        showShortToast(getString(R.string.share_report_ok));
        quitNoAnim();
    }

    @Override
    public void setPresenter(StoreReportErrorContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews(){
        mErrorInfo = (EditText) findViewById(R.id.error_info);
        mErrorInfo.setHint(getResources().getString(R.string.store_report_tips));
        // Raising the keyboard is deferred by 200 ms so it runs after onCreate has returned rather
        // than while the window is still being set up.
        mErrorInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)mErrorInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mErrorInfo, 0);
            }
        }, 200);

        mErrorInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The submit label is gray while the trimmed text is empty, so input of only
                // spaces stays gray and matches the click handler, which ignores it.
                if ("".equals(s.toString().trim())){
                    mTitleFunction.setTextColor(
                                    getResources().getColor(R.color.text_gray));

                }else {
                    mTitleFunction.setTextColor(
                                    getResources().getColor(R.color.secondary_selected_color));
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
        mTitleFunction.setText(getResources().getString(R.string.submit));
        mTitleFunction.setVisibility(View.VISIBLE);
        mTitleFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mErrorInfo.getText().toString().trim();
                if (!"".equals(content)) {
                    // The fixed value 2 is passed as the report's second argument; blank text
                    // never reaches the presenter.
                    mPresenter.reportContent(mStoreId, String.valueOf(2), content);
                }
            }
        });


        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText(getResources().getString(R.string.store_report_dispute));
        mIvTitleFunction = (ImageView) findViewById(R.id.iv_title_function);
        mIvTitleFunction.setVisibility(View.GONE);
    }

    private void parseIntent(){
        if (getIntent() != null && getIntent().hasExtra(E_STORE_ID)){
            mStoreId = getIntent().getStringExtra(E_STORE_ID);
        }
    }
}
