/*
 * Lets the user enter a theme text and returns it to the caller. The field is prefilled only from
 * the THEME_HISTORY extra, with no preference fallback on open. The confirm button's enabled state
 * and colour follow whether the field has text: onCreate sets it once, then the TextWatcher keeps
 * it in step. Confirming trimmed, non-empty text saves it under "shared_pref_key_theme", returns
 * it under "pass_value_for_activities" with RESULT_CANCELED and closes the screen.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

public class ActivitiesThemeActivity  extends BaseActivity {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mFunction;
    private EditText mEditContent;
    private String mHistoryContent;
    /**
     * Shared by getStartIntent and onCreate, so the extra written by the caller is the one read
     * here.
     */
    private static String THEME_HISTORY = "theme_history";
    public ActivitiesThemeActivity() {
    }

    public static Intent getStartIntent(Context context, Class<?> cls, String history) {
        Intent it = new Intent(context, cls);
        it.putExtra(THEME_HISTORY, history);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_activities);
        Intent data = getIntent();
        if(data != null) {
            mHistoryContent = getIntent().getStringExtra(THEME_HISTORY);
        }
        if (mHistoryContent == null || mHistoryContent.trim().length() == 0) {
        }

        mBack = (ImageView)findViewById(R.id.action_back);
        mTitle = (TextView)findViewById(R.id.text_title);
        mFunction = (TextView)findViewById(R.id.title_function);
        mEditContent = (EditText)findViewById(R.id.theme_content);

        mFunction.setVisibility(View.VISIBLE);

        // The watcher is added only after this setText, so the prefill never triggers it and the
        // initial button state has to be set here by hand.
        if (mHistoryContent != null && !"".equals(mHistoryContent)) {
            mEditContent.setText(mHistoryContent);
            mFunction.setClickable(true);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
        } else {
            mFunction.setClickable(false);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_unselected));
        }
        mEditContent.requestFocus();
        // The keyboard is requested 200 ms later through the field's message queue, after focus
        // has been requested.
        mEditContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditContent
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditContent, 0);
            }
        }, 200);
        mTitle.setText(R.string.activity_theme);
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
                String content = mEditContent.getText().toString().trim();
                // The watcher checks untrimmed length, so "   " enables the button; here it trims
                // to "" and the tap does nothing.
                if (!"".equals(content)) {
                    Intent intent = new Intent();
                    SharedPrefUtil.instance(v.getContext()).
                            putString("shared_pref_key_theme", content);
                    intent.putExtra("pass_value_for_activities", content);
                    // Success is reported with RESULT_CANCELED, so the caller reads the extra
                    // instead of testing for RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });

        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, spaces included, enables confirm; clearing the field disables it
                // and greys it again.
                if (s.length() > 0) {
                    mFunction.setClickable(true);
                    mFunction.setTextColor(ContextCompat.getColor(ActivitiesThemeActivity.this,
                            R.color.secondary_selected_color));
                } else {
                    mFunction.setClickable(false);
                    mFunction.setTextColor(ContextCompat.getColor(ActivitiesThemeActivity.this,
                            R.color.secondary_unselected));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
