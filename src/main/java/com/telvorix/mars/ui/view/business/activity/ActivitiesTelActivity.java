/*
 * Lets the user enter a phone number and returns it to the caller. The field is prefilled from the
 * "history" extra, or from the saved "shared_pref_key_tel" value when that extra is missing or
 * blank. The confirm button is always enabled. Confirming an empty field, or a number that
 * PhoneNumberUtils.isGlobalPhoneNumber accepts, saves it to preferences, returns it under
 * "pass_value_for_activities" and closes the screen. Any other input shows an error toast and
 * keeps the screen open. Back closes the screen without setting a result.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.SharedPrefUtil;

public class ActivitiesTelActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mFunction;
    private EditText mEditContent;
    private String mHistoryContent;

    /**
     * The caller picks the target class; the history text travels under the "history" extra that
     * onCreate reads.
     */
    public static Intent getStartIntent(Context context, Class<?> cls, String history) {
        Intent it = new Intent(context, cls);
        it.putExtra("history", history);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_activities);
        Intent data = getIntent();
        if(data != null) {
            mHistoryContent = getIntent().getStringExtra("history");
        }
        // Whitespace-only history such as "  " counts as missing, so the saved number is used
        // instead; it falls back to "" if nothing was saved.
        if (mHistoryContent == null || mHistoryContent.trim().length() == 0) {
            mHistoryContent = SharedPrefUtil.instance(this).getString("shared_pref_key_tel", "");
        }

        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView)findViewById(R.id.text_title);
        mFunction = (TextView)findViewById(R.id.title_function);
        mEditContent = (EditText) findViewById(R.id.tel_content);

        // Unlike the theme screen, confirm is shown and enabled whatever the field holds.
        mFunction.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(mEditContent.getWindowToken(), 0);
        if (mHistoryContent != null && !"".equals(mHistoryContent)) {
            mEditContent.setText(mHistoryContent);
        }
        mFunction.setClickable(true);
        mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
        mEditContent.requestFocus();
        // The keyboard is shown 200 ms later through the field's message queue, after focus has
        // been requested.
        mEditContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditContent
                        .getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditContent, 0);
            }
        }, 200);
        mTitle.setText(R.string.activity_tel);
        mFunction.setText(R.string.sure);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  " into "", which takes the else branch below as an empty
                // entry.
                String content = mEditContent.getText().toString().trim();
                if (content != null && !"".equals(content)) {
                    // Text containing letters fails this check and only raises the toast, so the
                    // previous saved number is kept.
                    if (PhoneNumberUtils.isGlobalPhoneNumber(content)) {
                        Intent intent = new Intent();

                        intent.putExtra("pass_value_for_activities", content);
                        SharedPrefUtil.instance(v.getContext())
                                .putString("shared_pref_key_tel", content);

                        // Success is reported with RESULT_CANCELED, so the caller has to read the
                        // extra rather than test for RESULT_OK.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } else {
                        CustomToast.makeText(ActivitiesTelActivity.this,
                                R.string.regist_enter_error_phone, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty entry overwrites the saved number with "", so the next open without
                    // history also starts blank.
                    Intent intent = new Intent();
                    intent.putExtra("pass_value_for_activities", content);
                    SharedPrefUtil.instance(v.getContext())
                            .putString("shared_pref_key_tel", content);

                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }
}
