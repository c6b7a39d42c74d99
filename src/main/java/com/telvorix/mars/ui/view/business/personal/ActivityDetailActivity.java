/*
 * Shows the detail page for one event: a header image with a blurred backdrop, title, category,
 * price range, time text, contact rows, a description built from a JSON list of text and image
 * blocks, follower avatars and an optional linked store card. onCreate picks one of two modes.
 * When the start intent carries a serialized ActivityDetailEntity, setPreViewUI fills the page
 * locally and no detail request is sent. Otherwise initData asks the presenter for the event by id
 * and for its followers, and the presenter answers through the ActivityContract.View callbacks
 * setActivityDetail, setFollewActivityUsers and setStoreInfo. mActivityDetialEntity, isCollected,
 * timeType and the follower list are shared between these callbacks and the click handlers for
 * follow, share, edit, call, web and location. Sharing swaps in a share layer, and when the header
 * is the default poster image it also renders a separate poster view to a PNG file.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUser;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.activity.InstructionEntity;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeDetailFirst;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.FollewUsersListActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.ActivityContract;
import com.telvorix.mars.ui.view.business.main.MapNavigateActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.store.StoreReportErrorActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.FastBlur;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener, ActivityContract.View {

    /**
     * Intent extra keys. getStartUpIntent writes them and setPreViewUI and initData read them, so
     * a key changed in one place must change in all of them.
     */
    private static final String ACTIVITY_STRING_ID = "activityId";
    private static final String ACTIVITY_STRING_STATUS = "status";
    private static final String ACTIVITY_DETAIL_ENTITY = "activity_detail_entity";
    private static final String ACTIVITY_BOOLEAN_STORE = "activity_boolean_store";
    /**
     * Request code for the edit screen; onActivityResult handles only this code and closes the
     * page when the editor reports a deletion.
     */
    private static final int REQUEST_CODE_EDIT = 0;
    /**
     * Id used for the follow, unfollow, follower and share-URL requests. Only initData fills it,
     * so in preview mode it stays empty.
     */
    private String activityId = "";
    @InjectView(R.id.detial_title_parent)
    RelativeLayout vDetialTitle;
    @InjectView(R.id.activity_share_img)
    ImageView vActivityShareImg;
    @InjectView(R.id.activity_edit)
    ImageView vActivityEdit;
    @InjectView(R.id.activity_detial_back_img)
    ImageView vActivityDetialBackImg;
    @InjectView(R.id.tel_layout)
    LinearLayout vTelLayout;
    @InjectView(R.id.internet_layout)
    LinearLayout vInternetLayout;
    @InjectView(R.id.activity_tel_txt)
    TextView vActivityTelTxt;
    @InjectView(R.id.activity_e_txt)
    TextView vActivityETxt;
    @InjectView(R.id.location_txt)
    TextView vLocationTxt;
    @InjectView(R.id.ll_location_store)
    LinearLayout locationStore;
    @InjectView(R.id.love_img)
    ImageView vLoveImg;
    @InjectView(R.id.user_img_layout)
    LinearLayout vUserImgLayout;
    @InjectView(R.id.big_title)
    TextView vBigTitle;
    @InjectView(R.id.activity_time_txt)
    TextView vActivityTimeTxt;
    @InjectView(R.id.activity_introduce_layout)
    LinearLayout vInstructionEntityLayout;
    @InjectView(R.id.title_bg_img)
    SimpleDraweeView vTitleBgImg;
    @InjectView(R.id.blur_bg)
    SimpleDraweeView vBlurBg;
    @InjectView(R.id.pay_unit)
    TextView vPayUnit;
    @InjectView(R.id.price_consum)
    TextView vPriceConsum;
    @InjectView(R.id.choose_time_layout)
    LinearLayout vChooseTimeLayout;
    @InjectView(R.id.activity_label_txt)
    TextView vActivityLabelTxt;
    @InjectView(R.id.preview_user_img_layout)
    LinearLayout vPreviewUserImgLayout;
    @InjectView(R.id.share_parent)
    LinearLayout vShareParent;
    @InjectView(R.id.share_img)
    SimpleDraweeView vShareImg;
    @InjectView(R.id.big_title_share)
    TextView vBigTitleShare;
    @InjectView(R.id.detial_scrollew)
    ScrollViewWithScrollListener vDetialScrollew;
    @InjectView(R.id.Invalid_layout)
    RelativeLayout vInvalidLayout;
    @InjectView(R.id.right_layout)
    LinearLayout vRightLayout;
    @InjectView(R.id.they_want_to_go_parent)
    LinearLayout vTheyWantToGoParent;
    @InjectView(R.id.vertical_line)
    View vVerticalLine;
    @InjectView(R.id.activity_label_txt_shadow)
    FrameLayout vLableShadowView;
    @InjectView(R.id.love_img_shadow_view)
    FrameLayout vLoveImgShadowView;
    @InjectView(R.id.title_bg_img_shadow_view)
    FrameLayout vTitleBgImgShadowView;
    @InjectView(R.id.small_img)
    SimpleDraweeView vSmallImage;
    @InjectView(R.id.big_img)
    SimpleDraweeView vBigImage;
    @InjectView(R.id.store_english)
    TextView vTitleEnglish;
    @InjectView(R.id.store_chinese)
    TextView vTitleChinese;
    @InjectView(R.id.store_cate)
    TextView vStoreCate;
    @InjectView(R.id.submit_img)
    SimpleDraweeView vSubmitImage;
    @InjectView(R.id.submit_name)
    TextView vSubmitName;
    @InjectView(R.id.status_tip_tv)
    TextView vStatusTipTv;
    @InjectView(R.id.store_images)
    LinearLayout mStoreImages;
    @InjectView(R.id.store_detail_item)
    RelativeLayout mStoreDetailItem;
    @InjectView(R.id.ll_store_card)
    LinearLayout mStoreCard;
    @InjectView(R.id.detial_title)
    TextView mTitleCategory;
    @InjectView(R.id.store_rating)
    RatingBar mRatingBar;
    @InjectView(R.id.tv_poster_over)
    TextView mPosterOver;
    @InjectView(R.id.store_detail_shadow_view)
    FrameLayout vStoreDetailShadowView;
    @InjectView(R.id.store_img_shadow1)
    FrameLayout vStoreImgShadowView1;
    @InjectView(R.id.store_img_shadow2)
    FrameLayout vStoreImgShadowView2;
    @InjectView(R.id.store_img_shadow3)
    FrameLayout vStoreImgShadowView3;
    @InjectView(R.id.tv_activity_name)
    TextView vActivityName;

    /**
     * The event currently shown, either the preview entity or the presenter's result. The share,
     * edit, time, web and location clicks do nothing while it is null.
     */
    private ActivityDetailEntity mActivityDetialEntity;
    /**
     * Followers shown in the avatar row. Only a non-null presenter result replaces it. If none has
     * arrived, the first follow click creates an empty one so the current user can be inserted at
     * its head.
     */
    private FollewActivityUserEntity follewActivityUserEntityList;
    /**
     * Submitter's user id, set only from the loaded detail; clicking the submitter avatar opens
     * that user's page.
     */
    private String mSubmitId;
    /**
     * Whether the current user follows the event. It is set from isAttentionStatus on load and
     * flipped on each heart click before any server reply.
     */
    private boolean isCollected;
    private ActivityContract.Presenter mPresenter;
    /**
     * Last formatted time text; it is written only when the time config parses to a non-empty
     * list.
     */
    private String timeString;
    /**
     * Time config type taken from the entity. It decides which ActivityUtils formatter builds
     * timeString and is passed on to the time detail screen.
     */
    private int timeType = 0;
    /**
     * True when the page was opened with a serialized entity. It skips the login check and stops
     * follow clicks from contacting the server.
     */
    private boolean isPreview = false;
    /**
     * The three store photo views, filled by findViewById in initViews; setStoreInfo loads at most
     * this many pictures.
     */
    public SimpleDraweeView[] mStores = new SimpleDraweeView[3];
    /**
     * Poster view inflated by generateShareCut only in the default-image branch that also sets
     * isDefaultPoster; share renders it only when that flag is set.
     */
    private View shareCutView;
    /**
     * File where share saves the rendered poster. The name matches the one passed to
     * BitmapUtil.saveBitmap, so both must change together.
     */
    private String SHARE_CUT_IMG_PATH = MarsSystemUtil.SHARE_IMG_URL + "Share_pos.png";
    /**
     * Set in setDetailData when the header URL without its query equals the stored default
     * activity image URL.
     */
    private boolean isDefaultPoster = false;
    /**
     * Whether to load and show the linked store card. initData reads it from the intent, so
     * preview mode keeps the default of true.
     */
    private boolean isShowStore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView, because the injector looks views up in the inflated
        // layout.
        ButterKnife.inject(this);
        // mPresenter is assigned only through setPresenter, and setPreViewUI and initData may call
        // it, so the presenter is created before either of them runs.
        new ActivityCollectionPresenter(this);
        // A non-null serialized entity in the intent switches the page into preview, and then no
        // detail or follower request is sent.
        isPreview = setPreViewUI();
        if (!isPreview) {
            //请求接口设置数据
            initData();
        }
        // Listeners, shadows and store photo sizes are set in both modes, after the data branch.
        initViews();

    }

    /**
     * Builds the intent that opens an event by id. status is attached only when it has
     * non-whitespace text, so a blank value reaches initData as null and takes the follow-status
     * request path. showStore becomes isShowStore.
     */
    public static Intent getStartUpIntent(@Nullable Context me, String actid, String status, boolean showStore) {
        Intent startUp = new Intent(me, ActivityDetailActivity.class);
        startUp.putExtra(ACTIVITY_STRING_ID, actid);
        startUp.putExtra(ACTIVITY_BOOLEAN_STORE, showStore);
        if (status != null && status.trim().length() > 0) {
            startUp.putExtra(ACTIVITY_STRING_STATUS, status);
        }
        return startUp;
    }

    /**
     * Builds the preview intent. The whole entity travels as a Serializable extra, and
     * setPreViewUI tests for the presence of that extra.
     */
    public static Intent getStartUpIntent(@Nullable Context me, ActivityDetailEntity activityDetailEntity) {
        Intent startUp = new Intent(me, ActivityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTIVITY_DETAIL_ENTITY, activityDetailEntity);
        startUp.putExtras(bundle);
        return startUp;
    }

    /**
     * 预览活动
     */
    private boolean setPreViewUI() {
        // Returns true only when the intent carries an entity, after filling the page from it. The
        // only request sent here is the store lookup, made when the entity names a store.
        boolean hasPreview = false;
        ActivityDetailEntity activityDetialEntity = (ActivityDetailEntity) this.getIntent().getSerializableExtra(ACTIVITY_DETAIL_ENTITY);
        if (activityDetialEntity != null) {
            mActivityDetialEntity = activityDetialEntity;
            // The raw pay fields are set first; the price text is replaced below when the pay JSON
            // parses.
            vPayUnit.setText(activityDetialEntity.getPayUnit());
            vPriceConsum.setText(activityDetialEntity.getPayNum());
            // A non-empty local header path wins over the remote headpic. The file is decoded and
            // shown, and the blurred copy from FastBlur.GetBlurBitmap fills the backdrop, with the
            // blur_bg drawable as the fallback when that returns null. Any exception while
            // decoding is swallowed and leaves the views as they were.
            if (!TextUtils.isEmpty(activityDetialEntity.getHeadPath())) {
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(activityDetialEntity.getHeadPath());
                    vTitleBgImg.setImageBitmap(bmp);
                    vBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (FastBlur.GetBlurBitmap(bmp, 10) != null) {
                        vBlurBg.setImageBitmap(FastBlur.GetBlurBitmap(bmp, 10));
                    } else {
                        vBlurBg.setBackgroundResource(R.drawable.blur_bg);
                    }
                } catch (Exception e) {

                }
            } else {
                // The remote header URL is sized to screen width minus 60dp by the item height
                // dimension; both images are set only when the built URL is non-empty.
                String imgUrl = ImageUrlUtil.getImageUrl(activityDetialEntity.getHeadpic(), null, ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60), (int) getResources().getDimension(R.dimen.activity_detail_item_height));
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageViewUtil.setImage(vBlurBg, imgUrl, false);
                    ImageViewUtil.setImage(vTitleBgImg, imgUrl, false, false);
                }
                if (!TextUtils.isEmpty(activityDetialEntity.headpic)) {
                    String headPic;
                    // Drops any query string before comparing, so "p.jpg?w=300" becomes "p.jpg"
                    // and a resized default image still matches MARS_DEFAULT_ACTIVITY_IMG_URL. The
                    // title overlay shows only when that stored value is non-empty and equal.
                    if(activityDetialEntity.headpic.contains("?")){
                        headPic = activityDetialEntity.headpic.substring(0,activityDetialEntity.headpic.indexOf("?"));
                    }else{
                        headPic = activityDetialEntity.headpic;
                    }
                    if (!TextUtils.isEmpty(SharedPrefUtil.instance(this).getString(
                            "MARS_DEFAULT_ACTIVITY_IMG_URL", "")) && headPic.equals(SharedPrefUtil.instance(this)
                            .getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))) {
                        mPosterOver.setVisibility(View.VISIBLE);
                        mPosterOver.setText(activityDetialEntity.getTitle());
                    } else {
                        mPosterOver.setVisibility(View.GONE);
                    }
                } else {
                    mPosterOver.setVisibility(View.GONE);
                }
            }
            vBigTitle.setText(activityDetialEntity.getTitle());
            // getStoreName is trimmed without a null check, so the entity must carry a non-null
            // store name; a blank name hides the location row.
            if (TextUtils.isEmpty(activityDetialEntity.getStoreName().trim())) {
                locationStore.setVisibility(View.GONE);
            } else {
                locationStore.setVisibility(View.VISIBLE);
                vLocationTxt.setText(activityDetialEntity.getStoreName().trim());
            }
            // The category text comes from a catid lookup in shared preferences with an empty
            // fallback, and the same text feeds both category views.
            vActivityLabelTxt.setText(SharedPrefUtil.instance(this).getCatids(activityDetialEntity.getCatid(), ""));
            mTitleCategory.setText(SharedPrefUtil.instance(this).getCatids(activityDetialEntity.getCatid(), ""));
            timeType = activityDetialEntity.getTimeType();
            if (activityDetialEntity.getTimeConfig() != null) {
                // The time config JSON is parsed according to timeType. Once and custom types use
                // parseConfigTime and weekly uses parseConfigTimeSecond. Any other type leaves
                // timeString unchanged but still stores the parsed list on the entity for the time
                // detail screen.
                ArrayList<ActivityTimeConfigEntity> time = ActivityUtils.paseJson2ActivityTimeConfigEntity(activityDetialEntity.getTimeConfig(), timeType);
                if (time != null && time.size() > 0) {
                    if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE || timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
                        timeString = ActivityUtils.parseConfigTime(time, true, this);
                    } else if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY) {
                        timeString = ActivityUtils.parseConfigTimeSecond(time, this);
                    }
                    vActivityTimeTxt.setText(timeString);
                    mActivityDetialEntity.setActivityTimeConfigEntity(time);
                }
            }
            // The JSON array of amounts is truncated to ints, sorted, and shown as one value or as
            // min-max. For example, "[120, 80.5, 200]" gives 80, 120, 200 and the text "80-200".
            // On a JSON error the raw string set above stays.
            if (!TextUtils.isEmpty(activityDetialEntity.getPayNum())) {
                // The divider between the followers and the price appears only when both sides are
                // visible; addUserImg applies the same rule from the other side.
                if (vTheyWantToGoParent.getVisibility() == View.VISIBLE)
                    vVerticalLine.setVisibility(View.VISIBLE);
                vRightLayout.setVisibility(View.VISIBLE);
                String payNum = activityDetialEntity.getPayNum();
                List<Integer> pays = new ArrayList<Integer>();
                try {
                    JSONArray jsonArray = new JSONArray(payNum);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pays.add((int) jsonArray.getDouble(i));
                    }
                    Collections.sort(pays);
                    if (pays.size() > 0) {
                        if (pays.size() == 1) {
                            vPriceConsum.setText(String.valueOf("" + pays.get(0)));
                        } else {
                            vPriceConsum.setText(String.valueOf(pays.get(0)) + "-" + String.valueOf(pays.get(pays.size() - 1)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                vVerticalLine.setVisibility(View.GONE);
                vRightLayout.setVisibility(View.GONE);
            }
            if (activityDetialEntity.isAttentionStatus()) {
                vLoveImg.setImageResource(R.drawable.heart_on);
            } else {
                vLoveImg.setImageResource(R.drawable.heart_off);
            }
            // isCollected mirrors the heart icon, so the first click flips from the loaded state.
            isCollected = activityDetialEntity.isAttentionStatus();
            vActivityTelTxt.setText(activityDetialEntity.getMobile());
            // Preview passes no entity to createDetailBottom; the description blocks are appended
            // below anything already in the layout.
            createDetailBottom(getInstructionEntityList(activityDetialEntity.getContent()), null);
            resetLayoutUI(activityDetialEntity.getMobile(), activityDetialEntity.getWebsite());
            // Edit and share are hidden in preview, and the preview-only avatar strip is shown
            // instead.
            vActivityEdit.setVisibility(View.GONE);
            vActivityShareImg.setVisibility(View.GONE);
            vPreviewUserImgLayout.setVisibility(View.VISIBLE);
            // A store card is requested only when isShowStore holds and storeId parses to a
            // non-zero int. The description's bottom margin then uses the action bar width
            // dimension; otherwise it uses the item image height dimension and the card is hidden.
            if (isShowStore && !TextUtils.isEmpty(activityDetialEntity.storeId) && StringUtil.valueOfInt(activityDetialEntity.storeId, 0) != 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vInstructionEntityLayout.getLayoutParams();
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.home_actionbar_width);
                mPresenter.getStoreInfo(activityDetialEntity.storeId, 0);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vInstructionEntityLayout.getLayoutParams();
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.activity_item_imgae_height);
                mStoreCard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(activityDetialEntity.getSubmitHeadPic())) {
                ImageViewUtil.setImage(vSubmitImage, activityDetialEntity.getSubmitHeadPic(), true);
            }
            if (!TextUtils.isEmpty(activityDetialEntity.submitName)) {
                vSubmitName.setText("by " + activityDetialEntity.submitName);
            }
            hasPreview = true;
        }
        return hasPreview;
    }

    private void initViews() {
        // Every clickable view routes to the single onClick switch; the submitter avatar and the
        // store card get the same listener at the end.
        vLoveImg.setOnClickListener(this);
        vActivityETxt.setOnClickListener(this);
        vActivityTelTxt.setOnClickListener(this);
        vActivityShareImg.setOnClickListener(this);
        vActivityEdit.setOnClickListener(this);
        vActivityDetialBackImg.setOnClickListener(this);
        locationStore.setOnClickListener(this);
        vChooseTimeLayout.setOnClickListener(this);
        ActivityUtils.setShadow(this, vLoveImgShadowView, 10);
        // The header shadow is applied after a 300 ms delay, while the other shadows are applied
        // at once.
        vTitleBgImgShadowView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.setShadow(ActivityDetailActivity.this, vTitleBgImgShadowView, 5);
            }
        }, 300);
        ActivityUtils.setShadow(this, vLableShadowView, 5);
        ActivityUtils.setShadow(this, vStoreDetailShadowView, 10);
        ActivityUtils.setShadow(this, vStoreImgShadowView1, 5);
        ActivityUtils.setShadow(this, vStoreImgShadowView2, 5);
        ActivityUtils.setShadow(this, vStoreImgShadowView3, 5);
        mStores[0] = (SimpleDraweeView) findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView) findViewById(R.id.store_image2);
        mStores[2] = (SimpleDraweeView) findViewById(R.id.store_image3);
        // Side of each square store photo: screen width, minus twice 5dp, plus twice 10dp, divided
        // by three with integer division. With a 1080-pixel screen and dip2px giving 15 and 30,
        // that is (1080 - 30 + 60) / 3 = 370 pixels.
        int size = (MarsApplicationLike.SCREEN_W - SystemUtil.dip2px(this, 5) * 2 + SystemUtil.dip2px(this, 10) * 2) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vStoreImgShadowView1.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        vStoreImgShadowView1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vStoreImgShadowView2.getLayoutParams();
        layoutParams1.height = size;
        layoutParams1.width = size;
        vStoreImgShadowView2.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) vStoreImgShadowView3.getLayoutParams();
        layoutParams3.height = size;
        layoutParams3.width = size;
        vStoreImgShadowView3.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mStoreImages.getLayoutParams();
        // A negative 150dp top margin pulls the photo row up so it overlaps the view above it.
        layoutParams2.topMargin = -SystemUtil.dip2px(this, 150);
        mStoreImages.setLayoutParams(layoutParams2);
        vSubmitImage.setOnClickListener(this);
        ImageViewUtil.setSimpleDraweeViewAsCircle(vSubmitImage, ScreenUtils.dip2px(this, 2), 300, this);
        mStoreDetailItem.setOnClickListener(this);
        mStoreImages.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            // isShowStore defaults to true when the extra is missing.
            activityId = getIntent().getStringExtra(ACTIVITY_STRING_ID);
            isShowStore = getIntent().getBooleanExtra(ACTIVITY_BOOLEAN_STORE, true);
            String status = getIntent().getStringExtra(ACTIVITY_STRING_STATUS);
            // Statuses "0" and "2", labelled as under review and failed review in
            // showOrHideInvaildView, use the request variant without the follow check and hide the
            // heart. Any other value, including a missing one, uses the follow-status request and
            // shows the heart. Both send the stored uid, which is an empty string when none is
            // stored.
            if (!"2".equals(status) && !"0".equals(status)) {
                mPresenter.getActivityDetialsCollections(activityId, SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""));
                vLoveImg.setVisibility(View.VISIBLE);

            } else {
                mPresenter.getActivityDetialsNotCheckCollections(activityId, SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""));
                vLoveImg.setVisibility(View.GONE);
            }
            // Followers are requested in both cases; the result arrives in setFollewActivityUsers.
            mPresenter.getFollewActivityUsers(activityId, "");
        }
    }

    /**
     * Shows the phone row only for a non-empty number and the website row only for a non-empty
     * URL; TextUtils treats null as empty.
     */
    private void resetLayoutUI(String tel, String url) {
        if (!TextUtils.isEmpty(tel)) {
            vTelLayout.setVisibility(View.VISIBLE);
        } else {
            vTelLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            vInternetLayout.setVisibility(View.VISIBLE);
        } else {
            vInternetLayout.setVisibility(View.GONE);
        }
    }

    //电话拨出框
    private void showCallDialog(final String phone, final Context me) {
        // Only the positive button dials, and it dials the number passed in, which onClick takes
        // from the phone text view.
        AlertDialog.Builder dialog = new AlertDialog.Builder(me);
        dialog.setTitle(me.getString(R.string.query_make_call));
        dialog.setMessage(phone);
        dialog.setNegativeButton(me.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(me.getString(R.string.text_call_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // openSysCall receives the number wrapped in a one-element array.
                MarsSystemUtil.openSysCall(me, new String[]{phone});
            }
        });
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The store card, the store photos and the location row all lead to jump2Address,
            // which picks either the store page or the map.
            case R.id.store_detail_item:
            case R.id.store_images:
            case R.id.ll_location_store:
                jump2Address();
                break;
            case R.id.activity_share_img:
                share();
                break;
            // The edit screen is started for a result so that a deletion there can close this page
            // in onActivityResult.
            case R.id.activity_edit:
                if (mActivityDetialEntity != null) {
                    Intent intent = EditActivitiesMainActivity.getStartUpIntent(ActivityDetailActivity.this, mActivityDetialEntity, null);
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                }
                break;
            case R.id.activity_detial_back_img:
                quitNoAnim();
                break;
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.submit_img:
                // mSubmitId is set only by setDetailData, so before the detail arrives, or in
                // preview, the page opens with a null id.
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), mSubmitId);
                startActivity(intent);
                break;
            case R.id.choose_time_layout:
                if (mActivityDetialEntity != null) {
                    startActivity(ActivitiesTimeDetailFirst.getStartIntent(this, mActivityDetialEntity.getActivityTimeConfigEntity(), timeType));
                }
                break;
            case R.id.activity_tel_txt:
                // Dials whatever the phone text view shows, trimmed.
                showCallDialog(vActivityTelTxt.getText().toString().trim(), this);
                break;
            case R.id.activity_e_txt:
                if (mActivityDetialEntity != null) {
                    startActivity(YohoMarsWebViewActivity.getStartUpIntent(this, mActivityDetialEntity.getWebsite(), "", true));
                }
                break;
            case R.id.love_img:
                // Outside preview, an empty uid sends the user to login and changes nothing on
                // this page.
                if (!isPreview && "".equals(UserInfoUtil.getuId(this))) {
                    startActivity(LoginAndRegisterActivity.getStartUpIntent(this, false));
                } else {
                    if (follewActivityUserEntityList == null) {
                        follewActivityUserEntityList = new FollewActivityUserEntity();
                        List<FollewActivityUser> userList = new ArrayList<>();
                        follewActivityUserEntityList.setFollewActivityUserList(userList);
                    }
                    List<FollewActivityUser> userList = follewActivityUserEntityList.getFollewActivityUserList();
                    // Unfollow turns the heart off at once. Outside preview, an analytics event
                    // and the cancel request go out, and the loop removes follower entries whose
                    // uid matches the stored uid.
                    if (isCollected) {
                        vLoveImg.setImageResource(R.drawable.heart_off);
                        if (!isPreview) {
                            UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION_ACTIVITY", "", new Object[]{"IS_FLOW", 0});
                            mPresenter.cancelCollectActivity(SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""), activityId);
                            if (userList != null) {
                                for (int i = 0; i < userList.size(); i++) {
                                    if (userList.get(i).getUid().equals(SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""))) {
                                        userList.remove(i);
                                    }
                                }
                            }
                        }
                    } else {
                        // Follow inserts the current user, built from the stored uid, nickname and
                        // head picture, at index 0 so the avatar row shows them first.
                        UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION_ACTIVITY", "", new Object[]{"IS_FLOW", 1});
                        vLoveImg.setImageResource(R.drawable.heart_on);
                        if (!isPreview) {
                            FollewActivityUser follewActivityUser = new FollewActivityUser();
                            follewActivityUser.setUid(SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""));
                            follewActivityUser.setNickname(SharedPrefUtil.instance(this).getString("shared_pref_key_nike_name", ""));
                            follewActivityUser.setHeadpic(SharedPrefUtil.instance(this).getString("shared_pref_key_head_pic", ""));
                            mPresenter.collectActivity(SharedPrefUtil.instance(this).getString("shared_pref_key_uid", ""), activityId);
                            if (userList != null) {
                                userList.add(0, follewActivityUser);
                            }
                            follewActivityUserEntityList.setFollewActivityUserList(userList);
                        }
                    }
                    // The flag flips right away, and neither result callback changes it back.
                    // Outside preview, the avatar row is cleared and rebuilt from the local list.
                    isCollected = !isCollected;
                    if (!isPreview)
                        addUserImg(follewActivityUserEntityList, true);
                }
                break;
        }
    }

    private void jump2Address() {
        if (mActivityDetialEntity != null) {
            // The address is built first but used only by the map branch. A storeId that is
            // non-empty and not "0" opens the store page instead.
            AddressSearchEntity address = new AddressSearchEntity();
            address.setLatitude(Double.parseDouble(mActivityDetialEntity.getLatitude()));
            address.setLongitude(Double.parseDouble(mActivityDetialEntity.getLongitude()));
            address.setName(mActivityDetialEntity.getStoreName());
            address.setAddress(mActivityDetialEntity.getAddress());
            if (!TextUtils.isEmpty(mActivityDetialEntity.getStoreId())
                    && !"0".equals(mActivityDetialEntity.getStoreId()))
            {
                Intent navi = StoreDetailActivity.getStartUpIntent(this, mActivityDetialEntity.getStoreId(),mActivityDetialEntity.getStoreName());
                startActivity(navi);
            } else {
                Intent navi = MapNavigateActivity.getStartUpIntent(this, address, true);
                startActivity(navi);
            }
        }
    }

    private void share() {
        // Does nothing until an entity is loaded.
        if (mActivityDetialEntity != null) {
            UmengAgent.MobclickAgentEvent(this, "MRS_SHOW_CONTENT_SHARE_ACTIVITY", "", null);
            final ShareInfo shareInfo = new ShareInfo();
            // The share image URL uses the header's size, and the cached file for that URL is
            // copied to the path from ImageUrlUtil.getPicPath. When isDefaultPoster is set, the
            // poster view is instead rendered at screen width by the poster height dimension and
            // saved, and SHARE_CUT_IMG_PATH becomes the local image.
            if (!TextUtils.isEmpty(mActivityDetialEntity.getHeadpic())) {
                String imageUrl = ImageUrlUtil.getImageUrl(mActivityDetialEntity.getHeadpic(), null, ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60), (int) getResources().getDimension(R.dimen.activity_detail_item_height));
                shareInfo.setImgUrl(imageUrl);
                File des = ImageUrlUtil.getPicPath(mActivityDetialEntity.getHeadpic(), this);
                if (des != null) {
                    FrescoUtils.copyCacheFile(imageUrl, des);
                    String localPath = des.getAbsolutePath();
                    if (isDefaultPoster) {
                        Bitmap bitmap = BitmapUtil.convertViewToBitmap(shareCutView, ScreenUtils.getScreenWidth(this), (int) getResources().getDimension(R.dimen.activity_poster_height));
                        BitmapUtil.saveBitmap(bitmap, MarsSystemUtil.SHARE_IMG_URL, "Share_pos.png");
                        shareInfo.setLocalImgUrl(SHARE_CUT_IMG_PATH);
                    } else {
                        shareInfo.setLocalImgUrl(localPath);
                    }
                }
            }
            String[] hint = getResources().getStringArray(R.array.activities_title);
            // nextInt(4) yields 0 to 3, so activities_title needs at least four entries. The
            // chosen entry is a format pattern filled with the event title and prefixed with the
            // stored city name and a bar; a city "A" gives "A|" followed by the formatted title.
            int titleIndex = new Random().nextInt(4);
            String title = hint[titleIndex];
            String cityName = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");
            shareInfo.setTitle(cityName + "|" + String.format(title, mActivityDetialEntity.getTitle()));
            // The share text is the first non-empty text block of the description, or the
            // good_place string when there is none.
            if (!TextUtils.isEmpty(getContent(getInstructionEntityList(mActivityDetialEntity.getContent())))) {
                shareInfo.setContent(getContent(getInstructionEntityList(mActivityDetialEntity.getContent())));
            } else {
                shareInfo.setContent(getString(R.string.good_place));
            }
            shareInfo.setUrl(ApiService.getActivityShareUrl(this, activityId));
            shareInfo.setId(String.valueOf(mActivityDetialEntity.getId()));
            UmengAgent.MobclickAgentEvent(this, "MRS_CONTENT_SHARE", "1", new Object[]{"SHARE_CONTENT", 4, "CONTENT_ID", mActivityDetialEntity.getId()});
            // While the dialog is open the share layer replaces the scroll view and title bar, and
            // onDialogDismiss undoes that swap.
            ShareUtil.showShareDialog(this, shareInfo, new ShareUtil.ShareCallback() {
                @Override
                public void afterShare(int platform) {
                    ShareUtil.setShareSuccessUmengEvent(ActivityDetailActivity.this, platform, shareInfo);
                }
            }, null, new ShareUtil.DialogListener() {
                @Override
                public void onDialogShow(Dialog diaog) {

                }

                @Override
                public void onDialogDismiss(Dialog diaog) {
                    vShareParent.setVisibility(View.GONE);
                    vDetialScrollew.setVisibility(View.VISIBLE);
                    vDetialTitle.setVisibility(View.VISIBLE);
                }
            }, new ShareUtil.ShareAction() {
                @Override
                public void onAction(ShareInfo info, int flag, Dialog dialog, View viewClick) {

                    // Flag 8 opens the error report screen with the event id passed as store_id,
                    // flag 2 only closes the dialog, and other flags do nothing here.
                    if (8 == flag) {
                        Intent intent = new Intent(ActivityDetailActivity.this, StoreReportErrorActivity.class);
                        intent.putExtra("store_id", mActivityDetialEntity.getId());
                        startActivity(intent);
                        dialog.dismiss();
                    } else if (2 == flag) {

                        dialog.dismiss();
                    }
                }
            }, true);
            // The share layer slides in with push_down_in and the detail content is hidden once
            // the dialog has been requested.
            vShareParent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
            vShareParent.setVisibility(View.VISIBLE);
            vDetialScrollew.setVisibility(View.GONE);
            vDetialTitle.setVisibility(View.GONE);
        }

    }

    private void generateShareCut(String imageUrl, String title) {
        // The poster is inflated with vShareParent only for layout params and is not attached, so
        // it stays off screen. Its image and title are set here, and share renders it to a bitmap
        // later.
        shareCutView = LayoutInflater.from(this).inflate(R.layout.activity_detail_poster, vShareParent, false);
        SimpleDraweeView shareImg = (SimpleDraweeView) shareCutView.findViewById(R.id.share_img);
        TextView activityName = (TextView) shareCutView.findViewById(R.id.tv_activity_name);
        ImageViewUtil.setImage(shareImg, imageUrl, true);
        activityName.setText(title);
    }


    private String getContent(List<InstructionEntity> list) {
        // Returns the content of the first text block that is non-empty, or an empty string when
        // there is no such block.
        for (int i = 0; i < list.size(); i++) {
            InstructionEntity data = list.get(i);
            if (data.getType() == InstructionEntity.TYPE_TEXT && !TextUtils.isEmpty(data.getContent())) {
                return data.getContent();
            }
        }
        return "";

    }

    /**
     * The contract's classify, list, follow-list and loading callbacks are not used by this page
     * and stay empty.
     */
    @Override
    public void setActivityClassify(List<ClassifyEntity> lines) {

    }

    @Override
    public void setActivityList(ActivitySubListEntity lines) {

    }

    @Override
    public void setActivityDetail(ActivityDetailEntity lines) {
        // The entity is stored before setDetailData runs, because setDetailData reads
        // mActivityDetialEntity for the store id and the time list.
        mActivityDetialEntity = lines;
        setDetailData(lines);
    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity mFollewActivityUserEntityList) {
        // A null result keeps the previous list for later follow clicks but still reaches
        // addUserImg, which hides the follower row. The views are not cleared first, so a second
        // non-null result adds avatars after the existing ones.
        if (mFollewActivityUserEntityList != null) {
            follewActivityUserEntityList = mFollewActivityUserEntityList;
        }
        addUserImg(mFollewActivityUserEntityList, false);
    }

    /**
     * Follow and unfollow results are ignored because onClick has already updated the heart and
     * the list.
     */
    @Override
    public void setCollectActivityResult(Object obejct) {

    }

    @Override
    public void setCancelCollectActivityResult(Object obejct) {
    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity lines) {

    }

    @Override
    public void setMyActivityList(ActivitySubListEntity lines) {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(FollowListRspEntity followListRspEntity) {

    }

    @Override
    public void setStoreInfo(StoreInfoEntity info) {
        // Ignored when info is null or the store card is disabled. Otherwise the card is shown and
        // filled field by field, and each field is hidden when its value is absent.
        if (info != null && isShowStore) {
            mStoreCard.setVisibility(View.VISIBLE);
            List<CategoryInfoEntity> cates = info.getCategory();
            // The business name view is always hidden on this page.
            findViewById(R.id.store_bizname).setVisibility(View.GONE);
            if (cates != null && cates.size() > 0) {
                vStoreCate.setText(cates.get(0).getTagName());
                vStoreCate.setVisibility(View.VISIBLE);
            } else {
                vStoreCate.setVisibility(View.GONE);
            }
            // A score of 0 hides the rating bar; any other score is passed to the bar directly as
            // the rating.
            if (info.getScore() == 0) {
                mRatingBar.setVisibility(View.GONE);
            } else {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setRating(info.getScore());
            }
            if ((info.getStoreEnglishName() != null) && info.getStoreEnglishName().trim().length() > 0) {
                vTitleEnglish.setText(info.getStoreEnglishName());
                vTitleEnglish.setVisibility(View.VISIBLE);
            } else {
                vTitleEnglish.setVisibility(View.GONE);
            }
            if ((info.getStoreName() != null) && info.getStoreName().trim().length() > 0) {
                vTitleChinese.setVisibility(View.VISIBLE);
                vTitleChinese.setText(info.getStoreName());
            } else {
                vTitleChinese.setVisibility(View.GONE);
            }
            List<PictureInfoEntity> pics = info.getPics();
            if (pics != null && pics.size() > 0) {
                mStoreImages.setVisibility(View.VISIBLE);
                // Loads up to three photos. Five pictures fill all three slots, while two pictures
                // leave the third slot as it was. Blank URLs are skipped.
                int size = Math.min(pics.size(), mStores.length);
                for (int i = 0; i < size; i++) {
                    PictureInfoEntity pic = pics.get(i);
                    if ((pic.getUrl() != null) && (pic.getUrl().trim().length() > 0)) {
                        ImageViewUtil.setImage(mStores[i], pic.getUrl(), true);
                    }
                }
            } else {
                mStoreImages.setVisibility(View.GONE);
            }
            // The headpic goes to big_img and the icon to small_img.
            if ((info.getHeadpic() != null) && (info.getHeadpic().trim().length() > 0)) {
                ImageViewUtil.setImage(vBigImage, info.getHeadpic(), true);
            }
            if ((info.getIcon() != null) && (info.getIcon().trim().length() > 0)) {
                ImageViewUtil.setImage(vSmallImage, info.getIcon(), true);
            }
        }
    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        // The only place mPresenter is assigned.
        mPresenter = presenter;
    }

    private void setDetailData(final ActivityDetailEntity data) {
        // Null data shows a toast and leaves the page unfilled.
        if (data == null) {
            //活动获取失败
            CustomToast.makeText(this, R.string.activity_no, Toast.LENGTH_LONG).show();
        } else {
            vPayUnit.setText(data.getPayUnit());
            // Unlike in preview, the literal text "null" also counts as no price, and a JSON error
            // shows the raw string. For example, "[50]" shows "50".
            if (!TextUtils.isEmpty(data.getPayNum()) && !data.getPayNum().equals("null")) {
                if (vTheyWantToGoParent.getVisibility() == View.VISIBLE) {
                    vVerticalLine.setVisibility(View.VISIBLE);
                }
                vRightLayout.setVisibility(View.VISIBLE);
                String payNum = data.getPayNum();
                List<Integer> pays = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(payNum);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pays.add((int) jsonArray.getDouble(i));
                    }
                    Collections.sort(pays);
                    if (pays.size() > 0) {
                        if (pays.size() > 1) {
                            vPriceConsum.setText(String.valueOf(pays.get(0)) + "-" + String.valueOf(pays.get(pays.size() - 1)));
                        } else {
                            vPriceConsum.setText("" + String.valueOf(pays.get(0)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    vPriceConsum.setText(payNum);
                }
            } else {
                vVerticalLine.setVisibility(View.GONE);
                vRightLayout.setVisibility(View.GONE);
            }
            // The status overlay is decided before the rest of the page is filled.
            showOrHideInvaildView(data);
            vActivityLabelTxt.setText(SharedPrefUtil.instance(this).getCatids(data.getCatid(), ""));
            mTitleCategory.setText(SharedPrefUtil.instance(this).getCatids(data.getCatid(), ""));
            // The same sized URL feeds the header view, the share poster and the share background.
            String imgUrl = ImageUrlUtil.getImageUrl(data.getHeadpic(), null, ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60), (int) getResources().getDimension(R.dimen.activity_detail_item_height));
            ImageViewUtil.setImage(vTitleBgImg, imgUrl, false);
            // Strips the query and compares the result with the stored default image URL, as in
            // setPreViewUI. A match shows the title over the header, builds the share poster and
            // sets isDefaultPoster. When headpic is empty neither branch runs, so isDefaultPoster
            // keeps its earlier value.
            if (!TextUtils.isEmpty(data.getHeadpic())) {
                String headPic;
                if(data.getHeadpic().contains("?")){
                    headPic = data.getHeadpic().substring(0,data.getHeadpic().indexOf("?"));
                }else{
                    headPic = data.getHeadpic();
                }
                if (!TextUtils.isEmpty(SharedPrefUtil.instance(this).getString(
                        "MARS_DEFAULT_ACTIVITY_IMG_URL", "")) && headPic.equals(SharedPrefUtil.instance(this)
                        .getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))) {
                    mPosterOver.setVisibility(View.VISIBLE);
                    mPosterOver.setText(data.getTitle());
                    vActivityName.setVisibility(View.VISIBLE);
                    vActivityName.setText(data.getTitle());
                    generateShareCut(imgUrl, data.getTitle());
                    isDefaultPoster = true;
                } else {
                    mPosterOver.setVisibility(View.GONE);
                    vActivityName.setVisibility(View.GONE);
                    isDefaultPoster = false;
                }
            }
            setShareBg(imgUrl);
            // The title goes to both the page and the share layer.
            vBigTitle.setText(data.getTitle());
            vBigTitleShare.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getStoreName().trim())) {
                locationStore.setVisibility(View.GONE);
            } else {
                locationStore.setVisibility(View.VISIBLE);
                vLocationTxt.setText(data.getStoreName().trim());
            }
            timeType = data.getTimeType();
            // The store check reads mActivityDetialEntity, which setActivityDetail has just set to
            // data.
            if (isShowStore && !TextUtils.isEmpty(mActivityDetialEntity.storeId) && StringUtil.valueOfInt(mActivityDetialEntity.storeId, 0) != 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vInstructionEntityLayout.getLayoutParams();
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.home_actionbar_width);
                mPresenter.getStoreInfo(mActivityDetialEntity.storeId, 0);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vInstructionEntityLayout.getLayoutParams();
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.activity_item_imgae_height);
                mStoreCard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getSubmitHeadPic())) {
                ImageViewUtil.setImage(vSubmitImage, data.getSubmitHeadPic(), true);
            }
            if (!TextUtils.isEmpty(data.submitName)) {
                vSubmitName.setText("by " + data.submitName);
            }
            // Kept for the submitter avatar click.
            mSubmitId = data.getSubmitId();
            // Only a non-empty parsed list updates the time text and is stored on the entity for
            // the time detail screen.
            ArrayList<ActivityTimeConfigEntity> activityTimeConfigEntity = ActivityUtils.paseJson2ActivityTimeConfigEntity(data.getTimeConfig(), timeType);
            if (activityTimeConfigEntity != null && activityTimeConfigEntity.size() > 0) {
                if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE || timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
                    timeString = ActivityUtils.parseConfigTime(activityTimeConfigEntity, true, this);
                } else if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY) {
                    timeString = ActivityUtils.parseConfigTimeSecond(activityTimeConfigEntity, this);
                }
                vActivityTimeTxt.setText(timeString);
                mActivityDetialEntity.setActivityTimeConfigEntity(activityTimeConfigEntity);
            }
            if (data.isAttentionStatus()) {
                vLoveImg.setImageResource(R.drawable.heart_on);
            } else {
                vLoveImg.setImageResource(R.drawable.heart_off);
            }
            isCollected = data.isAttentionStatus();
            vActivityTelTxt.setText(data.getMobile());
            createDetailBottom(getInstructionEntityList(data.getContent()), data);
            // Edit shows only when the stored uid equals the submitter id and the status is not
            // "0"; getStatus must be non-null here.
            if (SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "").equals(data.getSubmitId()) && !data.getStatus().equals("0")) {
                vActivityEdit.setVisibility(View.VISIBLE);
            } else {
                vActivityEdit.setVisibility(View.GONE);
            }
            resetLayoutUI(data.getMobile(), data.getWebsite());
            // The blurred backdrop bitmap is built from a full-screen-size URL on a new thread and
            // posted back with runOnUiThread, since views may only change on the main thread. A
            // null bitmap falls back to the blur_bg drawable.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int scaleRatio = 10;
                    String imgUrl = ImageUrlUtil.getImageUrl(data.getHeadpic(), null, ScreenUtils.getScreenWidth(ActivityDetailActivity.this), ScreenUtils.getScreenHeight(ActivityDetailActivity.this));
                    final Bitmap blurBitmap = FastBlur.GetUrlBitmap(imgUrl, scaleRatio);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            vBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (blurBitmap != null) {
                                vBlurBg.setImageBitmap(blurBitmap);
                            } else {
                                vBlurBg.setBackgroundResource(R.drawable.blur_bg);
                            }
                        }
                    });
                }
            }).start();
        }
    }


    private void showOrHideInvaildView(ActivityDetailEntity activityDetialEntity) {
        if (activityDetialEntity != null) {
            String startTime = activityDetialEntity.getStartTimeStr();
            String endTime = activityDetialEntity.getEndTimeStr();
            // y and x compare today with the start and end dates in yyyy-MM-dd format.
            // ActivityUtils turns them, together with expireInd, into a tip, and the overlay is
            // shown when that tip equals the already_finish string.
            int y = ActivityUtils.compareTime(ActivityUtils.getToday(), startTime, "yyyy-MM-dd");
            int x = ActivityUtils.compareTime(ActivityUtils.getToday(), endTime, "yyyy-MM-dd");
            String tip = ActivityUtils.setStartAndEntTime(x, y, startTime, endTime, this, activityDetialEntity.getExpireInd());
            if (getResources().getString(R.string.already_finish).equals(tip)) {
                vInvalidLayout.setVisibility(View.VISIBLE);
            } else {
                vInvalidLayout.setVisibility(View.GONE);
            }
            // The status chain then decides the final state. The overlay stays visible, with a
            // matching text and background, for status "0", for status "2", or for expireInd 2,
            // checked in that order; in every other case it is hidden.
            String status = activityDetialEntity.getStatus();
            vInvalidLayout.setVisibility(View.VISIBLE);
            if ("0".equals(status)) {//审核中
                vStatusTipTv.setText(getResources().getString(R.string.my_activity_checking));
                vStatusTipTv.setBackgroundColor(getResources().getColor(R.color.transparent_color_60));
            } else if ("2".equals(status)) {//审核未 通过
                vStatusTipTv.setText(getResources().getString(R.string.my_activity_checking_failed));
                vStatusTipTv.setBackgroundColor(getResources().getColor(R.color.check_failed));
            } else if (activityDetialEntity.getExpireInd() == 2) {//活动已失限
                vStatusTipTv.setText(getResources().getString(R.string.already_invailed));
                vStatusTipTv.setBackgroundColor(getResources().getColor(R.color.transparent_color_60));
            } else {
                vInvalidLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setShareBg(String url) {
        // Loads the header URL into the background of the share layer.
        ImageViewUtil.setImage(vShareImg, url, false);
    }

    /**
     * 解析活动介绍内容
     */
    private ArrayList<InstructionEntity> getInstructionEntityList(String json) {
        // Parses the description JSON with fastjson into InstructionEntity objects and returns the
        // list after it passes through InstructionEntity.filterText.
        ArrayList<InstructionEntity> list = (ArrayList) JSON.parseArray(json, InstructionEntity.class);
        return InstructionEntity.filterText(list);
    }

    /**
     * 添加用户头像显示
     */
    private void addUserImg(final FollewActivityUserEntity mFollewActivityUserEntityList, boolean isNeedRemoveAllView) {
        // Clearing is optional: the follow click passes true to rebuild the row, while the
        // presenter callback passes false.
        if (isNeedRemoveAllView) {
            vUserImgLayout.removeAllViews();
        }
        // With a list object, the follower row is shown and the price block moves right with 25dp
        // left padding and a 20-pixel top margin. Without one, the row and divider are hidden and
        // the price block returns left with no padding or margin.
        if (mFollewActivityUserEntityList != null) {
            vTheyWantToGoParent.setVisibility(View.VISIBLE);
            vUserImgLayout.setVisibility(View.VISIBLE);
            if (vRightLayout.getVisibility() == View.VISIBLE) {
                vVerticalLine.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vRightLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = 20;
            vRightLayout.setPadding(MarsSystemUtil.dip2px(this, 25), 0, 0, 0);
            vRightLayout.setLayoutParams(params);
            // Avatars are 40dp squares.
            int w_h = ScreenUtils.dip2px(this, 40);
            int count = 0;
            if (mFollewActivityUserEntityList.getFollewActivityUserList() != null) {
                // count is the list size capped at five, so 7 followers give 5 and 3 give 3; a
                // null list gives 0.
                if (mFollewActivityUserEntityList.getFollewActivityUserList().size() < 5) {
                    count = mFollewActivityUserEntityList.getFollewActivityUserList().size();
                } else {
                    count = 5;
                }
            }
            // The row opens the full follower list only when at least one avatar is drawn;
            // otherwise its listener is removed.
            if (count > 0) {
                vUserImgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent users = FollewUsersListActivity.getStartUpIntent(v.getContext(), mFollewActivityUserEntityList.getFollewActivityUserList(), getResources().getString(R.string.they_want_to_go));
                        startActivity(users);
                    }
                });
            } else {
                vUserImgLayout.setOnClickListener(null);
            }
            for (int i = 0; i < count; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w_h, w_h);
                // Each avatar after the first gets a -10dp left margin so the avatars overlap.
                if (i > 0) {
                    lp.setMargins(ScreenUtils.dip2px(this, -10), 0, 0, 0);
                }
                simpleDraweeView.setLayoutParams(lp);
                simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageViewUtil.setSimpleDraweeViewAsCircle(simpleDraweeView, ScreenUtils.dip2px(this, 2), 500, this);
                // Slots 0 to 3 load follower head pictures, with the headportrait drawable passed
                // to setImage. The fifth slot, reached only with five or more followers, shows the
                // more icon instead of a fifth face.
                if (i < 4) {
                    String imgUrl = ImageUrlUtil.getImageUrl(mFollewActivityUserEntityList.getFollewActivityUserList().get(i).getHeadpic(), null, w_h, w_h);
                    ImageViewUtil.setImage(simpleDraweeView, imgUrl, true, R.drawable.headportrait);
                } else {
                    simpleDraweeView.setImageResource(R.drawable.follew_user_more);
                }
                vUserImgLayout.addView(simpleDraweeView);
            }
        } else {
            vTheyWantToGoParent.setVisibility(View.GONE);
            vVerticalLine.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vRightLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = 0;
            vRightLayout.setPadding(0, 0, 0, 0);
            vRightLayout.setLayoutParams(params);
        }
    }

    private void createDetailBottom(List<InstructionEntity> list, ActivityDetailEntity data) {
        // A null or empty list adds nothing, not even the closing tip.
        if (list != null && list.size() > 0) {
            int padding20 = ScreenUtils.dip2px(this, 20);
            int padding30 = ScreenUtils.dip2px(this, 30);
            int padding10 = ScreenUtils.dip2px(this, 10);
            // Images span the screen width less 20dp on each side.
            double width = ScreenUtils.getScreenWidth(this) - padding20 * 2;
            for (int i = 0; i < list.size(); i++) {
                InstructionEntity data1 = list.get(i);
                int type = data1.getType();
                if (type == InstructionEntity.TYPE_TEXT && !TextUtils.isEmpty(data1.getContent())) {
                    TextView textView = new TextView(this);
                    textView.setBackgroundColor(0xffffffff);
                    textView.setTextColor(getResources().getColor(R.color.title_black));
                    textView.setLineSpacing(ScreenUtils.dip2px(this, 25), 0);
                    // Removes the two-character sequences backslash-n, backslash-t and backslash-r
                    // that appear as literal text; real line breaks are kept.
                    textView.setText(data1.getContent().replace("\\n", "").replace("\\t", "").replace("\\r", ""));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(padding30, 0, padding30, 0);
                    // Padding is skipped only for a block whose content is exactly one newline
                    // character.
                    if (!data1.getContent().equals("\n")) {
                        textView.setPadding(padding10, 0, padding10, padding10);
                    }
                    textView.setLayoutParams(lp);
                    vInstructionEntityLayout.addView(textView);
                } else if (type == InstructionEntity.TYPE_IMAGE) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                    simpleDraweeView.setBackgroundColor(0xffffffff);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, data1.getHeight());
                    String imgSrc = data1.getContent();
                    // Remote images get a resize template query when they have none, plus a size
                    // from getSampleSize fitted to the column width, whose height replaces the
                    // block's own height. Local paths are decoded at column width and take the
                    // bitmap's height, keeping the block height if decoding returns null.
                    if (imgSrc.startsWith("http")) {
                        Point size = new Point();
                        if (!imgSrc.contains("?"))
                            imgSrc += "?imageView/{mode}/w/{width}/h/{height}";
                        BitmapUtil.getSampleSize(size, data1.getWidth(), data1.getHeight(), (int) width);
                        lp.height = size.y;
                        String url = ImageUrlUtil.getImageUrl(imgSrc, null, size.x, size.y, false);
                        ImageViewUtil.setImage(simpleDraweeView, url, false);
                    } else {
                        Bitmap bitmap = BitmapUtil.zoomImage(imgSrc, (int) width, true);
                        if (bitmap != null) {
                            simpleDraweeView.setImageBitmap(bitmap);
                            lp.height = bitmap.getHeight();
                        }
                    }
                    simpleDraweeView.setLayoutParams(lp);
                    simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
                    vInstructionEntityLayout.addView(simpleDraweeView);
                    // A 20dp spacer follows each image.
                    addEmptyView(ScreenUtils.dip2px(this, 20));
                }
            }
            TextView tipView = new TextView(this);
            tipView.setBackgroundColor(0xffffffff);
            tipView.setTextColor(getResources().getColor(R.color.status_bar_color));
            tipView.setPadding(padding10, 0, padding10, padding30);
            // Four spaces are appended after the tip text, and both spans cover the last two, from
            // text.length() + 2 to text.length() + 4. The info icon therefore replaces those two
            // characters, and tapping it opens the declaration page.
            String fix = "    ";
            String text = getResources().getString(R.string.activity_detail_tip);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(text);
            spannableString.append(fix);
            Drawable d = getResources().getDrawable(R.drawable.i);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, text.length() + fix.length() / 2, text.length() + fix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    startActivity(YohoMarsWebViewActivity.getStartUpIntent(ActivityDetailActivity.this, ApiService.getActivityDeclareUrl(), getResources().getString(R.string.activity_declare), false));
                }
            };
            spannableString.setSpan(clickableSpan, text.length() + fix.length() / 2, text.length() + fix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tipView.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(padding30, 0, padding30, 0);
            tipView.setLayoutParams(lp1);
            vInstructionEntityLayout.addView(tipView);
        }
    }


    private void addEmptyView(int h) {
        // Adds a white spacer h pixels tall with the same 30dp side margins as the text blocks.
        TextView tipView = new TextView(this);
        tipView.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        lp1.setMargins(ScreenUtils.dip2px(this, 30), 0, ScreenUtils.dip2px(this, 30), 0);
        tipView.setLayoutParams(lp1);
        vInstructionEntityLayout.addView(tipView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request is handled. A true boolean_extra_activity_deleted extra closes
        // this page without animation, whatever the resultCode.
        switch (requestCode) {
            case REQUEST_CODE_EDIT:
                if (data != null) {
                    boolean isDelete = data.getBooleanExtra("boolean_extra_activity_deleted", false);
                    if (isDelete) {
                        quitNoAnim();
                    }
                }
                break;
        }
    }
}
