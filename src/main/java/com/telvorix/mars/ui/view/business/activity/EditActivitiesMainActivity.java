/*
 * Lets the user compose a new event post or edit an existing one, with one row per field and a
 * poster image. Each row opens a sub-screen through startActivityForResult. onActivityResult
 * writes the returned values into the single mActivityData entity, and setData re-renders every
 * row and re-runs the submit and preview enable check. Submitting is a callback chain: a local
 * poster is uploaded first (fromWhere 0), then each local content image one at a time (fromWhere
 * 10) through setPicturesUrl, then submit hands the entity to the presenter, whose reply arrives
 * in setPrevActivityResult. In new-post mode the entity is kept as a draft in a preload cache,
 * marked by a shared-preference flag, and offered for recovery on the next open.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.SystemUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ImageUrlUtil;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.data.model.activity.InstructionEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.city.CityAddressActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.FileUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布活动 主页面
 */

public class EditActivitiesMainActivity extends BaseActivity implements View.OnClickListener, EditActivitiesContract.EditActivitiesView {
    private TextView mTitle;
    private TextView mFunction;
    private ImageView mBack;

    /**
     * mFlPoster holds the poster image and mLlAddPoster is the empty placeholder, and setData
     * shows exactly one of them. mTvPosterOver overlays the title only when the poster is the
     * default image.
     */
    private SimpleDraweeView mPoster;
    private FrameLayout mFlPoster;
    private LinearLayout mLlAddPoster;
    private TextView mTvPosterOver;

    /**
     * Weekday text returned by the time screen, read by generateTimeJson for the weekly
     * description. It is set only when that screen returned a non-empty rate list.
     */
    private String rates;
    /**
     * Category ids last returned by the sort screen, passed back to it when it reopens. They start
     * empty, so the first visit opens with nothing preselected.
     */
    private String mTagId = "";
    private String mPTagId = "";
    /**
     * Parsed instruction blocks. setData rebuilds this list from the content JSON, the instruction
     * result replaces it, and setPicturesUrl rewrites uploaded image paths in place before it is
     * serialized back into content.
     */
    ArrayList<InstructionEntity> mContent;

    /**
     * Queue of image blocks whose content does not start with "http", treated as local files still
     * to upload. The head is uploaded first and removed when its URL arrives, and submit refuses
     * to save while the queue is non-empty.
     */
    ArrayList<String> mLocalImagIntructions = new ArrayList<>();

    /**
     * True when the launching intent carried an existing entity. It selects the title, the
     * title-bar action, draft handling and the create-or-update flag passed to savePrevActivity.
     */
    private boolean isEditMode = false;
    /**
     * Set by every onActivityResult call, before the null-data check. In edit mode it is the only
     * thing that enables submit, and it decides whether leaving needs a confirmation dialog.
     */
    private boolean mIsChanged = false;

    private RelativeLayout mRlSort;
    private RelativeLayout mRlTheme;
    private RelativeLayout mRlTime;
    private RelativeLayout mRlPlace;
    private RelativeLayout mRlIntruction;
    private RelativeLayout mRlPrice;
    private RelativeLayout mRlTel;
    private RelativeLayout mRlNet;

    private TextView mTvSortValue;
    private TextView mTvThemeValue;
    private TextView mTvTimeValue;
    private TextView mTvPlaceValue;
    private TextView mTvIntructionValue;
    private TextView mTvPriceValue;
    private TextView mTvTelValue;
    private TextView mTvNetValue;

    private Button mSubmit;

    /**
     * The one mutable entity the whole screen edits: rendered by setData, cached as the draft,
     * passed to the preview and sent to the presenter on submit.
     */
    private ActivityDetailEntity mActivityData;
    /**
     * Assigned only through setPresenter, so that callback must have run before onResume or any
     * click reaches the presenter.
     */
    private EditActivitiesContract.EditActivitiesPresenter mEditActivitiesPresenter;
    /**
     * Optional store from the launching intent. In new-post mode recoverData copies its place
     * fields over both a recovered draft and a fresh entity.
     */
    private StoreInfoEntity mStoreInfo;

    /**
     * Not cancelable, so the user cannot dismiss it mid-request. It is shown for the poster upload
     * and for delete, and cancelled in showError, setPrevActivityResult and setDeleteResult.
     */
    private ProgressDialog proDialog;

    //日期格式
    public static String TIME_FORMAT = "HH:mm:ss";
    /**
     * Input dates from the time screen are parsed with DATE_FORMAT from their first ten
     * characters, which is the length of a DATE_FORMAT string (4+1+2+1+2). They are re-emitted as
     * NET_DATE_FORMAT.
     */
    public static String DATE_FORMAT = "yyyy年MM月dd";
    public static String NET_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Appended to "HH:mm" input so it parses with TIME_FORMAT, for example "19:30" becomes
     * "19:30:00".
     */
    public static String SECOND_TAG = ":00";

    /**
     * Keys of the JSON object that generateTimeJson builds for the irregular schedule type.
     */
    public static String DEFINE_TIME = "times";
    public static String DEFINE_TIMEDESC = "timeDesc";

    public static final String IMAGE_FILE_NAME = "clip_temp.jpg";

    /**
     * Request codes matched in onActivityResult. ADD is the gallery pick, and FUNCTION is the clip
     * screen that the pick result is forwarded to.
     */
    private static final int EDIT_ACTIVITY_FUNCTION = 0;
    private static final int EDIT_ACTIVITY_ADD = 1;
    private static final int EDIT_ACTIVITY_SORT = 2;
    private static final int EDIT_ACTIVITY_THEME = 3;
    private static final int EDIT_ACTIVITY_TIME = 4;
    private static final int EDIT_ACTIVITY_PLACE = 5;
    private static final int EDIT_ACTIVITY_INSTRUCTION = 6;
    private static final int EDIT_ACTIVITY_PRICE = 7;
    private static final int EDIT_ACTIVITY_TEL = 8;
    private static final int EDIT_ACTIVITY_NET = 9;
    public static final String ACTIVITY_DETAIL = "activity_detail";
    public static final String ACTIVITY_STORE = "activity_store";
    /**
     * Result extra and RxBus bundle key that setDeleteResult sets to true after a successful
     * delete.
     */
    public static final String BOOLEAN_EXTRA_ACTIVITY_DELETED = "boolean_extra_activity_deleted";

    /**
     * A null detail entity starts the screen in new-post mode, and a non-null one switches
     * onCreate into edit mode.
     */
    public static Intent getStartUpIntent(@Nullable Context context, ActivityDetailEntity detailEntity, StoreInfoEntity storeInfo) {
        Intent starterIntent = new Intent(context, EditActivitiesMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTIVITY_DETAIL, detailEntity);
        bundle.putSerializable(ACTIVITY_STORE, storeInfo);
        starterIntent.putExtras(bundle);
        return starterIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activities);

        // The presenter is not stored from this expression; the field is filled only by the
        // setPresenter callback.
        new EditActivitiesMainPresenter(this);

        // Extras must be read before isEditMode is computed, and isEditMode must be set before
        // initViews because it chooses the title-bar action.
        if (getIntent() != null) {
            mActivityData = (ActivityDetailEntity) getIntent().getSerializableExtra(ACTIVITY_DETAIL);
            mStoreInfo = (StoreInfoEntity) getIntent().getSerializableExtra(ACTIVITY_STORE);
        }

        isEditMode = mActivityData != null;

        // initViews must run before initData, because setData writes into the views it looks up.
        initViews();
        initData();
        setListeners();
    }

    /**
     * Copies the place fields of an entity delivered with a new intent into the current entity and
     * shows its store name. Unlike the place branch of onActivityResult, it does not copy storeId
     * or re-run setData, so the enable state is not re-checked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ActivityDetailEntity place = new ActivityDetailEntity();

        place = (ActivityDetailEntity) intent.getSerializableExtra(ACTIVITY_DETAIL);
        mTvPlaceValue.setText(place.getStoreName());
        mActivityData.cityId = place.getCityId();
        mActivityData.storeName = place.getStoreName();
        mActivityData.address = place.getAddress();
        mActivityData.latitude = String.valueOf(place.getLatitude());
        mActivityData.longitude = String.valueOf(place.getLongitude());
    }

    /**
     * One listener, this activity, serves every view and dispatches on view id in onClick. The
     * edit-mode overflow icon gets its listener in initViews instead.
     */
    private void setListeners() {
        mBack.setOnClickListener(this);
        mFunction.setOnClickListener(this);
        mRlSort.setOnClickListener(this);
        mRlTheme.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mRlPlace.setOnClickListener(this);
        mRlIntruction.setOnClickListener(this);
        mRlPrice.setOnClickListener(this);
        mRlTel.setOnClickListener(this);
        mLlAddPoster.setOnClickListener(this);
        mRlNet.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mPoster.setOnClickListener(this);
    }

    private void initViews() {
        proDialog = new ProgressDialog(this);
        proDialog.setCancelable(false);
        proDialog.setMessage(getResources().getString(R.string.send_feedback_load));

        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView) findViewById(R.id.text_title);
        mFunction = (TextView) findViewById(R.id.title_function);
        mFunction.setVisibility(View.VISIBLE);

        mPoster = (SimpleDraweeView) findViewById(R.id.iv_poster);
        mFlPoster = (FrameLayout) findViewById(R.id.fl_poster);
        mLlAddPoster = (LinearLayout) findViewById(R.id.lly_add);
        mRlSort = (RelativeLayout) findViewById(R.id.lly_sort);
        mRlTheme = (RelativeLayout) findViewById(R.id.lly_theme);
        mRlTime = (RelativeLayout) findViewById(R.id.lly_time);
        mRlPlace = (RelativeLayout) findViewById(R.id.lly_place);
        mRlIntruction = (RelativeLayout) findViewById(R.id.lly_instruction);
        mRlPrice = (RelativeLayout) findViewById(R.id.lly_price);
        mRlTel = (RelativeLayout) findViewById(R.id.lly_tel);
        mRlNet = (RelativeLayout) findViewById(R.id.lly_net);
        mSubmit = (Button) findViewById(R.id.bt_submit);

        // Submit starts disabled and grey. Only checkForceFilled, called from setData, enables it.
        mSubmit.setEnabled(false);
        mSubmit.setBackgroundColor(getResources().getColor(R.color.secondary_unselected));

        mTvSortValue = (TextView) findViewById(R.id.tv_sort_value);
        mTvThemeValue = (TextView) findViewById(R.id.tv_theme_value);
        mTvTimeValue = (TextView) findViewById(R.id.tv_time_value);
        mTvPlaceValue = (TextView) findViewById(R.id.tv_place_value);
        mTvIntructionValue = (TextView) findViewById(R.id.tv_instruction_value);
        mTvPriceValue = (TextView) findViewById(R.id.tv_price_value);
        mTvTelValue = (TextView) findViewById(R.id.tv_tel_value);
        mTvNetValue = (TextView) findViewById(R.id.tv_net_value);
        mTvPosterOver = (TextView) findViewById(R.id.tv_poster_over);

        // Edit mode replaces the text preview button with an icon whose menu offers preview and
        // delete. New-post mode keeps the text button.
        if (isEditMode) {
            ImageView action = (ImageView) findViewById(R.id.iv_title_function);
            action.setVisibility(View.VISIBLE);
            action.setImageResource(R.drawable.homepage_other);
            action.setOnClickListener(this);
            mFunction.setVisibility(View.GONE);
        } else {
            mFunction.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_title_function).setVisibility(View.GONE);
        }
    }

    /**
     * In new-post mode a set draft flag triggers a dialog. The continue listener recovers the
     * cached draft. The give-up listener first runs clearData, which wipes the cache, the flag and
     * the price preferences, so recoverData then finds nothing and starts fresh.
     */
    private void initData() {
        mFunction.setText(R.string.activity_privew);
        if (isEditMode) {
            mTitle.setText(R.string.activity_edit);
            setData();
        } else {
            mTitle.setText(R.string.activity_submit);
            boolean hasDraft = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_has_draft", false);

            if (hasDraft) {
                DialogUtil.ShowDialog(this, getResources().getString(R.string.activity_save_draft_recover_tips), null, getResources().getString(R.string.activity_save_draft_continue), null, getResources().getString(R.string.text_giveup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        recoverData();
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearData();
                        dialog.cancel();
                        recoverData();
                    }
                });
            } else {
                recoverData();
            }
        }
    }

    private void recoverData() {
        // Reads the draft that saveData cached under the same id and key; clearData removes it.
        mActivityData = PreloadUtil.getCacheDataByKey("1", "editactivities_activity_TblActivityPrevRest/savePrevActivity", this, ActivityDetailEntity.class);

        if (mActivityData != null) {
            // The intent's store overrides the draft's place fields. The English store name is
            // preferred when it is non-empty.
            if (mStoreInfo != null) {
                if (!TextUtils.isEmpty(mStoreInfo.getStoreEnglishName()))
                    mActivityData.storeName = mStoreInfo.getStoreEnglishName();
                else
                    mActivityData.storeName = mStoreInfo.getStoreName();
                mActivityData.cityId = mStoreInfo.getCity();
                mActivityData.address = mStoreInfo.getAddress();
                mActivityData.latitude = String.valueOf(mStoreInfo.getLatitude());
                mActivityData.longitude = String.valueOf(mStoreInfo.getLongitude());
                mActivityData.storeId = mStoreInfo.getId();
            }

            setData();
        } else {
            // With no draft and no store, the fresh entity is not rendered, so the views keep
            // their initViews state with submit disabled.
            mActivityData = new ActivityDetailEntity();
            if (mStoreInfo != null) {
                if (!TextUtils.isEmpty(mStoreInfo.getStoreEnglishName()))
                    mActivityData.storeName = mStoreInfo.getStoreEnglishName();
                else
                    mActivityData.storeName = mStoreInfo.getStoreName();

                mActivityData.cityId = mStoreInfo.getCity();
                mActivityData.address = mStoreInfo.getAddress();
                mActivityData.latitude = String.valueOf(mStoreInfo.getLatitude());
                mActivityData.longitude = String.valueOf(mStoreInfo.getLongitude());
                mActivityData.storeId = mStoreInfo.getId();

                setData();
            }
        }
    }

    /**
     * Resets every piece of draft state: the flag, the cached entity and the whole
     * "mul_price_for_activity" preference file, written with commit so it is finished before
     * returning. It then renders a blank entity. Callers that quit afterwards rely on this so the
     * following onPause sees the fresh entity.
     */
    private void clearData() {
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_draft", false);
        PreloadUtil.removeCacheByKey("1", "editactivities_activity_TblActivityPrevRest/savePrevActivity", this);
        // 清除价格表草稿
        SharedPreferences sharedPref = getSharedPreferences("mul_price_for_activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
        mActivityData = new ActivityDetailEntity();
        setData();
    }

    private void saveData() {
        // The flag is what initData checks, and the cached entity is what recoverData reads back.
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_draft", true);
        PreloadUtil.putCacheData("1", mActivityData, "editactivities_activity_TblActivityPrevRest/savePrevActivity", this);
    }

    /**
     * Renders each field from mActivityData. Where only the raw data exists it derives the display
     * text and stores it back in the entity (sort, timeDispay, contentDisplay, price), so later
     * renders, drafts and the preview reuse it.
     */
    private void setData() {
        // Poster precedence: a local headPath (a clipped image not yet uploaded) wins over a
        // remote headpic, and with neither the placeholder is shown.
        if (mActivityData.headPath != null && !"".equals(mActivityData.headPath)) {
            mLlAddPoster.setVisibility(View.GONE);
            mTvPosterOver.setVisibility(View.GONE);
            mFlPoster.setVisibility(View.VISIBLE);

            loadPosterImg();
        } else if (mActivityData.headpic != null && !"".equals(mActivityData.headpic)) {
            // 去掉参数后与默认图片地址相同时，在海报上显示标题
            String headPic;
            // The query string is cut before comparing, so "img/p.jpg?w=1" is compared as
            // "img/p.jpg".
            if (mActivityData.headpic.contains("?")) {
                headPic = mActivityData.headpic.substring(0, mActivityData.headpic.indexOf("?"));
            } else {
                headPic = mActivityData.headpic;
            }

            // An empty stored default URL is excluded so it never matches. When the poster is the
            // default image, the title is overlaid on it.
            if (!TextUtils.isEmpty(SharedPrefUtil.instance(this).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))
                    && headPic.equals(SharedPrefUtil.instance(this).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))) {
                mFlPoster.setVisibility(View.VISIBLE);
                mTvPosterOver.setVisibility(View.VISIBLE);
                mLlAddPoster.setVisibility(View.GONE);
                loadPosterUrl(mActivityData.headpic);
                mTvPosterOver.setText(mActivityData.title);
            } else {
                mLlAddPoster.setVisibility(View.GONE);
                mTvPosterOver.setVisibility(View.GONE);
                mFlPoster.setVisibility(View.VISIBLE);
                loadPosterUrl(mActivityData.headpic);
            }
        } else {
            mLlAddPoster.setVisibility(View.VISIBLE);
            mFlPoster.setVisibility(View.GONE);
        }

        // The cached category name wins. Otherwise it is looked up from catid through the stored
        // category names.
        if (!"".equals(mActivityData.sort)) {
            mTvSortValue.setText(mActivityData.sort);
        } else if (!"".equals(mActivityData.catid)) {
            mActivityData.sort = SharedPrefUtil.instance(this).getCatids(mActivityData.catid, "");
            mTvSortValue.setText(mActivityData.sort);
        } else {
            mTvSortValue.setText("");
        }

        mTvThemeValue.setText(mActivityData.title);

        // 设置时间展示
        if (!"".equals(mActivityData.timeDispay)) {
            // Cached display text wins. Otherwise the text is derived from timeConfig according to
            // timeType below.
            mTvTimeValue.setText(mActivityData.timeDispay);
        } else if (!"".equals(mActivityData.timeConfig)) {
            if (mActivityData.timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE) {
                // 单段时间
                mActivityData.timeDispay = ActivityUtils.parseConfigTime(mActivityData.getActivityTimeConfigEntity(), false, this);
                mTvTimeValue.setText(mActivityData.timeDispay);
            } else if (mActivityData.timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY) {
                // 周期
                mActivityData.timeDispay = ActivityUtils.parseConfigTimeSecond(mActivityData.getActivityTimeConfigEntity(), this);

                mTvTimeValue.setText(mActivityData.timeDispay);
            } else if (mActivityData.timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
                // 不定期活动
                String times = ActivityUtils.parseConfigTime(mActivityData.getActivityTimeConfigEntity(), false, this);
                // Only the first "、"-separated date is shown, so "A、B、C" displays as "A".
                mActivityData.timeDispay = times.split("、")[0];
                mTvTimeValue.setText(mActivityData.timeDispay);
            }
        } else {
            mTvTimeValue.setText("");
        }

        mTvPlaceValue.setText(mActivityData.storeName);

        // The instruction row shows the first non-empty text block, taken from cache or found by
        // getTextContent.
        if (!"".equals(mActivityData.contentDisplay)) {
            mTvIntructionValue.setText(mActivityData.contentDisplay);
        } else if (!"".equals(mActivityData.content)) {
            InstructionEntity content = getTextContent();
            if (content != null) {
                mActivityData.contentDisplay = content.getContent();
                mTvIntructionValue.setText(mActivityData.contentDisplay);
            } else {
                mTvIntructionValue.setText("");
            }

        } else {
            mTvIntructionValue.setText("");
        }

        // mContent is re-parsed from the content JSON on every render, replacing any list held
        // before.
        mContent = (ArrayList<InstructionEntity>) JSON.parseArray(mActivityData.content, InstructionEntity.class);
        // The local-image queue is rebuilt alongside it, so it reflects only the blocks now in
        // content.
        mLocalImagIntructions.clear();

        if (mContent != null) {
            for (int i = 0; i < mContent.size(); i++) {
                if (mContent.get(i).getType() == InstructionEntity.TYPE_IMAGE && !mContent.get(i).getContent().startsWith("http")) {
                    mLocalImagIntructions.add(new String(mContent.get(i).getContent()));
                }
            }
        }


        // Price precedence: the cached text, then the free label when payType is "1", then unit
        // plus amounts.
        if (!"".equals(mActivityData.price)) {
            mTvPriceValue.setText(mActivityData.price);
        } else if ("1".equals(mActivityData.payType)) {
            // 免费
            mActivityData.price = getResources().getString(R.string.activity_free);
            mTvPriceValue.setText(mActivityData.price);
        } else if (!"".equals(mActivityData.payUnit) && !"".equals(mActivityData.payNum)) {
            // Unit plus the getTextPrice result, for example unit "¥" with payNum ["50","80"]
            // gives "¥ 50-80".
            mActivityData.price = mActivityData.payUnit + getTextPrice();
            mTvPriceValue.setText(mActivityData.price);
        } else {
            mTvPriceValue.setText("");
        }

        mTvTelValue.setText(mActivityData.mobile);
        mTvNetValue.setText(mActivityData.website);

        // Every render ends by recomputing the submit and preview state.
        checkForceFilled();
    }

    /**
     * Three outcomes. Required fields missing: both submit and preview are disabled. Filled but
     * unchanged in edit mode: only preview is enabled. Otherwise both are enabled and the method
     * returns true, which onClick requires before uploading.
     */
    private boolean checkForceFilled() {
        boolean enable = false;

        if (mActivityData.isNecessaryFilled()) {
            if (isEditMode && !mIsChanged) {
                mSubmit.setEnabled(false);
                mSubmit.setBackgroundColor(getResources().getColor(R.color.secondary_unselected));

                mFunction.setEnabled(true);
                mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
            } else {
                mSubmit.setEnabled(true);
                mSubmit.setBackgroundColor(getResources().getColor(R.color.pure_black));

                mFunction.setEnabled(true);
                mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
                enable = true;
            }
        } else {
            mSubmit.setEnabled(false);
            mSubmit.setBackgroundColor(getResources().getColor(R.color.secondary_unselected));

            mFunction.setEnabled(false);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_unselected));
        }

        return enable;
    }

    @Nullable
    private InstructionEntity getTextContent() {
        // Parses content afresh on each call and returns the first text block with non-empty
        // content, or null when there is none.
        ArrayList<InstructionEntity> content = (ArrayList<InstructionEntity>) JSON.parseArray(mActivityData.content, InstructionEntity.class);
        for (InstructionEntity entity : content) {
            String value = entity.getContent();
            if (entity.getType() == InstructionEntity.TYPE_TEXT && value != null && !"".equals(value))
                return entity;
        }

        return null;
    }

    @Nullable
    private String getTextPrice() {
        // Starts with a space and joins the payNum JSON array with "-", so ["30"] gives " 30" and
        // ["30","60"] gives " 30-60".
        StringBuilder str = new StringBuilder();
        str.append(" ");
        ArrayList<String> numList = (ArrayList<String>) JSON.parseArray(mActivityData.payNum, String.class);
        for (int i = 0; i < numList.size(); i ++) {
            str.append(numList.get(i));
            if (i != numList.size() - 1) {
                str.append("-");
            }
        }

        return str.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from each sub-screen.
        mEditActivitiesPresenter.getOpenedCity();
    }

    private void loadPosterImg() {
        File imageFile = new File(mActivityData.headPath);
        // A missing file leaves the poster unchanged. Decode failures are printed and also leave
        // it unchanged.
        if (imageFile.exists()) {
            try {
                Bitmap newBitmap = BitmapUtil.getBitmap(mActivityData.headPath);
                if (newBitmap != null)
                    mPoster.setImageBitmap(newBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPosterUrl(String url) {
        // Requests the image sized to 360×251 dp, converted to pixels for this device.
        url = ImageUrlUtil.getImageUrl(url, SystemUtil.dip2px(this, 360), SystemUtil.dip2px(this, 251));
        mPoster.setImageURI(Uri.parse(url));
    }

    private void previewActivity() {
        // Stamps the current user's nickname and avatar onto the entity so the detail page can
        // show the author.
        mActivityData.submitName = UserInfoUtil.getNickName(this);
        mActivityData.submitHeadPic = UserInfoUtil.getHeadPic(this);
        startActivity(ActivityDetailActivity.getStartUpIntent(this, mActivityData));
    }

    private void deleteActivity() {
        // Confirming shows the progress dialog with the delete message and asks the presenter to
        // delete by id. The reply arrives in setDeleteResult.
        DialogUtil.ShowDialog(this, getResources().getString(R.string.activity_delete_draft_tips), null, getResources().getString(R.string.sure), null, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                proDialog.setMessage(getResources().getString(R.string.share_delete_go));
                proDialog.show();
                mEditActivitiesPresenter.deleteActivity(mActivityData.getId());
            }
        }, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                backPress();
                break;

            // Edit-mode menu. Its preview item checks the required fields itself, because this
            // path does not go through the enable state kept by checkForceFilled.
            case R.id.iv_title_function:
                DialogUtil.showChangeDialog(this, R.string.activity_privew, R.string.delete, new DialogUtil.DialogOnclickListener() {
                    @Override
                    public void onClickAction(View v) {
                        switch (v.getId()) {
                            case R.id.window_mine_info_first_relativeLayout:
                                if (mActivityData.isNecessaryFilled())
                                    previewActivity();
                                else
                                    showLongToast(R.string.activity_fill_hint);
                                break;
                            case R.id.window_mine_info_second_relativeLayout:
                                deleteActivity();
                                break;
                        }
                    }
                });
                break;

            case R.id.title_function:
                previewActivity();
                break;

            case R.id.iv_poster:
            // Tapping an existing poster goes straight to the image picker. Tapping the
            // placeholder first asks whether to pick an image or use the default one.
            case R.id.lly_add: {
                if (v.getId() == R.id.lly_add) {
                    DialogUtil.ShowDialog(this, getResources().getString(R.string.submit_activity_notify), getResources().getString(R.string.submit_activity_notify_title), getResources().getString(R.string.submit_activity_notify_no), null, getResources().getString(R.string.submit_activity_notify_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent pickIntent;
                            // From KitKat on, images are picked from external media. Earlier
                            // versions use a generic content request, and both return under
                            // EDIT_ACTIVITY_ADD.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            } else {
                                pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            }
                            pickIntent.setType("image/*");
                            startActivityForResult(pickIntent, EDIT_ACTIVITY_ADD);
                        }
                    }, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The default choice sets headpic to the stored default URL and does
                            // nothing if that is empty. setData still ranks a non-empty headPath
                            // above headpic.
                            dialog.cancel();
                            /** 设置为默认图片url */
                            mActivityData.headpic = SharedPrefUtil.instance(EditActivitiesMainActivity.this).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", "");

                            if (!TextUtils.isEmpty(mActivityData.headpic)) {
                                mFlPoster.setVisibility(View.VISIBLE);
                                mLlAddPoster.setVisibility(View.GONE);
                                loadPosterUrl(mActivityData.headpic);
                                mTvPosterOver.setVisibility(View.VISIBLE);
                                mTvPosterOver.setText(mActivityData.title);

                                setData();
                            }
                        }
                    });
                } else {
                    Intent pickIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    }
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, EDIT_ACTIVITY_ADD);
                }
                break;
            }
            case R.id.lly_sort:
                // Reopens the sort screen with the ids it returned last time.
                startActivityForResult(ActivitiesSortActivity.getStartUpIntent(this, mTagId, mPTagId), EDIT_ACTIVITY_SORT);
                break;
            case R.id.lly_theme:
                startActivityForResult(ActivitiesThemeActivity.getStartIntent(this, ActivitiesThemeActivity.class, mTvThemeValue.getText().toString()), EDIT_ACTIVITY_THEME);
                break;
            case R.id.lly_time:
                startActivityForResult(ActivitiesTimeActivity.getStartIntent(this, ActivitiesTimeActivity.class, mActivityData.timeType, mActivityData.timeConfig), EDIT_ACTIVITY_TIME);
                break;
            case R.id.lly_place:
                Intent pIntent = CityAddressActivity.getStartUpIntent(v.getContext(), true, 0, 0);
                startActivityForResult(pIntent, EDIT_ACTIVITY_PLACE);
                break;
            case R.id.lly_instruction:
                startActivityForResult(ActivitiesInstructionActivity.getStartIntent(this, mActivityData.content), EDIT_ACTIVITY_INSTRUCTION);
                break;
            case R.id.lly_price:
                startActivityForResult(ActivitiesPriceActivity.getStartIntent(this, ActivitiesPriceActivity.class, mTvPriceValue.getText().toString(), mActivityData), EDIT_ACTIVITY_PRICE);
                break;
            case R.id.lly_tel:
                startActivityForResult(ActivitiesTelActivity.getStartIntent(this, ActivitiesTelActivity.class, mTvTelValue.getText().toString()), EDIT_ACTIVITY_TEL);
                break;
            case R.id.lly_net:
                startActivityForResult(ActivitiesNetActivity.getStartIntent(this, ActivitiesNetActivity.class, mTvNetValue.getText().toString()), EDIT_ACTIVITY_NET);
                break;
            case R.id.bt_submit:
                // When ButtonUtils reports a repeat tap within 500 ms, only a loading toast is
                // shown.
                if (ButtonUtils.isFastDoubleClick(R.id.bt_submit, 500)) {
                    showLongToast(R.string.send_feedback_load);
                    return;
                }

                // The upload chain starts only when checkForceFilled allows it. A local poster is
                // uploaded first with fromWhere 0 and the progress dialog. A remote poster skips
                // to the content images. With neither, nothing happens.
                if (checkForceFilled()) {
                    if (mActivityData.headPath != null && !"".equals(mActivityData.headPath)) {
                        mEditActivitiesPresenter.uploadPictures(this.mActivityData.headPath, 0);
                        proDialog.show();
                    } else if (mActivityData.headpic != null && !"".equals(mActivityData.headpic)) {
                        uploadContentImg();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Set before the null check, so a sub-screen that returns no data still counts as a change
        // for backPress and the edit-mode enable check.
        mIsChanged = true;

        if (data != null) {
            // The shared string extra most sub-screens return their value in. Branches that need
            // more read their own extras.
            String result = data.getStringExtra("pass_value_for_activities");
            switch (requestCode) {
                // Clip screen result: the cropped file path becomes headPath and is shown
                // directly.
                case EDIT_ACTIVITY_FUNCTION:
                    if (!TextUtils.isEmpty(result)) {
                        mActivityData.headPath = result;
                        loadPosterImg();
                    }
                    break;
                case EDIT_ACTIVITY_ADD:
                    // The picked URI is resolved to a file path and sent to the clip screen, whose
                    // result returns under EDIT_ACTIVITY_FUNCTION.
                    if (!TextUtils.isEmpty(data.getDataString())) {
                        Intent intent = new Intent(this, ActivitiesClipImageActivity.class);
                        intent.putExtra("pass_value_for_activities", FileUtil.getFilePath(data.getData(), this));
                        startActivityForResult(intent, EDIT_ACTIVITY_FUNCTION);
                    }

                    break;
                case EDIT_ACTIVITY_SORT:
                    String mCategory = data.getStringExtra("select_tag_name");
                    mPTagId = data.getStringExtra("pCatid");
                    mTagId = data.getStringExtra("select_tag_id");

                    mActivityData.pcatid = mPTagId;
                    // With no child tag selected, catid falls back to the parent id: parent "3"
                    // and child null give catid "3".
                    mActivityData.catid = mTagId == null ? mPTagId : mTagId;
                    mActivityData.sort = mCategory;
                    break;
                case EDIT_ACTIVITY_THEME:
                    mActivityData.title = result;
                    break;
                case EDIT_ACTIVITY_TIME:
                    // Three result shapes are possible. A non-empty list means irregular dates, a
                    // non-empty rate list means weekly, and a single entry means one span, checked
                    // in that order.
                    ActivityTimeConfigEntity singleTime = (ActivityTimeConfigEntity) data.getSerializableExtra("pass_time_for_activities");
                    ArrayList<ActivityTimeConfigEntity> timeList = (ArrayList<ActivityTimeConfigEntity>) data.getSerializableExtra("pass_time_list_for_activities");
                    ArrayList<Integer> rateList = data.getIntegerArrayListExtra("pass_time_rate_for_activities");
                    mActivityData.timeDispay = result;
                    if (timeList != null && timeList.size() > 0) {
                        // timeType is set before generateTimeJson in each branch, because that
                        // method switches on mActivityData.timeType.
                        mActivityData.timeType = YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE;
                        mActivityData.timeConfig = generateTimeJson(null, generateFormat(timeList), null);
                    } else if (rateList != null && rateList.size() > 0) {
                        // Read before generateTimeJson, which places this weekday text in the
                        // weekly description.
                        rates = data.getStringExtra("RATE");
                        mActivityData.timeType = YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY;
                        mActivityData.timeConfig = generateTimeJson(generateJsonFormat(singleTime), null, rateList);
                    } else if (singleTime != null) {
                        mActivityData.timeType = YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE;
                        mActivityData.timeConfig = generateTimeJson(generateJsonFormat(singleTime), null, null);
                    }

                    break;
                case EDIT_ACTIVITY_PLACE:
                    // The store arrives as a parcelable. The English name is preferred when it is
                    // non-empty.
                    StoreItemEntity itemEntity = data.getParcelableExtra("select_city_name");
                    if (!TextUtils.isEmpty(itemEntity.getStoreEnglishName()))
                        mActivityData.storeName = itemEntity.getStoreEnglishName();
                    else
                        mActivityData.storeName = itemEntity.getStoreName();
                    mActivityData.cityId = itemEntity.getCity();
                    mActivityData.address = itemEntity.getAddress();
                    mActivityData.latitude = String.valueOf(itemEntity.getLatitude());
                    mActivityData.longitude = String.valueOf(itemEntity.getLongitude());
                    mActivityData.storeId = itemEntity.getId();
                    break;
                case EDIT_ACTIVITY_INSTRUCTION:
                    mContent = data.getParcelableArrayListExtra("parcelable_arraylist_extra_instruction");
                    InstructionEntity content;
                    // An empty or missing list leaves content and contentDisplay as they were.
                    if (mContent != null && mContent.size() > 0) {
                        content = new InstructionEntity();
                        for (int i = 0 ; i < mContent.size(); i ++) {
                            content = mContent.get(i);
                            if (content.getType() == InstructionEntity.TYPE_TEXT && content.getContent() != null && content.getContent().length() > 0) {
                                mActivityData.contentDisplay = content.getContent();
                                break;
                            }
                        }

                        // Serialized before the loop below converts the first text block with
                        // string2JsonFormat, so content holds the unconverted text. setData then
                        // re-parses mContent from content.
                        mActivityData.content = JSON.toJSONString(mContent);

                        for (int i = 0 ; i < mContent.size(); i ++) {
                            content = mContent.get(i);
                            if (content.getType() == InstructionEntity.TYPE_TEXT && content.getContent() != null && content.getContent().length() > 0) {
                                mContent.get(i).setContent(ActivityUtils.string2JsonFormat(content.getContent()));
                                break;
                            }
                        }
                    }
                    break;
                case EDIT_ACTIVITY_PRICE:
                    mActivityData.payType = data.getStringExtra("pass_paytype_for_activity");
                    mActivityData.payUnit = data.getStringExtra("pass_payunit_for_activity");
                    // Amounts are kept as a JSON array string, and the old value survives when no
                    // list is returned.
                    ArrayList<String> numList = data.getStringArrayListExtra("pass_paynum_for_activity");
                    if (numList != null) {
                        mActivityData.payNum = JSON.toJSONString(numList);
                    }
                    mActivityData.price = result;
                    break;
                case EDIT_ACTIVITY_TEL:
                    mActivityData.mobile = result;
                    break;
                case EDIT_ACTIVITY_NET:
                    mActivityData.website = result;
                    break;
            }

            // Only results that carried data are re-rendered.
            setData();
        }
    }

    /**
     * 标准化时间json
     * @param timeList 非连续
     */
    public ArrayList<ActivityTimeConfigEntity> generateFormat(ArrayList<ActivityTimeConfigEntity> timeList) {
        // Normalizes each irregular entry through generateJsonFormat, keeping their order.
        ArrayList<ActivityTimeConfigEntity> formatList = new ArrayList<>();
        for (ActivityTimeConfigEntity timeEntity : timeList) {
            formatList.add(generateJsonFormat(timeEntity));
        }

        return formatList;
    }

    /**
     * 标准化时间json
     */
    public ActivityTimeConfigEntity generateJsonFormat(ActivityTimeConfigEntity entity) {
        // All parsing happens before any field is assigned, so any ParseException returns a config
        // with no fields set. Start and end dates must have at least ten characters, and the end
        // date is optional.
        ActivityTimeConfigEntity config = new ActivityTimeConfigEntity();
        SimpleDateFormat timeSdf = new SimpleDateFormat(TIME_FORMAT, MarsApplicationLike.mCurrentLocale);
        SimpleDateFormat dateSdf = new SimpleDateFormat(DATE_FORMAT, MarsApplicationLike.mCurrentLocale);
        SimpleDateFormat targetDate = new SimpleDateFormat(NET_DATE_FORMAT, MarsApplicationLike.mCurrentLocale);

        try {
            // "HH:mm" plus ":00" parses as TIME_FORMAT, and formatting it back yields "HH:mm:ss".
            Date startTime = timeSdf.parse(entity.startTime + SECOND_TAG);
            Date mEndTime = timeSdf.parse(entity.endTime + SECOND_TAG);
            Date mStartDate = dateSdf.parse(entity.startDate.substring(0, 10));
            Date mEndDate = null;
            if (entity.endDate != null && !"".equals(entity.endDate)) {
                mEndDate = dateSdf.parse(entity.endDate.substring(0, 10));
            }

            config.startTime = timeSdf.format(startTime);
            config.endTime = timeSdf.format(mEndTime);
            config.startDate = targetDate.format(mStartDate);
            if (mEndDate != null)
                config.endDate = targetDate.format(mEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Builds the timeConfig JSON for the type already stored in mActivityData.timeType. Any other
     * type returns "".
     */
    private String generateTimeJson(ActivityTimeConfigEntity timeConfigEntity, ArrayList<ActivityTimeConfigEntity> timeList, ArrayList<Integer> rateList) {
        String result = "";
        switch (mActivityData.timeType) {
            case YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE:
                // One span: "startDate startTime至endDate endTime", for example "D1 10:00:00至D2
                // 18:00:00".
                timeConfigEntity.timeDesc = timeConfigEntity.startDate + " " + timeConfigEntity.startTime + "至" + timeConfigEntity.endDate + " " + timeConfigEntity.endTime;
                result = JSON.toJSONString(timeConfigEntity);
                break;
            case YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY:
                timeConfigEntity.weeks = getWeek(rateList);
                // Weekly: the date range, the weekday text with spaces turned into "、" ("Mon Wed"
                // becomes "Mon、Wed"), then the time range.
                timeConfigEntity.timeDesc = timeConfigEntity.startDate + "至" + timeConfigEntity.endDate + "，" + rates.replace(" ", "、") + "，" + timeConfigEntity.startTime + "至" + timeConfigEntity.endTime;
                result = JSON.toJSONString(timeConfigEntity);
                break;
            case YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE:
                // Irregular: the description spans the first entry's start date to the last
                // entry's, in list order, and both go into a {times, timeDesc} object.
                String timeDesc = timeList.get(0).startDate + "至" + timeList.get(timeList.size() - 1).startDate;
                String timesJson = JSON.toJSONString(timeList);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(DEFINE_TIME, new JSONArray(timesJson));
                    jsonObject.put(DEFINE_TIMEDESC, timeDesc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = jsonObject.toString();
                break;
        }

        return result;
    }

    /**
     * Unboxes the weekday numbers into the int array that the weeks field holds.
     */
    private int[] getWeek(ArrayList<Integer> rateList) {
        int[] weeks = new int[rateList.size()];
        for (int i = 0; i < rateList.size(); i++) {
            weeks[i] = rateList.get(i);
        }

        return weeks;
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Ends any running progress dialog before showing the presenter's message.
     */
    @Override
    public void showError(String msg) {
        proDialog.cancel();
        showShortToast(msg);
    }

    @Override
    public void setContent(Object object) {

    }

    @Override
    public void setPresenter(EditActivitiesContract.EditActivitiesPresenter presenter) {
        mEditActivitiesPresenter = presenter;
    }

    @Override
    public void setPrevActivityResult(BaseResponse response) {
        proDialog.cancel();
        // This success event is logged before the response is checked.
        UmengAgent.MobclickAgentEvent(this, "MRS_SUB_ACTI_SUCCESS", "", null);

        // A null response or one with an empty message only closes the progress dialog. A non-200
        // code with a message is shown as a toast.
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            // On code 200 both dialog choices clear the draft and quit. The second also logs a
            // PC-submit event and opens the web login page.
            if (response.getCode() == 200) {
                DialogUtil.ShowDialog(this, response.getMessage(), null, getResources().getString(R.string.text_know), null, getResources().getString(R.string.activity_exist_porcess), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearData();
                        quitNoAnim();
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearData();
                        UmengAgent.MobclickAgentEvent(EditActivitiesMainActivity.this, "MRS_SUBMIT_ACTIVITY", "", new Object[] {"IS_PC_SUBMIT", 1});
                        startActivity(WebPageLoginActivity.getStartUpIntent(EditActivitiesMainActivity.this));
                        quitNoAnim();
                    }
                });
            } else {
                showShortToast(response.getMessage());
            }
        }
    }

    /**
     * Second stage of submitting. It rebuilds the local-image queue from mContent and uploads the
     * head with fromWhere 10. With no local images the blocks are serialized and submitted, and
     * with no blocks at all content is submitted unchanged.
     */
    private void uploadContentImg() {
        mLocalImagIntructions.clear();
        if (mContent != null && mContent.size() > 0) {
            for (int i = 0; i < mContent.size(); i++) {
                if (mContent.get(i).getType() == InstructionEntity.TYPE_IMAGE && !mContent.get(i).getContent().startsWith("http")) {
                    mLocalImagIntructions.add(new String(mContent.get(i).getContent()));
                }
            }

            if (mLocalImagIntructions.size() > 0) {
                mEditActivitiesPresenter.uploadPictures(mLocalImagIntructions.get(0), 10);
            } else {
                mActivityData.content = JSON.toJSONString(mContent);
                submit();
            }
        } else {
            submit();
        }
    }

    @Override
    public void setPicturesUrl(List<UploadInfoEntity> urls, String filePath, int fromWhere) {
        // Only the first upload result is used, turned into a URL sized by its reported width and
        // height.
        String url = ImageUrlUtil.getImageUrl(urls.get(0).getUrl(), urls.get(0).getWidth(), urls.get(0).getHeight());

        // fromWhere 0 is the poster upload, which stores headpic and then starts the content
        // images. Any other value is a content image.
        if (fromWhere == 0) {
            mActivityData.headpic = url;
            uploadContentImg();
        } else {
            // Every image block whose content equals the uploaded path gets the URL, so duplicate
            // blocks share one upload.
            for (int i = 0; i < mContent.size(); i++) {
                if (mContent.get(i).getType() == InstructionEntity.TYPE_IMAGE && filePath.equals(mContent.get(i).getContent())) {
                    mContent.get(i).setContent(url);
                }
            }
            // Removes one queue entry for this path. Uploads stay sequential, each callback
            // starting the next one until the queue is empty and the content is submitted.
            mLocalImagIntructions.remove(filePath);

            if (mLocalImagIntructions.size() > 0) {
                mEditActivitiesPresenter.uploadPictures(mLocalImagIntructions.get(0), 10);
            } else {
                mActivityData.content = JSON.toJSONString(mContent);
                submit();
            }
        }
    }

    @Override
    public void setDeleteResult(BaseResponse res) {
        // Success (code 200 with a message) returns RESULT_OK with the deleted flag to the caller
        // and broadcasts the same flag on RxBus for other listeners, then clears the draft and
        // quits.
        proDialog.cancel();

        if (res != null && !TextUtils.isEmpty(res.getMessage())) {
            if (res.getCode() == 200) {
                showLongToast(R.string.intelligence_delete);
                Intent intent = new Intent();
                intent.putExtra(BOOLEAN_EXTRA_ACTIVITY_DELETED, true);
                setResult(RESULT_OK, intent);
                Bundle bundle = new Bundle();
                bundle.putBoolean(BOOLEAN_EXTRA_ACTIVITY_DELETED, true);
                RxBus.INSTANCE.send(bundle);
                clearData();
                quitNoAnim();
            } else {
                showShortToast(res.getMessage());
            }
        } else {
            // A null response or an empty message shows the generic delete-error toast.
            showLongToast(R.string.delete_error);
        }
    }

    private void submit() {
        // Saving is refused while any local image still waits in the queue.
        if (mLocalImagIntructions.size() > 0) {
            showShortToast(R.string.upload_img_fail);
        } else {
            // Stamps the submitter id, app submit type and nickname from preferences. isEditMode
            // tells the presenter whether this is an update or a new post.
            mActivityData.submitId = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
            mActivityData.submitType = YohoMarsConst.SubmitType.SUBMIT_TYPE_APP;
            mActivityData.submitName = SharedPrefUtil.instance(this).getString("shared_pref_key_nike_name", "");
            mEditActivitiesPresenter.savePrevActivity(isEditMode, mActivityData);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backPress; other keys still reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            backPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without changes the screen quits at once. In edit mode, changes are discarded after
     * confirmation.
     */
    private void backPress() {
        // 存在修改时先弹框确认再退出
        if (mIsChanged) {
            if (isEditMode) {
                DialogUtil.ShowDialog(this, getResources().getString(R.string.activity_exist_edit_tips), null, getResources().getString(R.string.activity_exist_edit), null, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        quitNoAnim();
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            } else {
                // New-post mode offers save draft, cancel or give up. Give up runs clearData
                // before quitting, so the onPause save that follows sees the fresh entity rather
                // than the abandoned edits.
                DialogUtil.ShowDialog(this, getResources().getString(R.string.activity_save_draft_tips), null, getResources().getString(R.string.activity_save_draft_button), getResources().getString(R.string.cancel), getResources().getString(R.string.text_giveup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveData();
                        dialog.cancel();
                        quitNoAnim();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearData();
                        quitNoAnim();
                    }
                });
            }
        } else {
            quitNoAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Outside edit mode, any non-empty entity is cached on every pause, and the draft flag is
        // set. The next new activity page then offers it for recovery.
        if (!isEditMode && mActivityData != null && !mActivityData.isEmpty()) {
            saveData();
        }
    }
}
