/*
 * Implements the screen for writing a post in one of three modes chosen by an intent extra: a
 * rated store comment, a topic comment that uses the same form, or a city recommendation with a
 * city picker and a free-text address. onCreate shows the layout for the mode, and input listeners
 * keep the counters and score hints current. Results from the picture picker, filter and address
 * screens feed the selected store and photo location. On submit the input is checked, a
 * MomentSendInfo placeholder goes out on RxBus, and the presenter uploads the post. The
 * placeholder and the upload share the same useCaseName.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.domain.interactor.comment.CreateCommentUseCase;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.filter.ui.FilterActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.main.MomentSendInfo;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.greendao.CityRewardDbHelper;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Works as the view half of a presenter contract. The presenter calls back into setPresenter,
 * setCityList, setStoreList, setPermission and showError, and the activity calls the presenter for
 * lookups and for the final upload.
 */
public class CreateCommentActivity extends BaseActivity implements CreateCommentContract.View, View.OnClickListener {

    /**
     * Intent extra key for the mode. Its int values are the three COMMENT_TYPE_* constants below,
     * and the store and topic modes share one form.
     */
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    private static final int COMMENT_TYPE_STORE = 0;
    private static final int COMMENT_TYPE_RECOMMEND = 1;
    private static final int COMMENT_TYPE_TOPIC = 2;

    /**
     * Request code for the picture filter screen. It must differ from the other request codes
     * matched in onActivityResult (1000 and 1004), or results would reach the wrong case.
     */
    private static final int REQUEST_CODE_FILTER = 1999;

    /**
     * Length bounds on the main text and the address field. The minimum is enforced only on submit
     * in isNecessaryInputDone, while the maximums go to LengthFilter and the live counters.
     */
    private static final int MIN_COMMENT_TEXT_SIZE = 15;
    private static final int MAX_COMMENT_TEXT_SIZE = 500;
    private static final int MAX_CITY_TEXT_SIZE = 20;
    private static final String STRING_EXTRA_STORE_ID = "id";
    private static final String STRING_EXTRA_STORE_NAME = "name";
    private static final String STRING_EXTRA_TOPIC_ID = "topic_id";

    /**
     * Built once per activity instance from the use case's simple class name plus the creation
     * time in milliseconds. createComment passes it to the presenter and jumpToMomentFragment puts
     * it in MomentSendInfo, so both carry the same key.
     */
    public final String useCaseName = CreateCommentUseCase.class.getSimpleName() + System.currentTimeMillis();

    /**
     * Defaults to the store mode, which onCreate also uses when the intent has no mode extra.
     */
    private int mCommentType = COMMENT_TYPE_STORE;

    /**
     * Stays at -1 until the rating bar reports a change. isNecessaryInputDone treats -1 as "no
     * score given", and isContentChanged treats any value of 0 or more as edited.
     */
    private int mScore = -1;
    private CreateCommentContract.Presenter mPresenter;

    private CommentPictureAdapter mCommentPictureAdapter;

    private TextView mSubmit;

    /**
     * The store the post is about. It is set from the launch intent, from the address screen
     * result, or from the first store near the photo location, and the last of these to arrive
     * wins.
     */
    private StoreSearchEntity mSelectStore;
    /**
     * GPS position read from the first selected picture. In recommend mode it is used as the post
     * location unless it is null or either coordinate is exactly 0.0.
     */
    private LocationInfoEntity mPictureLocation;
    private PopupWindow mPopupWindow;
    private SelectCityAdapter mAdapter;
    private EditText mOther;
    private TextView mOtherResult;
    /**
     * City picked in the popup list, null until the user picks one. Recommend validation requires
     * it, and createComment reads its id without a null check, relying on that validation.
     */
    private CityInfoEntity mCurrentSelect;
    private List<CityInfoEntity> mCityList;
    /**
     * Topic id from the launch intent. It is passed unchanged to the store/topic upload and is
     * null when not launched with getTopicStartUpIntent.
     */
    private String mTopicID;
    // "0" none, "2" WeChat, "4" Weibo, "8" Facebook, "9" Twitter
    private String mCurrentShareType = "0";

    /**
     * Builds the launch intent for recommend mode. It carries no store or topic, so the user must
     * choose a city in the form.
     */
    public static Intent getRecommendStartUpIntent(@Nullable Context me) {
        Intent startUp = new Intent(me, CreateCommentActivity.class);
        startUp.putExtra(COMMENT_TYPE, COMMENT_TYPE_RECOMMEND);
        return startUp;
    }

    /**
     * Builds the launch intent for a store comment with the store preselected. onCreate uses the
     * store only when both id and name are non-null.
     */
    public static Intent getStoreStartUpIntent(@Nullable Context me, @Nullable String storeId, @Nullable String storeName) {
        Intent startUp = new Intent(me, CreateCommentActivity.class);
        startUp.putExtra(COMMENT_TYPE, COMMENT_TYPE_STORE);
        startUp.putExtra(STRING_EXTRA_STORE_ID, storeId);
        startUp.putExtra(STRING_EXTRA_STORE_NAME, storeName);
        return startUp;
    }

    /**
     * Builds the launch intent for a topic comment. It uses the store/topic form, so a store must
     * still be chosen before submitting.
     */
    public static Intent getTopicStartUpIntent(@Nullable Context me, String topicid) {
        Intent startUp = new Intent(me, CreateCommentActivity.class);
        startUp.putExtra(COMMENT_TYPE, COMMENT_TYPE_TOPIC);
        startUp.putExtra(STRING_EXTRA_TOPIC_ID, topicid);
        return startUp;
    }

    /**
     * Store-mode launch without a preset store. The user must pick one through the location row or
     * get one from photo location.
     */
    public static Intent getStoreStartUpIntent(@Nullable Context me) {
        Intent startUp = new Intent(me, CreateCommentActivity.class);
        startUp.putExtra(COMMENT_TYPE, COMMENT_TYPE_STORE);
        return startUp;
    }

    /**
     * Sets up the screen in a fixed order: layout, then presenter, then intent extras, then the
     * mode-specific views, then the permission check. The view setup reads mSelectStore, so the
     * extras must be parsed first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengAgent.MobclickAgentEvent(this, "MRS_POST_CM_PROGRESS", "", new Object[]{"PROGRESS", 3});
        setContentView(R.layout.activity_create_comment);
        // mPresenter is assigned only in setPresenter. The presenter calls below work only if
        // constructing the presenter has already called back into setPresenter.
        new CreateCommentPresenter(this);
        Intent data = getIntent();
        if (data != null) {
            mCommentType = data.getIntExtra(COMMENT_TYPE, COMMENT_TYPE_STORE);
            String mStoreName = data.getStringExtra(STRING_EXTRA_STORE_NAME);
            String mStoreID = data.getStringExtra(STRING_EXTRA_STORE_ID);
            mTopicID = data.getStringExtra(STRING_EXTRA_TOPIC_ID);

            // The single store name fills both the name and the English name. That way the
            // English-name display in initCommentViews shows it right away.
            if (mStoreID != null && mStoreName != null) {
                mSelectStore = new StoreSearchEntity();
                mSelectStore.setId(mStoreID);
                mSelectStore.setStoreName(mStoreName);
                mSelectStore.setStoreEnglish(mStoreName);
            }
        }
        // Any mode value other than the three known ones matches neither branch, and then no views
        // are wired up.
        if (COMMENT_TYPE_STORE == mCommentType || COMMENT_TYPE_TOPIC == mCommentType) {
            initCommentViews();
        } else if (COMMENT_TYPE_RECOMMEND == mCommentType) {
            initRecommendViews();
        }
        // The permission key is also used as the preference key in setPermission, where the
        // returned code and message are stored.
        mPresenter.checkPermission("comment/comment/create");
    }

    /**
     * Sets up recommend mode. It starts the city reward and city list lookups (the list arrives
     * via setCityList), hides the store-only widgets, and wires the text counters and the picture
     * grid. mOther and mOtherResult are assigned only here.
     */
    private void initRecommendViews() {
        mPresenter.getCityReward(1, 99);
        mPresenter.getCityList(3);
        ScrollView mScroll = (ScrollView) findViewById(R.id.create_comment_scroll);
        mScroll.setFillViewport(false);
        findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.recommend_title);
        findViewById(R.id.action_back).setOnClickListener(this);
        mSubmit = (TextView) findViewById(R.id.title_function);
        mSubmit.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        mSubmit.setText(R.string.text_submit);
        mSubmit.setOnClickListener(this);
        mSubmit.setVisibility(View.VISIBLE);
        // These store-only views are hidden. The share row is also hidden, so mCurrentShareType
        // stays "0" in this mode because initShareInfo is never called.
        findViewById(R.id.score_tag).setVisibility(View.GONE);
        findViewById(R.id.comment_rating).setVisibility(View.GONE);
        findViewById(R.id.comment_location_layout).setVisibility(View.GONE);
        findViewById(R.id.comment_consume_img).setVisibility(View.GONE);
        findViewById(R.id.create_comment_share).setVisibility(View.GONE);
        findViewById(R.id.create_divider_1).setVisibility(View.GONE);
        findViewById(R.id.create_divider_4).setVisibility(View.GONE);
        findViewById(R.id.create_divider_3).setVisibility(View.GONE);
        findViewById(R.id.create_divider_6).setVisibility(View.GONE);
        findViewById(R.id.comment_consume_layout).setVisibility(View.GONE);
        findViewById(R.id.select_city_layout).setOnClickListener(this);
        final EditText detail = (EditText) findViewById(R.id.comment_detail);
        mOther = (EditText) findViewById(R.id.other_city_result);
        mOtherResult = (TextView) findViewById(R.id.city_select_result);
        // Setting an array replaces any input filters the EditText already had, so LengthFilter is
        // the only filter on the field.
        detail.setFilters(new InputFilter[] { new LengthFilter(MAX_COMMENT_TEXT_SIZE, this) });
        detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. It shows "length of max" through count_format, such as 12 and
            // 500 after typing twelve characters. When the field is emptied it hides the counter
            // with INVISIBLE, which keeps its layout space.
            @Override
            public void afterTextChanged(Editable s) {
                updateCreateText();
                String content = s.toString();
                TextView detail = (TextView) findViewById(R.id.comment_counts);
                if (content.length() > 0) {
                    detail.setText(getString(R.string.count_format, content.length(), MAX_COMMENT_TEXT_SIZE));
                    detail.setVisibility(View.VISIBLE);
                } else {
                    detail.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The address field uses the smaller 20-character limit. Its counter follows the same
        // show/hide rule as the main text counter.
        final EditText address = (EditText) findViewById(R.id.city_address_result);
        address.setFilters(new InputFilter[] { new LengthFilter(MAX_CITY_TEXT_SIZE, this) });
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                TextView detail = (TextView) findViewById(R.id.address_counts);
                if (content.length() > 0) {
                    detail.setText(getString(R.string.count_format, content.length(), MAX_CITY_TEXT_SIZE));
                    detail.setVisibility(View.VISIBLE);
                } else {
                    detail.setVisibility(View.INVISIBLE);
                }
            }
        });

        // In this mode the grid has add and filter handlers but no remove handler, unlike
        // initCommentViews.
        CustomGridView pic = (CustomGridView) findViewById(R.id.comment_image);
        mCommentPictureAdapter = new CommentPictureAdapter(this);
        mCommentPictureAdapter.setOnAddMoreClick(new CommentPictureAdapter.OnAddMoreClick() {
            @Override
            public void onClick() {
                UmengAgent.MobclickAgentEvent(CreateCommentActivity.this, "MRS_POST_CM_PROGRESS", "", new Object[]{"PROGRESS", 1});
                defaultPickImage(false);
            }
        });


        mCommentPictureAdapter.setOnFilterClick(new CommentPictureAdapter.OnFilterClick() {
            @Override
            public void onClick(Context me, String path, int index) {
                UmengAgent.MobclickAgentEvent(me, "MRS_POST_CM_PROGRESS", "", new Object[]{"PROGRESS", 2});
                // Opens the filter screen with all current paths and the tapped index. The edited
                // list comes back under REQUEST_CODE_FILTER and replaces the adapter's paths.
                startActivityForResult(FilterActivity.getStartUpIntent(CreateCommentActivity.this, mCommentPictureAdapter.getPaths(), index, 0), REQUEST_CODE_FILTER);
            }
        });

        pic.setAdapter(mCommentPictureAdapter);

    }


    /**
     * Sets up the store/topic form: title and submit button, rating bar, text counter, picture
     * grid with remove/add/filter handlers, location row, currency label and share row. It hides
     * the recommend-only block.
     */
    private void initCommentViews() {
        findViewById(R.id.recommend_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.comment_title);
        findViewById(R.id.action_back).setOnClickListener(this);
        mSubmit = (TextView) findViewById(R.id.title_function);
        mSubmit.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        mSubmit.setText(R.string.text_submit);
        mSubmit.setOnClickListener(this);
        mSubmit.setVisibility(View.VISIBLE);
        final TextView score = (TextView) findViewById(R.id.score_tag);
        RatingBar rating = (RatingBar) findViewById(R.id.comment_rating);
        // Each rating change stores the truncated star value and shows a matching hint from
        // score_hint. For example, 3.5 stars gives mScore 3 and hint[2], while 0 stars gives
        // mScore 0 and falls through to hint[0].
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updateCreateText();
                String[] hint = getResources().getStringArray(R.array.score_hint);
                mScore = (int) rating;
                switch (mScore) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        score.setText(hint[mScore - 1]);
                        break;
                    default:
                        score.setText(hint[0]);
                        break;
                }
            }
        });
        // Same counter behavior as in recommend mode, sharing the comment_counts view and the 500
        // limit.
        EditText detail = (EditText) findViewById(R.id.comment_detail);
        detail.setFilters(new InputFilter[] { new LengthFilter(MAX_COMMENT_TEXT_SIZE, this) });
        detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCreateText();
                String content = s.toString();
                TextView detail = (TextView) findViewById(R.id.comment_counts);
                if (content.length() > 0) {
                    detail.setText(getString(R.string.count_format, content.length(), MAX_COMMENT_TEXT_SIZE));
                    detail.setVisibility(View.VISIBLE);
                } else {
                    detail.setVisibility(View.INVISIBLE);
                }
            }
        });

        CustomGridView pic = (CustomGridView) findViewById(R.id.comment_image);
        mCommentPictureAdapter = new CommentPictureAdapter(this);
        // Keeps mSelectPath in step when a picture is removed from the grid. The null checks skip
        // the removal when no picker result has arrived yet or the path is null.
        mCommentPictureAdapter.setOnRemoveClick(new CommentPictureAdapter.OnRemoveClick() {
            @Override
            public void onClick(Context me, String path) {
                if (mSelectPath != null && path != null) {
                    mSelectPath.remove(path);
                }
            }
        });

        mCommentPictureAdapter.setOnAddMoreClick(new CommentPictureAdapter.OnAddMoreClick() {
            @Override
            public void onClick() {
                UmengAgent.MobclickAgentEvent(CreateCommentActivity.this, "MRS_POST_CM_PROGRESS", "", new Object[]{"PROGRESS", 1});
                defaultPickImage(false);
            }
        });

        mCommentPictureAdapter.setOnFilterClick(new CommentPictureAdapter.OnFilterClick() {
            @Override
            public void onClick(Context me, String path, int index) {
                UmengAgent.MobclickAgentEvent(me, "MRS_POST_CM_PROGRESS", "", new Object[]{"PROGRESS", 2});
                startActivityForResult(FilterActivity.getStartUpIntent(CreateCommentActivity.this, mCommentPictureAdapter.getPaths(), index, 0), REQUEST_CODE_FILTER);
            }
        });



        pic.setAdapter(mCommentPictureAdapter);

        // Tapping the location row opens SelectAddressActivity. Its result comes back to
        // onActivityResult under request code 1004.
        findViewById(R.id.comment_location_layout).setOnClickListener(this);

        // Shows a store passed in the launch intent right away. Otherwise the row keeps its layout
        // text until a store is chosen or found near the photo.
        if (mSelectStore != null && mSelectStore.getStoreEnglish() != null) {
            TextView location = (TextView) findViewById(R.id.comment_location);
            location.setText(mSelectStore.getStoreEnglish());
            location.setTextColor(getResources().getColor(R.color.title_black));
        }

        TextView currency = (TextView) findViewById(R.id.comment_consume_img);
        // The currency label keeps its layout text when the stored currency is null or blank.
        String current = CurrencyDbHelper.INSTANCE.getCurrentCurrency(this);
        if (current != null && current.trim().length() > 0) {
            currency.setText(current);
        }
        initShareInfo();
    }

    /**
     * Wires the four share targets as a single-choice toggle. Tapping the selected target resets
     * the type to "0", and tapping another one selects it. The starting value is restored from
     * preferences, so the last choice carries over between posts.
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
        // The listeners are attached before the value is restored. This has no effect on the
        // result because nothing is tapped during setup.
        mCurrentShareType = SharedPrefUtil.instance(this).getString("shared_pref_key_last_share", "0");
        updateShareInfo(mCurrentShareType);
    }

    /**
     * Saves the type as the new "last share" preference and highlights its icon and label while
     * resetting the other three. A value outside "0", "2", "4", "8" and "9" matches no branch and
     * changes neither the views nor the stored preference.
     */
    private void updateShareInfo(String type) {
        if ("2".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share", "2");
            ((ImageView) findViewById(R.id.share_wx)).setImageResource(R.drawable.wechat_h);
            ((TextView) findViewById(R.id.share_wx_txt)).setTextColor(getResources().getColor(R.color.pure_black));

            ((ImageView) findViewById(R.id.share_wb)).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) findViewById(R.id.share_wb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_fb)).setImageResource(R.drawable.selector_share_fb);
            ((TextView) findViewById(R.id.share_fb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_twitter)).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) findViewById(R.id.share_twitter_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

        } else if ("4".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share", "4");
            ((ImageView) findViewById(R.id.share_wx)).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) findViewById(R.id.share_wx_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_wb)).setImageResource(R.drawable.weibo_h);
            ((TextView) findViewById(R.id.share_wb_txt)).setTextColor(getResources().getColor(R.color.pure_black));

            ((ImageView) findViewById(R.id.share_fb)).setImageResource(R.drawable.selector_share_fb);
            ((TextView) findViewById(R.id.share_fb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_twitter)).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) findViewById(R.id.share_twitter_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

        } else if ("8".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share", "8");
            ((ImageView) findViewById(R.id.share_wx)).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) findViewById(R.id.share_wx_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_wb)).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) findViewById(R.id.share_wb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_fb)).setImageResource(R.drawable.facebook_h);
            ((TextView) findViewById(R.id.share_fb_txt)).setTextColor(getResources().getColor(R.color.pure_black));

            ((ImageView) findViewById(R.id.share_twitter)).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) findViewById(R.id.share_twitter_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));
        } else if ("9".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share", "9");
            ((ImageView) findViewById(R.id.share_wx)).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) findViewById(R.id.share_wx_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_wb)).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) findViewById(R.id.share_wb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_fb)).setImageResource(R.drawable.selector_share_fb);
            ((TextView) findViewById(R.id.share_fb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_twitter)).setImageResource(R.drawable.twitter_h);
            ((TextView) findViewById(R.id.share_twitter_txt)).setTextColor(getResources().getColor(R.color.pure_black));
        } else if ("0".equals(type)) {
            SharedPrefUtil.instance(this).putString("shared_pref_key_last_share", "0");
            ((ImageView) findViewById(R.id.share_wx)).setImageResource(R.drawable.selector_share_wechat);
            ((TextView) findViewById(R.id.share_wx_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_wb)).setImageResource(R.drawable.selector_share_weibo);
            ((TextView) findViewById(R.id.share_wb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_fb)).setImageResource(R.drawable.selector_share_fb);
            ((TextView) findViewById(R.id.share_fb_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));

            ((ImageView) findViewById(R.id.share_twitter)).setImageResource(R.drawable.selector_share_twitter);
            ((TextView) findViewById(R.id.share_twitter_txt)).setTextColor(getResources().getColor(R.color.secondary_unselected));
        }


    }


    private void updateCreateText() {
        if (isNecessaryInputDone(false)) {
            mSubmit.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        } else {
            mSubmit.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the presenter and dismisses the city popup. Dismissing it ensures no PopupWindow
     * stays attached to the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Presenter errors are shown as a short toast. There is no other error state on this screen.
     */
    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(CreateCommentEntity createCommentEntity) {


    }

    @Override
    public void setPresenter(CreateCommentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Handles the back arrow, the submit button and the rows registered in the init methods.
     * select_city_layout is registered only in recommend mode and comment_location_layout only in
     * store/topic mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_city_layout:
                // Passes the last list from setCityList. It may be null if the lookup has not
                // returned yet.
                showSelectCityDialog(mCityList, findViewById(R.id.city_select_tag));
                break;
            case R.id.comment_location_layout:
                Intent address = SelectAddressActivity.getStartUpIntent(v.getContext(), mSelectStore, true);
                startActivityForResult(address, 1004);
                break;
            case R.id.action_back:
                // Back asks for confirmation only when isContentChanged finds input. Otherwise it
                // closes without a dialog.
                if (isContentChanged()) {
                    showQuitDialog();
                } else {
                    quitNoAnim();
                }
                break;
            case R.id.title_function:
                // The double-click guard runs first, so a fast second tap is dropped before
                // validation. The order matters: jumpToMomentFragment sends the placeholder under
                // useCaseName before createComment starts the upload under the same name.
                if (!ButtonUtils.isFastDoubleClick(R.id.title_function) && isNecessaryInputDone(true)) {
                    jumpToMomentFragment();
                    createComment();
                }
                break;
        }
    }

    /**
     * Builds the upload request from the form. Pictures are kept only if their file still exists,
     * and in a LinkedHashMap so the grid order is kept, each with an empty value. Store/topic mode
     * sends score, spend and store data, while recommend mode sends city, address and location
     * with score and spend fixed at 0.
     */
    private void createComment() {
        ArrayList<String> lstLocalPath = mCommentPictureAdapter.getPaths();
        LinkedHashMap<String, String> mFilePaths = new LinkedHashMap<>();

        if (lstLocalPath != null && lstLocalPath.size() > 0) {
            for (String path : lstLocalPath) {
                File file = new File(path);
                if (file.exists()) {
                    mFilePaths.put(path, "");
                }
            }
        }
        EditText detail = (EditText) findViewById(R.id.comment_detail);
        EditText consume = (EditText) findViewById(R.id.comment_consume);
        // Non-numeric or empty spend text falls back to 0 through parseToInt's default argument.
        int con = MarsSystemUtil.parseToInt(consume.getText().toString(), 0);

        if (COMMENT_TYPE_STORE == mCommentType || COMMENT_TYPE_TOPIC == mCommentType) {
            if (mSelectStore == null) {
                showLongToast(R.string.comment_address_hint);
            } else {
                // A store id that is null, blank or "0" (ignoring case) takes this branch. Here
                // the id, store name and the stored device location are sent as extra fields. A
                // real id takes the else branch and sends those extra fields as null.
                if (mSelectStore.getId() == null || mSelectStore.getId().trim().length() == 0 || "0".equalsIgnoreCase(mSelectStore.getId())) {
                    // Reads the last stored device position from preferences, with -180.0 as the
                    // default when no value has been saved. Longitude goes before latitude in the
                    // call.
                    float locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat("shared_pref_key_location_lat", (float) -180.0);
                    float locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat("shared_pref_key_location_lon", (float) -180.0);
                    mPresenter.createStoreComment(useCaseName, mSelectStore.getId(), mScore, con, detail.getText().toString(), mFilePaths, mSelectStore.getId(), mSelectStore.getStoreName(), String.valueOf(locationLon), String.valueOf(locationLat), mSelectStore.getStoreName(), mCurrentShareType, mTopicID, this);
                } else {

                    mPresenter.createStoreComment(useCaseName, mSelectStore.getId(), mScore, con, detail.getText().toString(), mFilePaths, null, null, null, null, null, mCurrentShareType, mTopicID, this);
                }
            }
        } else if (COMMENT_TYPE_RECOMMEND == mCommentType) {
            // mCurrentSelect is non-null here because isNecessaryInputDone, which runs first on
            // submit, returns false without a selected city.
            String cityID = mCurrentSelect.getId();
            String cityAddress;
            // For the custom-city entry, the city id is sent as an empty string and the city name
            // comes from the typed field. For a listed city, the name comes from the label set
            // when it was picked. The address text is added in both cases.
            if (cityID.equals(SelectCityAdapter.FORK_CITY_ID)) {
                cityID = "";
                cityAddress = getCustomAddress(mOther.getText().toString().trim(), ((EditText) findViewById(R.id.city_address_result)).getText().toString().trim());
            } else {
                cityAddress = getCustomAddress(mOtherResult.getText().toString().trim(), ((EditText) findViewById(R.id.city_address_result)).getText().toString().trim());
            }
            float locationLat;
            float locationLon;

            boolean isPictureError;
            // The photo location is used only when it exists and neither coordinate is exactly
            // 0.0. Otherwise both coordinates fall back to the stored device position, so latitude
            // and longitude always come from the same source.
            if (mPictureLocation == null || 0.0 == mPictureLocation.getLongitude() || 0.0 == mPictureLocation.getLatitude()) {
                isPictureError = true;
            } else {
                isPictureError = false;
            }
            if (isPictureError) {
                locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat("shared_pref_key_location_lat", (float) -180.0);
            } else {
                locationLat = (float) mPictureLocation.getLatitude();
            }
            if (isPictureError) {
                locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getFloat("shared_pref_key_location_lon", (float) -180.0);
            } else {
                locationLon = (float) mPictureLocation.getLongitude();
            }
            mPresenter.createStoreComment(useCaseName, null, 0, 0, detail.getText().toString(), mFilePaths, cityID, cityAddress, String.valueOf(locationLon), String.valueOf(locationLat), null, mCurrentShareType, null, this);

        }

    }

    /**
     * Packs the city name and address into one JSON object string under the keys cityname and
     * addressname. It is sent as the address argument of the upload.
     */
    private String getCustomAddress(String ucity, String uaddress) {
        JSONObject ob = new JSONObject();
        ob.put("cityname", ucity);
        ob.put("addressname", uaddress);
        return ob.toString();
    }

    /**
     * Checks required input in a fixed order and stops at the first failure, showing a toast only
     * when isToast is true. Store/topic mode needs a score and a store, recommend mode needs a
     * city (with typed text for the custom city) and an address, and every mode needs the main
     * text.
     */
    private boolean isNecessaryInputDone(boolean isToast) {
        if (COMMENT_TYPE_STORE == mCommentType || COMMENT_TYPE_TOPIC == mCommentType) {
            if (-1 == mScore) {
                if (isToast) {
                    showLongToast(R.string.comment_score_hint);
                }
                return false;
            }

            if (mSelectStore == null) {
                if (isToast) {
                    showLongToast(R.string.comment_address_hint);
                }
                return false;
            }
        }

        if (COMMENT_TYPE_RECOMMEND == mCommentType) {
            if (mCurrentSelect == null) {
                if (isToast) {
                    showLongToast(R.string.comment_city_hint);
                }
                return false;
            } else {
                // Requires typed city text for the custom-city entry. The visibility check below
                // applies the same test whenever the custom-city row is shown.
                if (mCurrentSelect.getId().equals(SelectCityAdapter.FORK_CITY_ID)) {
                    if (mOther.getText().toString().trim().length() <= 0) {
                        if (isToast) {
                            showLongToast(R.string.comment_city_hint);
                        }
                        return false;
                    }
                }
                if (findViewById(R.id.other_address_layout).getVisibility() == View.VISIBLE) {
                    if (mOther.getText().toString().trim().length() <= 0) {
                        if (isToast) {
                            showLongToast(R.string.comment_city_hint);
                        }
                        return false;
                    }
                }
            }
            // Blank or whitespace-only address text fails, because the check trims before
            // measuring.
            if (((EditText) findViewById(R.id.city_address_result)).getText().toString().trim().length() <= 0) {
                if (isToast) {
                    showLongToast(R.string.comment_address_hint);
                }
                return false;
            }
        }

        EditText detail = (EditText) findViewById(R.id.comment_detail);
        String content = detail.getText().toString();
        // The text is measured untrimmed, so spaces count toward the minimum. Fourteen characters
        // fail with the min_input_size toast and fifteen pass.
        if (content.length() == 0) {
            if (isToast) {
                showLongToast(R.string.comment_content_hint);
            }
            return false;
        } else if (content.length() < MIN_COMMENT_TEXT_SIZE) {
            if (isToast) {
                showLongToast(getString(R.string.min_input_size, MIN_COMMENT_TEXT_SIZE));
            }
            return false;
        }

        return true;
    }


    /**
     * Returns true as soon as any form input differs from its start state; it only reads and
     * changes nothing. A rating of 0 counts as a change because mScore has left -1, and a grid
     * count of 0 or 1 does not.
     */
    private boolean isContentChanged() {
        if (mScore >= 0) {
            return true;
        }

        EditText detail = (EditText) findViewById(R.id.comment_detail);
        if (detail.getText().toString().trim().length() > 0) {
            return true;
        }

        if (mCommentPictureAdapter.getCount() > 1) {
            return true;
        }

        if (mSelectStore != null) {
            return true;
        }
        if (mCurrentSelect != null) {
            return true;
        }
        EditText consume = (EditText) findViewById(R.id.comment_consume);
        if (consume.getText().toString().trim().length() > 0) {

            return true;
        }

        // Finds these views by id instead of using the fields, which are set only in recommend
        // mode. This keeps the checks working in store/topic mode too.
        EditText mOther = (EditText) findViewById(R.id.other_city_result);
        if (mOther.getText().toString().trim().length() > 0) {
            return true;
        }

        EditText address = (EditText) findViewById(R.id.city_address_result);
        if (address.getText().toString().trim().length() > 0) {

            return true;
        }
        TextView mOtherResult = (TextView) findViewById(R.id.city_select_result);
        if (mOtherResult.getText().toString().trim().length() > 0) {

            return true;
        }
        return false;
    }

    /**
     * Builds the leave-confirmation dialog. The positive button always closes the screen and the
     * negative one only dismisses the dialog. Recommend mode changes only the title and the two
     * button labels.
     */
    private void showQuitDialog() {
        String pos = getString(R.string.sure);
        String neg = getString(R.string.cancel);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (COMMENT_TYPE_STORE == mCommentType || COMMENT_TYPE_TOPIC == mCommentType) {
            dialog.setTitle(getString(R.string.exist_comment));
        } else if (COMMENT_TYPE_RECOMMEND == mCommentType) {
            dialog.setTitle(getString(R.string.exit_recommand));
            neg = getString(R.string.text_continue);
            pos = getString(R.string.text_giveup);
        }
        dialog.setPositiveButton(pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                quitNoAnim();
            }
        });
        dialog.setNegativeButton(neg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Handles results only when the result code is RESULT_OK, so a cancelled child screen leaves
     * the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // A "select_result" path list replaces both mSelectPath and the adapter's paths.
                // The first picture's GPS position is then used to look up a nearby store.
                case 1000:
                    if (data != null) {
                        mSelectPath = data
                                .getStringArrayListExtra("select_result");
                        mCommentPictureAdapter.setPath(mSelectPath);
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            mPictureLocation = ImageUrlUtil.getPhotoLocation(mSelectPath.get(0));
                            getStoreByPictureLocation(mPictureLocation);
                        }
                    }
                    break;
                // The store chosen on SelectAddressActivity replaces mSelectStore. Its English
                // name is shown, or the store name when the English name is blank.
                case 1004:
                    if (data != null) {
                        StoreSearchEntity select = data.getParcelableExtra("parcelable_address_selected");
                        if (select != null) {
                            mSelectStore = select;
                            TextView location = (TextView) findViewById(R.id.comment_location);
                            String name = mSelectStore.getStoreEnglish();
                            if (name == null || name.trim().length() == 0) {
                                name = mSelectStore.getStoreName();
                            }
                            location.setText(name);
                            location.setTextColor(getResources().getColor(R.color.title_black));
                            EditText detail = (EditText) findViewById(R.id.comment_detail);
                            String old = detail.getText().toString();
                            // The hint changes only while the text is empty. The city reward
                            // lookup is keyed by the selected store's id, and it falls back to
                            // comment_share_hint when the lookup gives nothing.
                            if (old.length() == 0) {
                                String tip = CityRewardDbHelper.INSTANCE.getRewardByCityId(mSelectStore.getId());
                                if (tip != null && tip.trim().length() > 0) {
                                    detail.setHint(tip);
                                } else {
                                    detail.setHint(R.string.comment_share_hint);
                                }
                            }
                            updateCreateText();
                        }
                    }
                    break;
                // The filter screen returns the edited list under "EXTRA_PATHS". It replaces the
                // adapter's paths, and the new first picture's location triggers another store
                // lookup.
                case REQUEST_CODE_FILTER:
                    if (data != null) {
                        ArrayList<String> lstPath = data.getStringArrayListExtra("EXTRA_PATHS");
                        mCommentPictureAdapter.setPath(lstPath);
                        if (lstPath != null && lstPath.size() > 0) {
                            mPictureLocation = ImageUrlUtil.getPhotoLocation(lstPath.get(0));
                            getStoreByPictureLocation(mPictureLocation);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Skips the lookup when there is no location or either coordinate is exactly 0.0. Otherwise it
     * asks the presenter for stores near that point, and the result arrives in setStoreList.
     */
    private void getStoreByPictureLocation(LocationInfoEntity locationInfoEntity) {
        if (locationInfoEntity == null || 0.0 == locationInfoEntity.getLongitude() || 0.0 == locationInfoEntity.getLatitude()) {
            return;
        }
        // Longitude goes before latitude, followed by the current city id from preferences (an
        // empty string if none is stored).
        mPresenter.getStoreList(String.valueOf(1), String.valueOf(1), String.valueOf(locationInfoEntity.getLongitude()), String.valueOf(locationInfoEntity.getLatitude()), SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", ""), String.valueOf(0), String.valueOf(100));
    }

    /**
     * Only stores the list. The popup reads it when it is next opened.
     */
    @Override
    public void setCityList(List<CityInfoEntity> cityList) {
        this.mCityList = cityList;
    }

    /**
     * An empty or null response leaves the current store unchanged. A non-empty one replaces it
     * with the first entry, even if the user chose a store by hand earlier.
     */
    @Override
    public void setStoreList(StoreListRspEntity stores) {
        if (stores != null && stores.getList() != null && stores.getList().size() > 0) {
            TextView location = (TextView) findViewById(R.id.comment_location);
            StoreInfoEntity entity = stores.getList().get(0);
            mSelectStore = new StoreSearchEntity(entity);
            String name = mSelectStore.getStoreEnglish();
            if (name == null || name.trim().length() == 0) {
                name = mSelectStore.getStoreName();
            }
            location.setText(name);
            location.setTextColor(getResources().getColor(R.color.title_black));
        }
    }

    /**
     * Stores the permission code and message under preference keys derived from the permission
     * path. It shows the message only when the code is not 200 and the message is not blank, and a
     * null entity is ignored.
     */
    @Override
    public void setPermission(PermissionInfoEntity permission) {
        if (permission != null) {
            SharedPrefUtil.instance(this).putInt("comment/comment/create", permission.getCode());
            SharedPrefUtil.instance(this).putString("comment/comment/create/msg", permission.getMessage());
            if (200 != permission.getCode() && permission.getMessage() != null && permission.getMessage().trim().length() > 0) {
                showLongToast(permission.getMessage());
            }
        }
    }


    /**
     * The popup, its list and its item listener are created on first use and reused afterwards. On
     * each opening the data and the highlighted entry are refreshed before it is shown below the
     * anchor.
     */
    private void showSelectCityDialog(List<CityInfoEntity> cityList, View anchor) {
        if (mPopupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            View mPopContentView = mLayoutInflater.inflate(R.layout.view_city_pop, null);
            mPopupWindow = new PopupWindow(mPopContentView, (int) getResources().getDimension(R.dimen.select_city_width), (int) getResources().getDimension(R.dimen.select_city_height), true);
            ListView mSortList = (ListView) mPopContentView.findViewById(R.id.city_list);
            mAdapter = new SelectCityAdapter(this);

            mSortList.setAdapter(mAdapter);
            mPopupWindow.setAnimationStyle(com.telvorix.mars.R.style.AnimationPreview);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

            mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick stores the city and shows its name. The custom-city entry reveals the
                    // city text field and moves focus and the keyboard to it, while any other
                    // entry hides that field. The popup closes after the hint update.
                    mCurrentSelect = mAdapter.getItem(position);
                    mOtherResult.setText(mCurrentSelect.getName());
                    if (mCurrentSelect.getId().equals(SelectCityAdapter.FORK_CITY_ID)) {
                        findViewById(R.id.other_address_layout).setVisibility(View.VISIBLE);
                        MarsSystemUtil.showKeyboard(mOther);
                        mOther.requestFocus();
                    } else {
                        findViewById(R.id.other_address_layout).setVisibility(View.GONE);
                    }
                    EditText detail = (EditText) findViewById(R.id.comment_detail);
                    String old = detail.getText().toString();
                    // Updates the hint from the city's reward text only while no text has been
                    // typed, so existing input is not disturbed.
                    if (old.length() == 0) {
                        String tip = CityRewardDbHelper.INSTANCE.getRewardByCityId(mCurrentSelect.getId());
                        if (tip != null && tip.trim().length() > 0) {
                            detail.setHint(tip);
                        } else {
                            detail.setHint(R.string.comment_share_hint);
                        }
                    }
                    mPopupWindow.dismiss();
                }
            });

        }
        // cityList may be null if setCityList has not run yet. It is passed to the adapter as it
        // is.
        mAdapter.setData(cityList);
        if (mCurrentSelect != null) {
            mAdapter.setSelect(mCurrentSelect);
        }
        // Below Android N the popup drops down from the anchor. From N on it is placed at x 0 and
        // y equal to the anchor's screen top plus its height; for example, a top of 300 and a
        // height of 48 give y 348.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            mPopupWindow.showAsDropDown(anchor);
        }else{
            int [] location = new int[2];
            anchor.getLocationOnScreen(location);
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] +anchor.getHeight());
        }
    }

    /**
     * Opens the main screen for the stored current city and broadcasts a MomentSendInfo that
     * carries useCaseName. Type 1 with the first picture path is used when there are pictures,
     * otherwise type 0, and both have progress 0 and status 2. If the city id or name is missing
     * or blank it does nothing and returns an empty string.
     */
    private String jumpToMomentFragment() {
        String id = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", "");
        String name = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");
        if (id != null && id.trim().length() > 0 && name != null && name.trim().length() > 0) {
            Intent intent = MainActivity.getStartUpIntent(this, id, name);
            startActivity(intent);
            MomentSendInfo sendInfo = new MomentSendInfo();
            sendInfo.setUseCase(useCaseName);
            ArrayList<String> paths = mCommentPictureAdapter.getPaths();
            if (paths != null && paths.size() > 0) {
                sendInfo.setType(1);
                sendInfo.setImageURL(paths.get(0));
                sendInfo.setProgress(0);
                sendInfo.setStatus(2);
            } else {
                sendInfo.setType(0);
                sendInfo.setProgress(0);
                sendInfo.setStatus(2);
            }
            // The event is sent only when RxBus has observers. Otherwise the placeholder is
            // dropped, and the upload still starts in createComment.
            if (RxBus.INSTANCE.hasObservers()) {
                RxBus.INSTANCE.send(sendInfo);
            }
            return sendInfo.getUseCase();
        }
        return "";
    }
}
