/*
 * Lets the user enter a web address for an activity and returns it to the calling screen. onCreate
 * prefills the field from the "history" extra or, when that is blank, from the value last saved in
 * preferences. It then focuses the field and opens the keyboard. The confirm button checks
 * non-empty input against a URL pattern after dealUrl adds a missing scheme. Valid or empty input
 * is saved and returned under "pass_value_for_activities"; invalid input only shows a toast and
 * keeps the screen open.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivitiesNetActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mFunction;
    private EditText mEditContent;
    private String mHistoryContent;

    /**
     * cls lets the caller choose the class to start; the prefill text travels under the "history"
     * key.
     */
    public static Intent getStartIntent(Context context, Class<?> cls,String content) {
        Intent it = new Intent(context, cls);
        it.putExtra("history",content);
        return it;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_activities);
        Intent data = getIntent();
        if (data != null){
            mHistoryContent = getIntent().getStringExtra("history");
        }
        // A null, empty or whitespace-only extra falls back to the saved address, with "" when
        // none has been saved.
        if (mHistoryContent==null || mHistoryContent.trim().length()==0){
            mHistoryContent = SharedPrefUtil.instance(this).getString("shared_pref_key_net","");
        }

        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView)findViewById(R.id.text_title);
        mFunction = (TextView)findViewById(R.id.title_function);
        mEditContent = (EditText)findViewById(R.id.net_content);
        mEditContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        mEditContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mFunction.setVisibility(View.VISIBLE);
        if (mHistoryContent != null && !"".equals(mHistoryContent)){
            mEditContent.setText(mHistoryContent);
        }
        mFunction.setClickable(true);
        mFunction.setTextColor(ContextCompat.getColor(this,R.color.secondary_selected_color));
        mEditContent.requestFocus();
        // The keyboard is requested 200 ms after requestFocus, giving the field time to take focus
        // before showSoftInput targets it.
        mEditContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditContent, 0);
            }
        }, 200);
        mTitle.setText(R.string.activity_net);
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
                if (content != null && !"".equals(content)) {

                    Pattern pattern = Pattern.compile("https?://(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*");
                    Matcher matcher = pattern.matcher(dealUrl(content));
                    if (matcher.find()) {
                        Intent intent = new Intent();
                        intent.putExtra("pass_value_for_activities", content);
                        SharedPrefUtil.instance(v.getContext()).putString("shared_pref_key_net",content);
                        // The data travels with RESULT_CANCELED, so the caller has to read it
                        // without relying on the result code.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } else {
                        CustomToast.makeText(ActivitiesNetActivity.this, R.string.activity_net_alert, Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Empty input also overwrites the saved address with "", so confirming an
                    // empty field clears the stored value and returns an empty string.
                    Intent intent = new Intent();
                    intent.putExtra("pass_value_for_activities", content);
                    SharedPrefUtil.instance(v.getContext()).putString("shared_pref_key_net",content);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });

    }

    /* url 前缀解析*/
    private String dealUrl(String url){
        String head = "http://";
        String head2 = "https://";
        if (!url.toLowerCase().startsWith(head) && !url.toLowerCase().startsWith(head2)){
            url = head+url;
        }
        return url;
    }
}
