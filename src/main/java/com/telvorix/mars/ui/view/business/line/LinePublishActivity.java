/*
 * A form screen where the user enters a line's title, duration and description, picks at most one
 * share target, and submits. initViews wires length filters, duration rounding, a watcher that
 * enables Submit only when all three fields are non-empty, and the share toggles; getData then
 * refills the fields from the draft that saveData writes to ACache on back navigation. On submit,
 * calcTextCount checks the weighted lengths and a city id and name must exist in preferences.
 * Without a line id the screen opens MainActivity and posts a LineCreatorReqEntity on RxBus; with
 * one it calls the presenter, whose setContent or showError callback finishes the flow.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.line.LineCreatorReqEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.widget.customtextinput.CustomTextInputLayout;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.cache.ACache;

import java.io.Serializable;
import java.util.List;

public class LinePublishActivity extends BaseActivity implements View.OnClickListener, LinePublishContract.View {
    /**
     * Limits shared by the input filters and by calcTextCount; calcTextCount counts a character
     * outside 32..122 as two, so the title allows 40 such units.
     */
    private static final int TITLE_LENGTH = 40;
    private static final int TIME_LENGTH = 5;
    private static  final int DESCRIPTION_LENGTH = 1000;
    /**
     * These three public keys are ACache keys for the draft written by saveData, read by getData
     * and removed by clearData, not intent extras.
     */
    public static final String EXTRA_TITLE ="EXTRA_TITLE";
    public static final String EXTRA_TIME ="EXTRA_TIME";
    public static final String EXTRA_DESC ="EXTRA_DESC";
    private static final String EXTRA_LINE_STATE_TYPE = "EXTRA_LINE_STATE_TYPE";
    private TextView mTxtTitle;
    private EditText mDtTitle;
    private EditText mDtTime;
    private EditText mDtDescription;
    private TextView mTxtNext;
    private ImageView mImgBack;

    private LinePublishContract.Presenter mPresenter;
    /**
     * Holds "0" when no share target is picked, otherwise the code of the one picked option;
     * initShareInfo overwrites this start value with the stored preference.
     */
    private String mCurrentShareType = "0";

    /**
     * The stores list is cast to Serializable, so at runtime it must be a serializable List or the
     * cast throws ClassCastException; a null list passes the cast. A null lineID later selects the
     * create path in onClick.
     */
    public static Intent getStartUpIntent(Context me, @NonNull String type, List<StoreInfoEntity> lstStores, String lineID) {
        Intent startUp = new Intent(me, LinePublishActivity.class);
        startUp.putExtra(EXTRA_LINE_STATE_TYPE, type);
        startUp.putExtra("EXTRA_LIST_STORES", (Serializable) lstStores);
        startUp.putExtra("EXTRA_LINE_ID",lineID);
        return startUp;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature is requested before setContentView because Android rejects
        // requestWindowFeature after content is added.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_linepublish_layout);
        // The presenter's constructor calls setPresenter on this activity, so mPresenter is set
        // here and onClick and onDestroy depend on it; the object is not kept anywhere else.
        new LinePublishPresenter(this);
        initViews();
        initData();
        // getData runs after initViews so the text watchers are already attached and restored
        // draft text enables Submit at once.
        getData();

        UmengAgent.MobclickAgentEvent(this, "MRS_POST_ROUTE_PROGRESS", "", new Object[]{"PROGRESS", 3});

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initViews() {
        mTxtTitle = (TextView) findViewById(R.id.text_title);
        mTxtNext= (TextView) findViewById(R.id.title_function);
        mDtTitle = (EditText) findViewById(R.id.txtLinePublishTitle);
        final CustomTextInputLayout layoutLinePublishTitle = (CustomTextInputLayout) findViewById(R.id.layoutLinePublishTitle);
        final CustomTextInputLayout layoutLinePublishTime = (CustomTextInputLayout) findViewById(R.id.layoutLinePublishTime);
        final CustomTextInputLayout layoutLinePublishDescription = (CustomTextInputLayout) findViewById(R.id.layoutLinePublishDescription);
        // Character counters stay hidden until a field gains focus; each focus listener turns its
        // layout's counter on or off with the focus state.
        layoutLinePublishTitle.setCounterEnabled(false);
        layoutLinePublishTime.setCounterEnabled(false);
        layoutLinePublishDescription.setCounterEnabled(false);
        mDtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutLinePublishTitle.setCounterEnabled(hasFocus);
            }
        });
        mDtTime = (EditText) findViewById(R.id.txtLinePublishTime);
        mDtDescription = (EditText) findViewById(R.id.txtLinePublishDescription);
        mDtDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutLinePublishDescription.setCounterEnabled(hasFocus);
            }
        });
        mImgBack=(ImageView) findViewById(R.id.action_back);
        //规定文本长度
        mDtTitle.setFilters(new InputFilter[]{new LengthFilter(TITLE_LENGTH, this)});
        mDtTime.setFilters(new InputFilter[]{new LengthFilter(TIME_LENGTH, this)});
        // The phone input type brings up a numeric keypad, and DigitsKeyListener(false, true)
        // accepts digits and one decimal point with no sign.
        mDtTime.setInputType(InputType.TYPE_CLASS_PHONE);
        mDtTime.setKeyListener(new DigitsKeyListener(false,true));
        mDtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutLinePublishTime.setCounterEnabled(hasFocus);
                // When the duration field loses focus with text in it, the value is rounded up to
                // the next half unit. A value that fails to parse uses the 0f fallback passed to
                // parseToFloat.
                if(!hasFocus&&!StringUtil.isEmpty(mDtTime.getText().toString())){
                    float val = MarsSystemUtil.parseToFloat(mDtTime.getText().toString(),0f);

                    // Example: "2.3" has fraction 0.3, which is at most 0.5, so it becomes 2.5;
                    // "2.7" becomes 3.0; "2.5" stays 2.5; "2" skips this block.
                    if(val - (int) val != 0)
                    {
                        if(val-(int)val<=0.5)
                            val = (int)val + 0.5f;
                        else
                            val = (int)val +1;
                    }
                    // Float concatenation always writes a decimal, so "2" is shown as "2.0". This
                    // setText also fires the text watcher, which re-checks whether Submit is
                    // enabled.
                    mDtTime.setText(val + "");
                }
            }
        });
        mDtDescription.setFilters(new InputFilter[]{new LengthFilter(DESCRIPTION_LENGTH, this)});
        mTxtNext.setText(getResources().getString(R.string.text_submit));
        mTxtNext.setVisibility(View.VISIBLE);
        // Submit starts disabled and only the shared watcher below turns it on, once all three
        // fields hold text.
        mTxtNext.setEnabled(false);
        mImgBack.setOnClickListener(this);
        mTxtNext.setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher is shared by all three fields, so any edit re-checks all of them;
                // StringUtil.isEmpty decides emptiness, and whitespace-only text is not trimmed
                // here.
                boolean enable = !StringUtil.isEmpty(mDtTitle.getText().toString())
                        && !StringUtil.isEmpty(mDtTime.getText().toString())
                        && !StringUtil.isEmpty(mDtDescription.getText().toString());
                mTxtNext.setEnabled(enable);

                mTxtNext.setTextColor(getResources().getColor(enable
                        ? R.color.secondary_selected_color
                        : R.color.text_gray));
            }
        };
        mDtTitle.addTextChangedListener(textWatcher);
        mDtTime.addTextChangedListener(textWatcher);
        mDtDescription.addTextChangedListener(textWatcher);
        initShareInfo();
    }
    /**
     * Each of the four share options acts as a toggle: tapping the current choice clears it to
     * "0", and tapping another replaces it, so at most one is picked.
     */
    private void initShareInfo() {
        findViewById(R.id.create_comment_share).findViewById(R.id.share_twitter_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentShareType.equals("9")) {
                    mCurrentShareType = "0";
                } else {
                    mCurrentShareType = "9";
                }
                updateShareInfo(mCurrentShareType);
            }
        });
        findViewById(R.id.create_comment_share).findViewById(R.id.share_fb_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentShareType.equals("8")) {
                    mCurrentShareType = "0";
                } else {
                    mCurrentShareType = "8";
                }
                updateShareInfo(mCurrentShareType);
            }
        });
        findViewById(R.id.create_comment_share).findViewById(R.id.share_wx_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentShareType.equals("2")) {
                    mCurrentShareType = "0";
                } else {
                    mCurrentShareType = "2";
                }
                updateShareInfo(mCurrentShareType);
            }
        });
        findViewById(R.id.create_comment_share).findViewById(R.id.share_wb_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentShareType.equals("4")) {
                    mCurrentShareType = "0";
                } else {
                    mCurrentShareType = "4";
                }
                updateShareInfo(mCurrentShareType);
            }
        });
        // The last choice is restored from preferences, defaulting to "0", and updateShareInfo
        // paints the icons to match.
        mCurrentShareType = SharedPrefUtil.instance(this).getString("shared_pref_key_last_share","0");
        updateShareInfo(mCurrentShareType);
    }
    /**
     * Highlights the chosen option with its highlighted drawable and black label, resets the other
     * three, and saves the type as the last share choice. A type outside "0", "2", "4", "8" and
     * "9" matches no branch, so neither icons nor the preference change.
     */
    private void updateShareInfo(String type) {
        if ("2".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share","2");
            ((ImageView) (findViewById(R.id.share_wx))).setImageResource(R.drawable.wechat_h);
            ((TextView) (findViewById(R.id.share_wx_txt))).setTextColor(getResources().getColor(R.color.pure_black));
            ((ImageView) (findViewById(R.id.share_wb))).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) (findViewById(R.id.share_wb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_fb))).setImageResource(R.drawable.selector_share_fb);
            ((TextView) (findViewById(R.id.share_fb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_twitter))).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) (findViewById(R.id.share_twitter_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
        } else if ("4".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share","4");
            ((ImageView) (findViewById(R.id.share_wx))).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) (findViewById(R.id.share_wx_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_wb))).setImageResource(R.drawable.weibo_h);
            ((TextView) (findViewById(R.id.share_wb_txt))).setTextColor(getResources().getColor(R.color.pure_black));
            ((ImageView) (findViewById(R.id.share_fb))).setImageResource(R.drawable.selector_share_fb);
            ((TextView) (findViewById(R.id.share_fb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_twitter))).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) (findViewById(R.id.share_twitter_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
        } else if ("8".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share","8");
            ((ImageView) (findViewById(R.id.share_wx))).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) (findViewById(R.id.share_wx_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_wb))).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) (findViewById(R.id.share_wb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_fb))).setImageResource(R.drawable.facebook_h);
            ((TextView) (findViewById(R.id.share_fb_txt))).setTextColor(getResources().getColor(R.color.pure_black));
            ((ImageView) (findViewById(R.id.share_twitter))).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) (findViewById(R.id.share_twitter_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
        } else if ("9".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share","9");
            ((ImageView) (findViewById(R.id.share_wx))).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) (findViewById(R.id.share_wx_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_wb))).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) (findViewById(R.id.share_wb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_fb))).setImageResource(R.drawable.selector_share_fb);
            ((TextView) (findViewById(R.id.share_fb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_twitter))).setImageResource(R.drawable.twitter_h);
            ((TextView) (findViewById(R.id.share_twitter_txt))).setTextColor(getResources().getColor(R.color.pure_black));
        } else if ("0".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share","0");
            ((ImageView) (findViewById(R.id.share_wx))).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) (findViewById(R.id.share_wx_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_wb))).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) (findViewById(R.id.share_wb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_fb))).setImageResource(R.drawable.selector_share_fb);
            ((TextView) (findViewById(R.id.share_fb_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
            ((ImageView) (findViewById(R.id.share_twitter))).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) (findViewById(R.id.share_twitter_txt))).setTextColor(getResources().getColor(R.color.secondary_unselected));
        }
    }
    private void initData() {
        getIntent().getStringExtra(EXTRA_LINE_STATE_TYPE);
        mTxtTitle.setText(R.string.edit_line);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter.destroy() drops the presenter's view reference, so results that arrive after
        // this are not delivered to a finished activity.
        mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                // The draft is saved before quitting, so getData refills the form the next time
                // the screen opens.
                saveData();
                quitNoAnim();
                break;
            case R.id.title_function:
                // The title is checked before the description; && stops at the first failure, so
                // only one over-length toast appears. The duration field is not checked here.
                if (calcTextCount(mDtTitle, TITLE_LENGTH) && calcTextCount(mDtDescription,DESCRIPTION_LENGTH))
                {
                    String id = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id","");
                    String name = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name","");
                    // Without a stored city id and name, Submit does nothing and shows no message,
                    // because MainActivity needs both values.
                    if (id == null || id.trim().length() <= 0 || name == null || name.trim().length() <= 0) {
                        return;
                    }
                    // A missing line id means a new line is being created; an id means an existing
                    // line is edited through the presenter.
                    if (getIntent().getStringExtra("EXTRA_LINE_ID")==null) {

                        // MainActivity starts before the request is posted, and the request goes
                        // out only through RxBus, with no call to the presenter.
                        Intent intent = MainActivity.getStartUpIntent(this,id,name);
                        startActivity(intent);

                        LineCreatorReqEntity lineCreatorReqEntity = new LineCreatorReqEntity();
                        lineCreatorReqEntity.setTitle(mDtTitle.getText().toString());
                        lineCreatorReqEntity.setPeriod(mDtTime.getText().toString());
                        lineCreatorReqEntity.setDesc(mDtDescription.getText().toString());
                        lineCreatorReqEntity.setShareType(this.mCurrentShareType);
                        lineCreatorReqEntity.setStores((List<StoreInfoEntity>) getIntent().getSerializableExtra("EXTRA_LIST_STORES"));
                        lineCreatorReqEntity.setUseCaseName(LineCreatorReqEntity.GetCurrentBlockName());
                        lineCreatorReqEntity.setSendType("EXTRA_INTENT_STATUS_SEND");
                        // If nothing observes RxBus at this moment, the request entity is dropped
                        // and never sent.
                        if(RxBus.INSTANCE.hasObservers())
                            RxBus.INSTANCE.send(lineCreatorReqEntity);
                        return;
                    }
                    // The presenter answers through setContent on success or showError on failure,
                    // and this screen stays open until then.
                    mPresenter.updateLine(mDtTitle.getText().toString(),
                            mDtTime.getText().toString(),
                            mDtDescription.getText().toString(),
                            (List<StoreInfoEntity>) getIntent().getSerializableExtra("EXTRA_LIST_STORES"),
                            getIntent().getStringExtra("EXTRA_LINE_ID"));
                }
                break;
        }
    }
    /**
     * Saves the raw text of the three fields under the EXTRA_* keys, replacing any earlier draft.
     */
    private void saveData()
    {
        ACache aCache = ACache.get(this);
        aCache.put(EXTRA_TITLE,  mDtTitle.getText().toString());
        aCache.put(EXTRA_TIME,  mDtTime.getText().toString());
        aCache.put(EXTRA_DESC,  mDtDescription.getText().toString());

    }
    private void getData()
    {
        ACache aCache = ACache.get(this);
        // Each missing cache entry becomes an empty string, so a first launch shows blank fields
        // and Submit stays disabled.
        mDtTitle.setText(aCache.getAsString(EXTRA_TITLE)==null ? "" : aCache.getAsString(EXTRA_TITLE));
        mDtTime.setText(aCache.getAsString(EXTRA_TIME)==null? "" : aCache.getAsString(EXTRA_TIME));
        mDtDescription.setText(aCache.getAsString(EXTRA_DESC)==null? "" : aCache.getAsString(EXTRA_DESC));


    }
    /**
     * Static so other screens can discard the draft without an instance of this activity.
     */
    public static void clearData(Context context)
    {
        ACache aCache = ACache.get(context);
        aCache.remove(EXTRA_TITLE);
        aCache.remove(EXTRA_TIME);
        aCache.remove(EXTRA_DESC);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back saves the draft just as the header back button does, so either way out keeps the
        // entered text.
        saveData();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(LineCreatorRspEntity lineCreatorRspEntity) {
        // Success opens the detail screen for the same line id. CLEAR_TOP with SINGLE_TOP reuses
        // an existing detail screen on the back stack and closes the screens above it, this one
        // included.
        showLongToast(R.string.exchange_success);
        Intent intent = LineDetailActivity.getStartUpIntent(this, getIntent().getStringExtra("EXTRA_LINE_ID"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setPresenter(LinePublishContract.Presenter presenter) {
        mPresenter = presenter;
    }
    /**
     * Returns true if the trimmed text fits maxLength, where characters from space (32) to 'z'
     * (122) count as one and all others as two. Example: with maxLength 40, twenty two-unit
     * characters total 40 and pass, while twenty-one total 42 and fail.
     */
    public boolean calcTextCount(EditText editText, int maxLength)
    {
        int mTextMaxlenght = 0 ;
        Editable editable = editText.getText();
        String str = editable.toString().trim();
        int selEndIndex = Selection.getSelectionEnd(editable);
        for (int i = 0; i < str.length(); i++)
        {
            char tempChar = str.charAt(i);
            if ((tempChar >= 32)&&(tempChar <=122))
            {
                mTextMaxlenght++;
            } else
            {
                mTextMaxlenght = mTextMaxlenght+2;
            }

            // The check runs after each character, so the loop stops at the first character that
            // pushes the total past maxLength.
            if (mTextMaxlenght <= maxLength)
            {
                continue;
            } else
            {
                editable = editText.getText();
                int newLen = editable.length();
                // The cursor position is read before the loop and clamped to the current length,
                // so setSelection cannot go past the end of the text.
                if (selEndIndex > newLen)
                {
                    selEndIndex = editable.length();
                }
                editText.requestFocus();
                Selection.setSelection(editable, selEndIndex);
                // On failure the field takes focus and a toast gives the limit; the text itself is
                // left unchanged.
                showLongToast(getString(R.string.max_input_size,maxLength));
                return false;
            }
        }
        return  true;
    }
}
