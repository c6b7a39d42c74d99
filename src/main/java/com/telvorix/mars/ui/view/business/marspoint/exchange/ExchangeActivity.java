/*
 * Runs the points-exchange screen for a single goods item: it reads the goods id, the user's
 * points and the required level from the intent, then asks the presenter for the goods data, the
 * list of users who exchanged it and the current user points. Each time goods data or points
 * arrive, initViews recomputes the state of the exchange button: countdown, ended, or a
 * status-based state. A Handler runnable ticks the countdown once a second and reloads the goods
 * data when it reaches zero. A goods or phone-fee input block is prepared only once; an
 * 11-character phone number is sent to the presenter for checking, and its callbacks set
 * phoneIsOperator, which goodsExchange requires before it shows a confirm dialog that calls
 * exchangeGoods.
 */
package com.telvorix.mars.ui.view.business.marspoint.exchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.yohoutils.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.FollewActivityUser;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.model.system.PhoneEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.activity.FollewUsersListActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.jumputil.SharedPrefPointDataUtil;

import java.util.List;

public class ExchangeActivity extends BaseActivity implements ExchangeContract.ExchangeView {
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.header_pic)
    SimpleDraweeView mheaderPic;
    @InjectView(R.id.goods_name)
    TextView mGoodsName;
    @InjectView(R.id.goods_introduce)
    TextView mGoodsIntroduce;
    @InjectView(R.id.phone)
    EditText mPhone;
    @InjectView(R.id.phone_hint)
    TextView mPhoneHint;
    @InjectView(R.id.phone_function)
    LinearLayout mPhoneFunction;
    @InjectView(R.id.name_up)
    TextView mNameUp;
    @InjectView(R.id.name_low)
    EditText mNameLow;
    @InjectView(R.id.phone_up)
    TextView mPhoneUp;
    @InjectView(R.id.phone_low)
    EditText mPhoneLow;
    @InjectView(R.id.address_up)
    TextView mAddressUp;
    @InjectView(R.id.address_low)
    EditText mAddressLow;
    @InjectView(R.id.address_function)
    LinearLayout mAddressFunction;
    @InjectView(R.id.point)
    TextView mPoint;
    @InjectView(R.id.exchange)
    TextView mExchange;
    @InjectView(R.id.ll_content_view)
    LinearLayout mContentView;
    @InjectView(R.id.bottom_users_layout)
    LinearLayout vBottomUsersLayout;
    @InjectView(R.id.bottom_users_layout_parent)
    LinearLayout vBottomUsersLayoutParent;

    /**
     * Null until setContent stores the goods data; setUserPoints checks it before redrawing.
     */
    private IntegralListEntity mEntity;
    /**
     * The user's points as text, first taken from the intent and later replaced by setUserPoints;
     * it is parsed with a default of 0 when compared with the goods point cost.
     */
    private String mPoints;
    private String mGoodsId;
    /**
     * Assigned only in setPresenter; getIntentData calls into it right after constructing
     * ExchangePresenter with this view, so it relies on that construction having called
     * setPresenter.
     */
    private ExchangeContract.Presenter mPresenter;
    /**
     * True only after setTestPhoneResult; setErrorPhone and phone edits to a non-checking length
     * set it back to false, and goodsExchange refuses the goods and phone-fee types while it is
     * false.
     */
    private boolean phoneIsOperator = false;
    private String uId;
    private String mLevel;
    /**
     * These type codes are compared with the parsed goods type; ZERO is the fallback for an
     * unparseable type, and it matches none of them, so such goods get no input block and no
     * exchange action.
     */
    private final int PHONE_FEE = 20;
    private final int GOODS = 19;
    private final int CERTIFICATE = 21;
    private final int ZERO = 0;
    /**
     * The exact length at which a typed or stored phone number is sent to the presenter for
     * checking.
     */
    private final int PHONE_LENGTH = 11;
    /**
     * Extra keys shared by getStartUpIntent and getIntentData.
     */
    private static final String TAG_GOODS_ID = "goods_id";
    private static final String TAG_POINTS = "point";
    private static final String TAG_GOODS_LEVEL = "goods_level";
    /**
     * Seconds left before the exchange opens, taken from the goods countdown and decremented by
     * mRunnable.
     */
    private long mTime;
    /**
     * Set once the input block has been prepared, so later redraws keep what the user typed.
     */
    private boolean mInputViewsReady = false;

    /**
     * Created during activity construction on the main thread, so the posted runnable touches the
     * views on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Decrements first and then checks the value. With a countdown of 3, the immediate post shows
     * 2, one second later shows 1, and at 0 it stops reposting and reloads the goods data, whose
     * setContent redraws the button.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTime--;
            if (mTime > 0) {
                mExchange.setText(formatLongToTimeStr(mTime, true));
                mExchange.setClickable(false);
                mExchange.setBackgroundColor(ContextCompat.getColor(ExchangeActivity.this, R.color
                        .secondary_unselected));
                mHandler.postDelayed(this, 1000);
            } else {
                // The reload lets the server decide the post-countdown state instead of this
                // screen enabling the button itself.
                mPresenter.getGoodsData(uId, mGoodsId);
            }
        }
    };

    /**
     * level may be null; initViews then falls back to the level in the goods data.
     */
    public static Intent getStartUpIntent(Context mContext, String goodsId, String points, String
            level) {
        Intent intent = new Intent(mContext, ExchangeActivity.class);
        intent.putExtra(TAG_GOODS_ID, goodsId);
        intent.putExtra(TAG_POINTS, points);
        intent.putExtra(TAG_GOODS_LEVEL, level);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        ButterKnife.inject(this);
        getIntentData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the countdown cannot update views or call the presenter after
        // the screen is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private void setListeners() {
        // A tap on the content area outside the inputs hides the soft keyboard.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarsSystemUtil.hideKeyboard(v);
            }
        });
    }

    /**
     * Besides reading the extras, this starts the three presenter requests. Their callbacks may
     * arrive in any order, which is why setUserPoints only redraws once goods data exists.
     */
    public void getIntentData() {
        Intent getIntent = getIntent();
        mGoodsId = getIntent.getStringExtra(TAG_GOODS_ID);
        mPoints = getIntent.getStringExtra(TAG_POINTS);
        mLevel = getIntent.getStringExtra(TAG_GOODS_LEVEL);

        uId = UserInfoUtil.getuId(this);
        mTitle.setText(getString(R.string.merchandise_exchange));
        // The button stays disabled until initViews decides its state from the goods data.
        mExchange.setClickable(false);
        new ExchangePresenter(this);
        mPresenter.getGoodsData(uId, mGoodsId);
        // LengthFilter is built with 40 for the name and 200 for the address.
        mNameLow.setFilters(new InputFilter[]{new LengthFilter(40, this)});
        mAddressLow.setFilters(new InputFilter[]{new LengthFilter(200, this)});
        mPresenter.getGoodOrderUserList(mGoodsId, "1", "20");
        mPresenter.getUserPoints();
    }

    /**
     * Can run several times, from setContent, setUserPoints and the post-countdown reload. The
     * button state is recomputed every time, but the input block is prepared only on the first
     * call.
     */
    private void initViews() {
        ImageViewUtil.setImage(mheaderPic, mEntity.getImg(), true);
        mGoodsName.setText(mEntity.getName());
        mGoodsIntroduce.setText(mEntity.getInfo());
        // A level passed in the intent wins; the goods level is used only when the extra was
        // absent.
        if (mLevel == null) {
            mLevel = mEntity.getGoodslevel();
        }
        // A non-empty display-points text takes priority over the raw goods point value.
        if (!TextUtils.isEmpty(mEntity.getDispoints())) {
            mPoint.setText(mEntity.getDispoints());
        } else {
            mPoint.setText(mEntity.getGoodsPoint());
        }
        int mStatus = MarsSystemUtil.parseToInt(mEntity.getStatus(), ZERO);
        mTime = mEntity.getCountdown();
        // Derived as end minus start plus countdown. For example, start 160, end 100 and countdown
        // 0 gives -60, which together with a positive start time shows the ended text; a start
        // time of 0 never reaches the ended branch.
        long mEndTime = mEntity.getExchange_end_time() - mEntity.getExchange_start_time() + mTime;
        if (mTime > 0) {
            mExchange.setClickable(false);
            mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .secondary_unselected));
            mExchange.setText(formatLongToTimeStr(mTime, true));
            // Removing before posting keeps a repeated initViews from running two tick chains,
            // which would decrement twice per second.
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        } else {
            if (mEndTime < 0 && mEntity.getExchange_start_time() > 0) {
                mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                        .secondary_unselected));
                mExchange.setClickable(false);
                mExchange.setText(getString(R.string.mars_point_activity_end));
            } else {
                // Status 0 is the only path that can make the button clickable. The checks run in
                // order: level, then stock, then points. For example, goods level "3" against a
                // stored user level of 2 shows the level hint whatever the stock is; stock "5",
                // points "100" and cost "80" enable the exchange.
                switch (mStatus) {
                    case 0:
                        int currentLevel = SharedPrefUtil.instance(this).getInt("shared_pref_key_user_level", 0);
                        int goodsLevel = MarsSystemUtil.parseToInt(mLevel, 0);
                        mExchange.setClickable(false);
                        if (goodsLevel > currentLevel) {
                            mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                                    .secondary_unselected));
                            mExchange.setText(getString(R.string.level_low_hint, mLevel));
                        } else if (MarsSystemUtil.parseToInt(mEntity.getNum(), 0) == 0) {
                            mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                                    .secondary_unselected));
                            mExchange.setText(getString(R.string.nothing_exist));
                        } else if (MarsSystemUtil.parseToInt(mEntity.getNum(), 0) > 0 &&
                                MarsSystemUtil.parseToInt(mPoints, 0) >= MarsSystemUtil
                                        .parseToInt(mEntity.getGoodsPoint(), 0)) {
                            mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                                    .title_black));
                            mExchange.setText(getString(R.string.exchange_now));
                            mExchange.setClickable(true);
                        } else if (MarsSystemUtil.parseToInt(mEntity.getNum(), 0) > 0 &&
                                MarsSystemUtil.parseToInt(mPoints, 0) < MarsSystemUtil
                                        .parseToInt(mEntity.getGoodsPoint(), 0)) {
                            mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                                    .secondary_unselected));
                            mExchange.setText(getString(R.string.point_not_enough));
                        }
                        break;
                    // Status 1 falls through to status 2, so both show the server's status text on
                    // a disabled button.
                    case 1:

                    case 2:
                        mExchange.setText(mEntity.getStatustext());
                        mExchange.setBackgroundColor(ContextCompat.getColor(this, R.color
                                .secondary_unselected));
                        mExchange.setClickable(false);
                        break;
                    default:
                        break;
                }
            }
        }

        // This guard keeps text watchers from being added twice and keeps a redraw from
        // overwriting what the user typed with the stored values.
        if (mInputViewsReady) {
            return;
        }
        mInputViewsReady = true;
        // Certificate goods and unknown types get no input block; goodsExchange handles
        // certificates without input.
        switch (MarsSystemUtil.parseToInt(mEntity.getType(), ZERO)) {
            case GOODS:
                initGoodsViews();
                break;
            case PHONE_FEE:
                initPhoneViews();
                break;
            default:
                break;
        }
    }

    /**
     * The stored phone is set before the watcher is attached, so that setText does not trigger the
     * check, which is why a stored 11-character number is checked explicitly.
     */
    private void initPhoneViews() {
        mPhoneFunction.setVisibility(View.VISIBLE);
        mPhone.setText(SharedPrefPointDataUtil.getPhone(this));
        if (SharedPrefPointDataUtil.getPhone(this).length() == PHONE_LENGTH) {
            mPresenter.testPhone(uId, SharedPrefPointDataUtil.getPhone(this));
        }
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly 11 characters the hint is shown and the number is checked. Any other
                // length clears the hint and resets phoneIsOperator, so a number that passed
                // cannot stay valid after being edited.
                switch (s.length()) {
                    case PHONE_LENGTH:
                        mPhoneHint.setVisibility(View.VISIBLE);
                        mPresenter.testPhone(uId, mPhone.getText().toString());
                        break;
                    default:
                        mPhoneHint.setText("");
                        mPhoneHint.setVisibility(View.INVISIBLE);
                        phoneIsOperator = false;
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Prefills name, phone and address from the stored values. The labels above the fields are
     * shown only when a stored name exists, and the watchers then keep each label visible while
     * its field is non-empty.
     */
    private void initGoodsViews() {

        mAddressFunction.setVisibility(View.VISIBLE);
        mNameLow.setText(SharedPrefPointDataUtil.getAddressName(this));
        mPhoneLow.setText(SharedPrefPointDataUtil.getAddressPhone(this));
        // The stored phone is set before its watcher exists, so it is checked explicitly here.
        if (SharedPrefPointDataUtil.getAddressPhone(this).length() == PHONE_LENGTH){
            mPresenter.testPhone(uId, SharedPrefPointDataUtil.getAddressPhone(this));
        }
        mAddressLow.setText(SharedPrefPointDataUtil.getAddress(this));
        if (SharedPrefPointDataUtil.getAddressName(this).length() > 0) {
            mNameUp.setVisibility(View.VISIBLE);
            mPhoneUp.setVisibility(View.VISIBLE);
            mAddressUp.setVisibility(View.VISIBLE);
        }

        mNameLow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (s.length()) {
                    case 0:
                        mNameUp.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        mNameUp.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneLow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length 0 hides the label, and length 11 starts a check whose callback rewrites
                // the label. Other lengths restore the default grey phone label and clear
                // phoneIsOperator.
                switch (s.length()) {
                    case 0:
                        mPhoneUp.setVisibility(View.INVISIBLE);
                        break;
                    case PHONE_LENGTH:
                        mPresenter.testPhone(uId, mPhoneLow.getText().toString());
                        break;
                    default:
                        mPhoneUp.setVisibility(View.VISIBLE);
                        mPhoneUp.setText(getString(R.string.phone));
                        mPhoneUp.setTextColor(ContextCompat.getColor(ExchangeActivity.this, R
                                .color.grey));
                        phoneIsOperator = false;
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAddressLow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (s.length()) {
                    case 0:
                        mAddressUp.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        mAddressUp.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setUserPoints(ExplainInfoEntity infoEntity) {
        // A null result keeps the points passed in the intent, but the view is still redrawn once
        // the goods data has arrived.
        if (infoEntity != null) {
            mPoints = infoEntity.getUserPoints();
        }
        if (mEntity != null) {
            initViews();
        }
    }

    @Override
    public void setContent(IntegralListEntity integralListEntity) {
        // Also reached again after the countdown reload, so the button state follows the latest
        // server data.
        mEntity = integralListEntity;
        initViews();
    }

    @Override
    public void setPresenter(ExchangeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.exchange, R.id.action_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange:
                goodsExchange();
                break;
            case R.id.action_back:
                quitNoAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTestPhoneResult(PhoneEntity phoneEntity) {
        // Writes the operator into both the phone-fee hint and the goods phone label, because the
        // same check callback serves both input blocks.
        mPhoneHint.setTextColor(ContextCompat.getColor(this, R.color.secondary_unselected));
        mPhoneHint.setText(phoneEntity.getOperator());
        mPhoneUp.setText(phoneEntity.getOperator());
        mPhoneUp.setTextColor(ContextCompat.getColor(this, R.color.grey));
        phoneIsOperator = true;
    }
    @Override
    public void setErrorPhone() {
        // Marks the number as rejected in both places and clears phoneIsOperator, so goodsExchange
        // will refuse to continue.
        mPhoneHint.setTextColor(ContextCompat.getColor(this, R.color.error_phone));
        mPhoneHint.setText(getString(R.string.operator_phone));
        mPhoneUp.setText(getString(R.string.operator_phone));
        mPhoneUp.setTextColor(ContextCompat.getColor(this, R.color.error_phone));
        phoneIsOperator = false;
    }
    @Override
    public void setExchangeGoodsResult(boolean isTrue) {
        // Records the conversion event and then shows the success dialog, whose confirm button
        // closes the screen.
        UmengAgent.MobclickAgentEvent(this, "MRS_CONVERT_TO_GOODS");
        showSuccessDialog();
    }
    @Override
    public void exchangeError(String e){
        CustomToast.makeText(this, e, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void setGoodOrderUserList(FollewActivityUserEntity follewActivityUserEntity){
        // The avatar row is built only for a non-empty list; otherwise its parent keeps the
        // visibility the layout gives it.
        if (follewActivityUserEntity!=null && follewActivityUserEntity.getFollewActivityUserList()!=null
                && follewActivityUserEntity.getFollewActivityUserList().size()>0) {
            createBottomUsers(follewActivityUserEntity.getFollewActivityUserList());
        }
    }

    public void goodsExchange() {
        // For goods, all three fields must be non-empty and the phone must have passed the check.
        // The values are saved to preferences before the confirm dialog, so they persist even if
        // the user cancels. The phone-fee message embeds the number and the operator text shown in
        // the hint.
        switch (MarsSystemUtil.parseToInt(mEntity.getType(), ZERO)) {
            case GOODS:
                if (StringUtil.isEmpty(mNameLow.getText().toString()) || StringUtil
                        .isEmpty(mPhoneLow.getText().toString()) ||
                        StringUtil.isEmpty(mAddressLow.getText().toString())) {
                    CustomToast.makeText(this, R.string.perfect_info, Toast.LENGTH_LONG).show();
                } else if (!phoneIsOperator) {
                    CustomToast.makeText(this, R.string.operator_phone, Toast.LENGTH_LONG).show();
                } else {
                    SharedPrefPointDataUtil.setAddressName(this, mNameLow.getText().toString());
                    SharedPrefPointDataUtil.setAddressPhone(this, mPhoneLow.getText().toString());
                    SharedPrefPointDataUtil.setAddress(this, mAddressLow.getText().toString());

                    showPhoneDialog(getString(R.string.dialog_hint_exchange, ""), GOODS);
                }
                break;
            case PHONE_FEE:
                if (!phoneIsOperator) {
                    CustomToast.makeText(this, R.string.operator_phone, Toast.LENGTH_LONG).show();
                } else {
                    SharedPrefPointDataUtil.setPhone(this, mPhone.getText().toString());
                    showPhoneDialog(getString(R.string.dialog_hint_exchange, getString(R.string
                            .dialog_phone, mPhone.getText().toString(), mPhoneHint.getText()
                            .toString())), PHONE_FEE);
                }
                break;
            case CERTIFICATE:
                showPhoneDialog(getString(R.string.dialog_hint_exchange, ""), CERTIFICATE);
                break;
            default:
                break;
        }
    }

    /**
     * The type decides which fields are sent. Field values are read when the confirm button is
     * pressed, not when the dialog is built, and cancel does nothing.
     */
    void showPhoneDialog(String msg, final int type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.apply_exchange)).setMessage(msg);
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case GOODS:
                        mPresenter.exchangeGoods(uId, mGoodsId, mEntity.getType(), mPhoneLow
                                .getText().toString(), mAddressLow.getText().toString(), mEntity
                                .getGoodsPoint(), mNameLow.getText().toString());
                        break;
                    case PHONE_FEE:
                        mPresenter.exchangeGoods(uId, mGoodsId, mEntity.getType(), mPhone.getText()
                                .toString(), null, mEntity.getGoodsPoint(), null);
                        break;
                    case CERTIFICATE:
                        mPresenter.exchangeGoods(uId, mGoodsId, mEntity.getType(), null, null,
                                mEntity.getGoodsPoint(), null);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.create().show();
    }

    void showSuccessDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.exchange_success)).setMessage(getString(R.string
                .success_hint));
        dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitNoAnim();
            }
        });
        dialog.create().show();
    }

    private void createBottomUsers(List<FollewActivityUser> follewActivityUserList) {
        // The avatar count is limited to the available width divided by the avatar size plus its
        // gap. For example, with 3 px per dp, 105 + 30 px per slot and 900 px available, maxNum is
        // 6: eight users show five avatars and a "more" icon, while four users show all four.
        int w_h = ScreenUtils.dip2px(ExchangeActivity.this, 35);
        int padding = ScreenUtils.dip2px(ExchangeActivity.this, 10);
        int layout_w = ScreenUtils.getScreenWidth(this) - (int) getResources()
                .getDimension(R.dimen.integral_detailed_margin_left);
        int maxNum = layout_w / (w_h + padding);
        //数据量小于最大room
        boolean isEnough = false;
        int count = follewActivityUserList.size();
        // A count equal to maxNum counts as not enough room, so the last slot becomes the "more"
        // icon even though every user would fit.
        if (count < maxNum) {
            isEnough = true;
        } else {
            isEnough = false;
        }
        vBottomUsersLayoutParent.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated call from appending a second row of avatars.
        vBottomUsersLayout.removeAllViews();
        for (int i = 0; i < Math.min(count, maxNum); i++) {
            final FollewActivityUser follewActivityUser = follewActivityUserList.get(i);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(ExchangeActivity.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w_h, w_h);
            lp.setMargins(0, 0, padding, 0);
            simpleDraweeView.setLayoutParams(lp);
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            simpleDraweeView.setImageResource(R.drawable.login_password_see_icon);
            ImageViewUtil.setSimpleDraweeViewAsCircle(simpleDraweeView, 0, 300, ExchangeActivity
                    .this);
            // Every slot shows a user's head picture except the last slot when the list overflows.
            if (isEnough || (!isEnough && i != maxNum - 1)) {
                String imgUrl = ImageUrlUtil.getImageUrl(follewActivityUser.getHeadpic(), null,
                        w_h, w_h);
                ImageViewUtil.setImage(simpleDraweeView, imgUrl, true, R.drawable.headportrait);
            } else {
                simpleDraweeView.setImageResource(R.drawable.follew_user_more);
            }

            if (isEnough) {
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = PersonalPageActivity.getInstance(ExchangeActivity.this,
                                follewActivityUser.getUid());
                        startActivity(intent);
                    }
                });
            } else {
                // The overflow slot opens the full list of users for this goods id; every other
                // slot opens that user's personal page.
                if (i == maxNum - 1) {
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent users = FollewUsersListActivity.getStartUpIntent(view.getContext
                                            (),
                                    mGoodsId, getResources().getString(R.string.exchange_users));
                            startActivity(users);
                        }
                    });
                } else {
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = PersonalPageActivity.getInstance(ExchangeActivity.this,
                                    follewActivityUser.getUid());
                            startActivity(intent);
                        }
                    });
                }
            }

            vBottomUsersLayout.addView(simpleDraweeView);
        }
    }
    /**
     * 格式化时间
     */
    private String formatLongToTimeStr(Long l, boolean isBegin) {
        // Splits the seconds into days, hours, minutes and seconds, passing each part through
        // ActivityUtils.addZero; the long is narrowed with intValue first. For example, 90061
        // gives 1501 minutes and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour.
        // isBegin only chooses the prefix text, and every call in this class passes true.
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        String strtime ;
        if (isBegin){
            strtime = getResources().getString(R.string.activity_begin_tips)
                    + "  " + ActivityUtils.addZero(day) + getResources().getString(R.string.day_tips) + ActivityUtils.addZero(hour) + ":" + ActivityUtils.addZero(minute) + "'" + ActivityUtils.addZero(second) + "\"";
        }else{
            strtime = getResources().getString(R.string.activity_end_tips)
                    + "  " + ActivityUtils.addZero(day) + getResources().getString(R.string.day_tips) + ActivityUtils.addZero(hour) + ":" + ActivityUtils.addZero(minute) + "'" + ActivityUtils.addZero(second) + "\"";
        }
        return strtime;
    }
}
