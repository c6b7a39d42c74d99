/*
 * Edits the list of prices for an activity being published: one main price field plus any number
 * of added price rows inside mAddLayout. Every text change, row addition or row removal runs
 * checkSure, which rebuilds priceList from the non-empty fields and turns the submit button on
 * only when every field is filled. On submit the prices are parsed to longs and reduced to a
 * single price or a min–max range. That range, prefixed with the currency, is returned through
 * setResult along with the unit and the raw list. The currency label is changed through
 * ActivityPriceTypeActivity, started for result with SELECT_PRICE_TYPE and handled in
 * onActivityResult.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动发布-价格
 */
public class ActivityPayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddLayout;

    private TextView mTitle;
    private ImageView mBack;

    private EditText mPrice;

    private LinearLayout mAddPriceBt;
    private TextView mSubmit;
    private ImageView mSort;
    private ScrollView mScrollView;

    /**
     * Passed to every LengthFilter on the price fields, the main field and each added row.
     */
    private static final int MAX_PRICE_TEXT_SIZE = 10;

    // 选择类型
    private static final int SELECT_PRICE_TYPE = 2;

    private TextView mCurrency;

    /**
     * Rebuilt from scratch on every checkSure call. It holds the main price first, then the rows
     * in view order, and empty fields are skipped. It is returned as the "num" extra.
     */
    private ArrayList<String> priceList = new ArrayList<String>();
    /* 最终显示的价格string */
    private String lastPrice;

    private ActivityDetailEntity mActivityEntity;

    /**
     * The caller chooses the target class. The entity travels as a Serializable under
     * "activityEntity", which onCreate reads back.
     */
    public static Intent getStartIntent(Context context, Class<?> cls, ActivityDetailEntity mActivityEntity) {
        Intent it = new Intent(context, cls);
        it.putExtra("activityEntity", mActivityEntity);
        return it;
    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_pay_activity);
        // Null when no entity was passed, so every later use of mActivityEntity checks it first.
        mActivityEntity = (ActivityDetailEntity) getIntent().getSerializableExtra("activityEntity");

        mTitle = (TextView) findViewById(R.id.text_title);
        mTitle.setText(R.string.activity_price);

        mScrollView = (ScrollView) findViewById(R.id.scrollPrice);


        mSubmit = (TextView) findViewById(R.id.title_function);
        mSubmit.setText(R.string.determine);
        mSubmit.setTextColor(getResources().getColor(R.color.secondary_unselected));
        mSubmit.setOnClickListener(this);
        // setOnClickListener above makes the view clickable, so it is disabled again here; the
        // button starts disabled until checkSure finds every price filled in.
        mSubmit.setClickable(false);
        mSubmit.setVisibility(View.VISIBLE);
        mBack = (ImageView) findViewById(R.id.action_back);
        mBack.setOnClickListener(this);

        mAddLayout = (LinearLayout) findViewById(R.id.time_add_layout);
        mCurrency = (TextView) findViewById(R.id.currency);

        // A null or empty payUnit falls back to the default currency string.
        if (mActivityEntity != null && mActivityEntity.payUnit != null && !"".equals(mActivityEntity.payUnit)) {
            mCurrency.setText(mActivityEntity.payUnit);
        } else {
            mCurrency.setText(R.string.default_currency);
        }
        mCurrency.setOnClickListener(this);
        mSort = (ImageView) findViewById(R.id.up);
        mSort.setOnClickListener(this);

        mPrice = (EditText) findViewById(R.id.price);
        mPrice.requestFocus();
        // The soft keyboard is asked for 200 ms after focus is requested, not straight away.
        mPrice.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mPrice.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPrice, 0);
            }
        }, 200);

        // The number input type brings up a numeric keypad. Text is later converted with
        // parseToLong, with 0 as the fallback.
        mPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPrice.setFilters(new InputFilter[]{new LengthFilter(MAX_PRICE_TEXT_SIZE, this)});
        // Each keystroke re-runs checkSure, so the submit state and priceList follow the main
        // field.
        mPrice.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSure();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (mActivityEntity != null) {
            // payNum is a JSON array of price strings. Element 0 fills the main field and each
            // later element becomes an added row, so ["100","150","200"] gives the main field 100
            // and two rows.
            ArrayList<String> payNum = (ArrayList<String>) JSON.parseArray(mActivityEntity.payNum, String.class);
            if (payNum!= null && !payNum.isEmpty()) {
                if (!TextUtils.isEmpty(payNum.get(0))){
                    mPrice.setText(payNum.get(0));
                }
                for (int i=1;i<payNum.size();i++){
                    addPriceLayout(payNum.get(i));
                }
            }
        }

        mAddPriceBt = (LinearLayout) findViewById(R.id.addPrice);
        mAddPriceBt.setOnClickListener(this);
    }

    /**
     * 检验输入价格，所有价格都已输入时启用完成按钮，否则禁用
     */
    private boolean checkSure() {
        // The main field is checked for emptiness after trimming, but rows are checked untrimmed.
        // Either way the untrimmed text is what goes into priceList. Example: main "100" with one
        // empty row gives isSure false and priceList ["100"].
        boolean isSure = true;
        priceList.clear();
        if (TextUtils.isEmpty(mPrice.getText().toString().trim())) {
            isSure = false;
        } else {
            priceList.add(mPrice.getText().toString());
        }
        for (int i = 0; i < mAddLayout.getChildCount(); i++) {
            // Assumes every child of mAddLayout is a row inflated by addPriceLayout, which
            // contains a second_price EditText.
            EditText editText = (EditText) mAddLayout.getChildAt(i).findViewById(R.id.second_price);
            if (TextUtils.isEmpty(editText.getText().toString())) {
                isSure = false;
            } else {
                priceList.add(editText.getText().toString());
            }
        }
        if (isSure) {
            mSubmit.setTextColor(getResources().getColor(R.color.secondary_selected_color));
            mSubmit.setClickable(true);
        } else {
            mSubmit.setTextColor(getResources().getColor(R.color.secondary_unselected));
            mSubmit.setClickable(false);
        }
        return isSure;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the arrow and the currency label open the picker, passing the current currency
            // text; the chosen value comes back in onActivityResult.
            case R.id.up:
            case R.id.currency:
                Intent intent = new Intent();
                intent.setClass(this, ActivityPriceTypeActivity.class);
                startActivityForResult(ActivityPriceTypeActivity.getStartIntent(this, ActivityPriceTypeActivity.class, mCurrency.getText().toString()), SELECT_PRICE_TYPE);
                break;
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.addPrice:
                addPriceLayout(null);
                break;
            case R.id.title_function:
                // Refreshes priceList before reading it. Collections.min and max throw on an empty
                // list, so this path depends on at least the main price having been added.
                checkSure();

                List<Long> input = new ArrayList<Long>();
                for (int i = 0; i < priceList.size(); i++) {
                    // Text that parseToLong cannot parse becomes 0, which then takes part in the
                    // min/max like any other price.
                    input.add(MarsSystemUtil.parseToLong(priceList.get(i), 0l));
                }
                Long minPrice = Collections.min(input);
                Long maxPrice = Collections.max(input);

                // ["50","200","50"] gives "50-200" and ["80"] gives "80"; with currency USD the
                // returned price is "USD 50-200".
                if (minPrice.equals(maxPrice)) {
                    lastPrice = "" + minPrice;
                } else {
                    lastPrice = minPrice + "-" + maxPrice;
                }

                String price = mCurrency.getText().toString() + " " + lastPrice;
                Intent intent1 = new Intent();
                intent1.putExtra("price", price);
                intent1.putExtra("unit", mCurrency.getText().toString());
                // The caller gets the display string as "price", the currency as "unit", and the
                // individual entries as "num".
                intent1.putStringArrayListExtra("num", priceList);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    /**
     * 新添加价格type的view
     *
     * @param payNum 价格数
     */
    private void addPriceLayout(String payNum) {
        // Each row gets a 10dp top margin, a number-only field with the same length limit, its own
        // watcher, and a delete button that removes that row.
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_common, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtils.dip2px(this, 10), 0, 0);
        view.setLayoutParams(lp);

        RelativeLayout anotherCurrencyLayout = (RelativeLayout) view.findViewById(R.id.another_price);
        ImageView deletePrice = (ImageView) view.findViewById(R.id.deletePrice);
        EditText secondPrice = (EditText) view.findViewById(R.id.second_price);

        if (payNum != null) {
            secondPrice.setText(payNum);
        }

        secondPrice.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSure();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        secondPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        secondPrice.setFilters(new InputFilter[]{new LengthFilter(MAX_PRICE_TEXT_SIZE, this)});
        deletePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checking after removal lets deleting the only empty row turn the submit
                // button back on.
                mAddLayout.removeView(view);
                checkSure();
            }
        });
        // When the text is set here the watcher is already attached, but the row is not yet in
        // mAddLayout, so the checkSure that fires does not see it.
        if (TextUtils.isEmpty(payNum)) {
            secondPrice.setText("");
        } else {
            secondPrice.setText(payNum);
        }
        deletePrice.setVisibility(View.VISIBLE);

        mAddLayout.addView(view);
        // Runs once the row is attached, so the new row is counted; an empty new row turns the
        // submit button off.
        checkSure();
        // Scrolls to the bottom, focuses the new field, then scrolls back up by 20dp.
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        secondPrice.requestFocus();
        mScrollView.scrollBy(0, -MarsSystemUtil.dip2px(this, 20));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful picker result changes the currency label, taken from the "type" extra;
        // a cancel keeps the current one.
        if (SELECT_PRICE_TYPE == requestCode) {
            if (resultCode == RESULT_OK) {
                String type = data.getStringExtra("type");
                mCurrency.setText(type);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
