/*
 * Shows one shop product's detail page: it reads a product code from the launching intent, asks
 * the presenter for the detail, and fills in the title, prices, shop info, an image pager, a
 * blurred header background and a description body parsed from JSON. setYouzanDetail is the
 * callback that drives the page: it stores the entity, copies its pictures into mPics and sets
 * mPageSize, then initData builds the pager pages and addGoodsDetail appends text and image rows.
 * Buying needs a logged-in user and opens the SDK goods card dialog. Sharing first puts the first
 * picture into a local file, then shows a share dialog and hides the scroll view and title bar
 * until that dialog is dismissed.
 */
package com.telvorix.mars.ui.view.business.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.InstructionEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.YouzanActivity;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity;
import com.telvorix.mars.ui.view.business.store.StoreReportErrorActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import com.telvorix.mars.ui.view.widget.ImageUrlPreviewActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.FastBlur;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.ShareEntity;
import com.telvorix.mars.utils.greendao.ShareEntityDbHelper;
import com.youzan.sdk.plugins.goods.GoodsCardDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.BaseViewPagerAdapter;

/**
 * 有赞sdk
 */
public class SelfProductDetailActivity extends BaseActivity implements ProductsContract.ProductsView, View.OnClickListener {
    /**
     * Request code passed when the buy button starts the login screen for a user with no id.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;
    /**
     * Intent extra key for the product code; getStartUpIntent writes it and onCreate reads it
     * back.
     */
    private static String PARAM_PRODUCT_SKN = "param_product_skn";
    private SimpleDraweeView vBlurBg;
    private ViewPager mImageViewPager;
    private LinearLayout mProductIntroduceLayout;
    private TextView mProductImaPage, mProductTitle, mProductSubTitle, mProductSalesPrice, mProductPresonNum, mProductMarketPrice, mProductBuy, mProductShopName, mProductShopAddress;
    private ImageView mProductShare;
    private ProductsContract.ProductsPresenter mPresenter;
    private YouzanProductDetailEntity mProduct;
    private String mProductSkn;//商品skn
    /**
     * mCurrentPosition is the selected pager page, used by the page counter and as the start index
     * for the full-screen preview; mPageSize is the picture count, which setYouzanDetail sets
     * before initData reads it.
     */
    private int mCurrentPosition, mPageSize;
    private BaseViewPagerAdapter mBaseAdapter;
    private RelativeLayout mProductPhone, mDetailTitle;
    private LinearLayout mShopInfo, mBack;
    private FrameLayout vShadowProductPrice, vShadowShopInfo;
    private ScrollViewWithScrollListener mDetialScrollew;
    private LinearLayout mShareParent;
    private SimpleDraweeView mShareImg;
    private TextView mBigTitleShare;
    private String mStoreId, mStoreName;
    /**
     * Pictures with fixed display sizes, appended in setYouzanDetail and read by the pager, the
     * preview screen and share.
     */
    private ArrayList<PictureInfoEntity> mPics = new ArrayList<PictureInfoEntity>();
    /**
     * Pager pages, one wrapper layout per picture, handed to the adapter in initData.
     */
    private ArrayList<View> views = new ArrayList<View>();

    /**
     * Builds the intent that opens this screen for the given product code.
     */
    public static Intent getStartUpIntent(@Nullable Context me, String skn) {
        Intent it = new Intent(me, SelfProductDetailActivity.class);
        it.putExtra(PARAM_PRODUCT_SKN, skn);

        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // mPresenter is assigned only in setPresenter, and initViews calls it, so this
        // construction must deliver the presenter through that callback before initViews runs.
        new ProductsPresenter(this);
        final Intent data = getIntent();
        if (data != null) {
            // If there is no intent, mProductSkn stays null and is passed to the presenter
            // unchanged.
            mProductSkn = data.getStringExtra(PARAM_PRODUCT_SKN);
        }
        initViews();
    }

    private void initViews() {
        mImageViewPager = (ViewPager) findViewById(R.id.vp_product_title);
        mProductIntroduceLayout = (LinearLayout) findViewById(R.id.product_introduce_layout);
        vBlurBg = (SimpleDraweeView) findViewById(R.id.goods_blur_bg);
        mProductImaPage = (TextView) findViewById(R.id.product_img_page);
        mProductTitle = (TextView) findViewById(R.id.tv_product_title);
        mProductSubTitle = (TextView) findViewById(R.id.tv_product_subtitle);
        mProductSalesPrice = (TextView) findViewById(R.id.product_sales_price);
        mProductPresonNum = (TextView) findViewById(R.id.product_preson_num);
        mProductMarketPrice = (TextView) findViewById(R.id.product_market_price);
        mProductBuy = (TextView)

                findViewById(R.id.tv_product_buy);
        mProductShare = (ImageView) findViewById(R.id.product_share_img);
        mShareParent = (LinearLayout)

                findViewById(R.id.share_parent);
        mDetailTitle = (RelativeLayout)

                findViewById(R.id.detial_title_parent);
        mDetialScrollew = (ScrollViewWithScrollListener)

                findViewById(R.id.product_detial_scrollew);

        mShareImg = (SimpleDraweeView)

                findViewById(R.id.share_img);
        mProductShopName = (TextView)

                findViewById(R.id.product_shop_name);
        mProductShopAddress = (TextView)

                findViewById(R.id.product_shop_address);
        mProductPhone = (RelativeLayout)

                findViewById(R.id.rl_product_phone);
        mShopInfo = (LinearLayout)

                findViewById(R.id.ll_shop_info);
        // Every clickable view in this screen routes to this activity's onClick, which tells them
        // apart by id.
        mShopInfo.setOnClickListener(this);
        mBack = (LinearLayout) findViewById(R.id.product_detial_back_img);
        mBigTitleShare = (TextView) findViewById(R.id.big_title_share);
        vShadowProductPrice = (FrameLayout) findViewById(R.id.fl_shadow_product_price);
        vShadowShopInfo = (FrameLayout) findViewById(R.id.fl_shadow_shop_info);
        mProductPhone.setOnClickListener(this);
        findViewById(R.id.feed_back).setOnClickListener(this);
        mProductBuy.setOnClickListener(this);
        mProductShare.setOnClickListener(this);
        mBack.setOnClickListener(this);
        ActivityUtils.setShadow(this, vShadowProductPrice, 5);
        ActivityUtils.setShadow(this, vShadowShopInfo, 10);
        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swiping; for example, selecting position 2 of 5
                // pictures shows "3/5".
                mCurrentPosition = position;
                mProductImaPage.setText((mCurrentPosition + 1) + "/" + mPageSize);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The request is made last, after all views are found, because the setYouzanDetail
        // callback writes into them.
        mPresenter.getYouzanDetail(mProductSkn);
    }

    /**
     * Builds a sized URL (screen width minus 60dp, and the detail item height), then blurs the
     * image on a worker thread and posts only the view update back to the UI thread; if no bitmap
     * comes back, a fixed blurred drawable is used.
     */
    private void setBlurBg(String url) {
        final String imgUrl = ImageUrlUtil.getImageUrl(url, null, ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60), (int) getResources().getDimension(R.dimen.activity_detail_item_height));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading the bitmap from the URL happens here, off the main thread, so the page
                // does not block while it is fetched.
                final Bitmap blurBitmap2 = FastBlur.GetUrlBitmap(imgUrl, 10);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (blurBitmap2 != null) {
                            vBlurBg.setImageBitmap(blurBitmap2);
                        } else {
                            vBlurBg.setBackgroundResource(R.drawable.blur_bg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Makes one pager page per picture: a LinearLayout wrapping a drawee view that is screen width
     * minus 40dp wide, with the picture's stored height and left and right margins of 10dp and
     * 30dp.
     */
    private void initData() {
        for (int i = 0; i < mPics.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40);
            lp.height = mPics.get(i).getHeight();
            lp.leftMargin = ScreenUtils.dip2px(this, 10);
            lp.rightMargin = ScreenUtils.dip2px(this, 30);

            ImageViewUtil.setImage(simpleDraweeView, mPics.get(i).getUrl(), true);
            simpleDraweeView.setLayoutParams(lp);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses mCurrentPosition rather than the loop index; only the visible page can
                    // be tapped, so the preview opens on that picture.
                    startActivity(ImageUrlPreviewActivity.getStartUpIntent(v.getContext(), mPics, mCurrentPosition));
                }
            });
            layout.addView(simpleDraweeView);

            views.add(layout);
        }
        mBaseAdapter = new BaseViewPagerAdapter(views);
        mImageViewPager.setAdapter(mBaseAdapter);
        mImageViewPager.setCurrentItem(0);
        // The counter appears only when there is more than one picture and starts at "1/n"; with
        // one picture or none it is hidden.
        if (mPageSize > 1) {
            mProductImaPage.setVisibility(View.VISIBLE);
            mProductImaPage.setText("1/" + mPageSize);
        } else {
            mProductImaPage.setVisibility(View.GONE);
        }
        // Builds the description from mProduct's content, so mProduct must already be set, which
        // setYouzanDetail does before calling here.
        addGoodsDetail(getInstructionEntityList(mProduct.getContent()));
    }


    /**
     * Parses the content as a JSON array of InstructionEntity and passes it through
     * InstructionEntity.filterText; both the description body and the share text read this result.
     */
    private ArrayList<InstructionEntity> getInstructionEntityList(String json) {
        ArrayList<InstructionEntity> list = (ArrayList<InstructionEntity>) JSON.parseArray(json, InstructionEntity.class);
        return InstructionEntity.filterText(list);
    }


    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Appends one row per entry: type 2 gives a text block, type 1 gives an image row, and any
     * other type is skipped. A null or empty list adds nothing. Image width is the screen minus
     * 60dp plus 7dp; on a 360dp screen that is 307dp.
     */
    private void addGoodsDetail(List<InstructionEntity> list) {
        if (list != null && list.size() > 0) {
            int padding30 = ScreenUtils.dip2px(this, 30);
            int padding10 = ScreenUtils.dip2px(this, 10);
            int width = ScreenUtils.getScreenWidth(this) - padding30 * 2 + ScreenUtils.dip2px(this, 7);
            int imgOrder = 0;
            for (int i = 0; i < list.size(); i++) {
                InstructionEntity data = list.get(i);
                int type = data.getType();
                // A text row is added only when its content is non-empty.
                if (type == 2 && !TextUtils.isEmpty(data.getContent())) {
                    TextView textView = new TextView(this);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setTextColor(getResources().getColor(R.color.title_black));
                    textView.setLineSpacing(ScreenUtils.dip2px(this, 20), 0f);
                    // Removes the two-character escape sequences backslash-n, backslash-t and
                    // backslash-r as written in the text; real newline characters are left alone.
                    textView.setText(data.getContent().replace("\\n", "").replace("\\t", "").replace("\\r", ""));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(padding30, 0, padding30, 0);
                    // An entry whose content is exactly a newline gets no padding, so a
                    // line-break-only entry adds no extra bottom gap.
                    if (!data.getContent().equals("\n")) {
                        textView.setPadding(padding10, 0, padding10, ScreenUtils.dip2px(this, 14));
                    }
                    textView.setLayoutParams(lp);
                    mProductIntroduceLayout.addView(textView);
                } else if (type == 1) {
                    // imgOrder counts image entries only, so text entries between images do not
                    // affect the alternating layout below.
                    imgOrder = imgOrder + 1;
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                    simpleDraweeView.setBackgroundColor(Color.WHITE);
                    // Starts with the entity's height; both branches below may replace it with the
                    // height actually shown.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, data.getHeight());

                    String imgSrc = data.getContent();

                    // Remote images get a resize query template when they have no query yet.
                    // getSampleSize writes the scaled size into size, whose height becomes the row
                    // height and whose dimensions are used to request a sized URL. Anything else
                    // is treated as a local path and scaled to the width; if no bitmap loads, the
                    // row keeps the entity height and shows no image.
                    if (imgSrc.startsWith("http")) {
                        Point size = new Point();
                        if (!imgSrc.contains("?")) {
                            imgSrc += "?imageView/{mode}/w/{width}/h/{height}";
                        }

                        BitmapUtil.getSampleSize(size, data.getWidth(), data.getHeight(), width);
                        lp.height = size.y;
                        String url = ImageUrlUtil.getImageUrl(imgSrc, null, size.x, size.y, false);
                        ImageViewUtil.setImage(simpleDraweeView, url, false);
                    } else {
                        Bitmap bitmap = BitmapUtil.zoomImage(imgSrc, width, true);
                        if (bitmap != null) {
                            simpleDraweeView.setImageBitmap(bitmap);
                            lp.height = bitmap.getHeight();
                        }
                    }

                    simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);

                    LinearLayout layout = new LinearLayout(this);

                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    TextView tipView = new TextView(this);
                    tipView.setBackgroundColor(getResources().getColor(R.color.pure_white));
                    // A 9dp white strip as tall as the image, placed beside it to fill one side of
                    // the row.
                    LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 9), lp.height);


                    // Odd-numbered images put the strip first with a 30dp left margin, then the
                    // image; even-numbered ones put the image first with a 14dp left margin and
                    // the strip after. So the first image has its strip on the left and the second
                    // on the right.
                    if (imgOrder % 2 == 0) {
                        lp.setMargins(ScreenUtils.dip2px(this, 14), 0, 0, 0);
                    } else {
                        tvLayoutParams.setMargins(ScreenUtils.dip2px(this, 30), 0, 0, 0);
                    }

                    tipView.setLayoutParams(tvLayoutParams);
                    simpleDraweeView.setLayoutParams(lp);

                    if (imgOrder % 2 == 0) {
                        layout.addView(simpleDraweeView);
                        layout.addView(tipView);
                    } else {
                        layout.addView(tipView);
                        layout.addView(simpleDraweeView);
                    }
                    mProductIntroduceLayout.addView(layout);
                    // A 9dp white spacer follows every image row to separate consecutive images.
                    addEmptyView(ScreenUtils.dip2px(this, 9));
                }
            }
        }
    }

    /**
     * Adds a white spacer of height h that spans the layout width minus 30dp on each side,
     * matching the side margins of the text rows.
     */
    private void addEmptyView(int h) {
        TextView tipView = new TextView(this);
        tipView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, h);
        lp1.setMargins(ScreenUtils.dip2px(this, 30), 0, ScreenUtils.dip2px(this, 30), 0);
        tipView.setLayoutParams(lp1);

        mProductIntroduceLayout.addView(tipView);
    }

    @Override
    public void setContent(List<ProductEntity> productEntities) {

    }

    @Override
    public void setPresenter(ProductsContract.ProductsPresenter presenter) {
        // The only place mPresenter is set; see the note in onCreate.
        mPresenter = presenter;
    }

    @Override
    public void setProducts(ProductListEntity object) {

    }

    @Override
    public void setYouzanList(YouzanProductListEntity list) {

    }

    /**
     * Ignores a null detail. Otherwise it stores the entity and the store id and name for later
     * clicks, fills the text fields, sets up the buy button, then rebuilds mPics and the pager.
     * Each optional text is set only when it is non-empty, so an empty value leaves the layout
     * default in place.
     */
    @Override
    public void setYouzanDetail(YouzanProductDetailEntity detail) {
        if (detail != null) {
            mProduct = detail;
            mStoreId = mProduct.getStoreId();
            mStoreName = mProduct.getStoreName();
            mProductTitle.setText(detail.getTitle());
            mBigTitleShare.setText(detail.getTitle());
            if (!TextUtils.isEmpty(detail.getSubTitle())) {
                mProductSubTitle.setVisibility(View.VISIBLE);
                mProductSubTitle.setText(getString(R.string.quotation_format, detail.getSubTitle()));
            } else {
                mProductSubTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detail.getPrice())) {
                mProductSalesPrice.setText(detail.getPrice());
            }
            // ORs in the strike-through flag so the paint's existing flags are kept.
            mProductMarketPrice.getPaint().setFlags(mProductMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (!TextUtils.isEmpty(detail.getOrigin())) {
                mProductMarketPrice.setText(detail.getOrigin());
            }
            if (!TextUtils.isEmpty(detail.getPersonNum())) {
                mProductPresonNum.setText(getResources().getString(R.string.text_product_person, detail.getPersonNum()));
            }
            // Falls back to the English store name when the store name is empty.
            if (!TextUtils.isEmpty(detail.getStoreName())) {
                mProductShopName.setText(detail.getStoreName());

            } else {
                mProductShopName.setText(detail.getStoreEnglishName());

            }
            // Sold status "2" shows the product_buy_no text on the status bar colour and makes the
            // button unclickable; any other value restores the normal buy state.
            if (detail.getSoldStatus().equals("2")) {
                mProductBuy.setText(getResources().getString(R.string.product_buy_no));
                mProductBuy.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
                mProductBuy.setClickable(false);
            } else {
                mProductBuy.setText(getResources().getString(R.string.product_buy));
                mProductBuy.setBackgroundColor(getResources().getColor(R.color.app_background));
                mProductBuy.setClickable(true);
            }

            mProductShopAddress.setText(detail.getAddress());
            // Reads picture index 0, so the list must hold at least one picture. Its URL feeds
            // both the blurred background and the 305dp by 183dp share thumbnail.
            if (!TextUtils.isEmpty(detail.getPics().get(0).getUrl())) {
                setBlurBg(detail.getPics().get(0).getUrl());
                ImageViewUtil.setImage(mShareImg, detail.getPics().get(0).getUrl(), true, ScreenUtils.dip2px(this, 305), ScreenUtils.dip2px(this, 183));
            }
            // Each picture is copied into a new entity with a fixed 316dp height and a width of
            // the screen minus 44dp, so the pager and the preview use the same sizes whatever the
            // source reports.
            for (int i = 0; i < detail.getPics().size(); i++) {
                PictureInfoEntity pic = new PictureInfoEntity();
                pic.setUrl(detail.getPics().get(i).getUrl());
                pic.setHeight(ScreenUtils.dip2px(this, 316));
                pic.setWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 44));
                mPics.add(pic);
            }
            // mPageSize is set before initData because initData uses it to decide whether to show
            // the counter.
            mPageSize = detail.getPics().size();
            initData();
        }
    }

    @Override
    public void setSelectRest(List<ConditionListEntity.ConditionEntity> list) {

    }

    @Override
    public void setBizRest(ConditionListEntity list) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shop_info:
                // Uses the store id and name saved in setYouzanDetail; these are null if tapped
                // before the detail arrives.
                startActivity(StoreDetailActivity.getStartUpIntent(v.getContext(), mStoreId, mStoreName));
                break;
            case R.id.rl_product_phone:
                // Offers a call only when a phone number is known; otherwise it shows a short
                // toast.
                if (mProduct != null && !TextUtils.isEmpty(mProduct.getPhone())) {
                    showCallDialog(mProduct.getPhone(), this);
                } else {
                    showShortToast(getResources().getString(R.string.product_no_phone));
                }
                break;
            case R.id.product_share_img:
                share();
                break;
            case R.id.product_detial_back_img:
                finish();
                break;
            case R.id.feed_back:
                // Feedback is prefilled with the product title, so it is skipped until the detail
                // has loaded.
                if (mProduct != null)
                    startActivity(SettingFeedBackActivity.getStartUpIntent(v.getContext(), mProduct.getTitle()));
                break;
            case R.id.tv_product_buy:
                // A user with no id is sent to login for a result. A logged-in user's taps are
                // debounced over 2000 ms, and the SDK goods card dialog opens only when the
                // product has an alias; the builder hands the created dialog to onCreated, which
                // shows it.
                if (TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
                    startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(SelfProductDetailActivity.this, false, true), REQUEST_CODE_LOGIN);
                } else {
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_product_buy, 2000))
                        return;
                    if (mProduct != null && !TextUtils.isEmpty(mProduct.getAlias())) {
                        new GoodsCardDialog
                                .Builder(v.getContext(), YouzanActivity.class)
                                .setAlias(mProduct.getAlias())
                                .build(new com.youzan.sdk.plugins.goods.Callback() {
                                    @Override
                                    public void onCreated(Dialog dialog) {
                                        dialog.show();
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Asks the user to confirm before dialling; the positive button closes the dialog and hands
     * the number to MarsSystemUtil.openSysCall as a one-element array.
     */
    private void showCallDialog(final String phone, final Context me) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(me);
        dialog.setTitle(me.getString(R.string.query_make_call));
        dialog.setMessage(phone);
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.text_call_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MarsSystemUtil.openSysCall(me, new String[]{phone});
            }
        });
        dialog.create().show();
    }

    /**
     * Returns the first non-empty text entry (type 2) or "" if there is none; this becomes the
     * share text.
     */
    private String getContent(List<InstructionEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            InstructionEntity instructionEntity = list.get(i);
            if (instructionEntity.getType() == 2 && !TextUtils.isEmpty(instructionEntity.getContent())) {
                return instructionEntity.getContent();
            }
        }
        return "";
    }

    /**
     * Needs mProduct and a non-empty first picture URL. It builds a sized image URL and a local
     * destination file, and does nothing if that file is null. If the image can be copied from the
     * Fresco cache, the dialog opens at once; otherwise the image is downloaded first and the
     * dialog opens from the callback on the UI thread.
     */
    private void share() {
        if (mProduct != null) {
            final ShareInfo shareInfo = new ShareInfo();
            if (!TextUtils.isEmpty(mPics.get(0).getUrl())) {
                final String imageUrl = ImageUrlUtil.getImageUrl(mPics.get(0).getUrl(), null, ScreenUtils.dip2px(this, 316), ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 44));
                shareInfo.setImgUrl(imageUrl);
                //下载图片
                String downLoadUrl = imageUrl;
                if (imageUrl.contains("?")) {
                    // Drops the query so the download fetches the bare image; for example
                    // "p/a.jpg?x=1" becomes "p/a.jpg".
                    downLoadUrl = imageUrl.substring(0, imageUrl.indexOf("?"));
                }

                final File des = ImageUrlUtil.getPicPath(mPics.get(0).getUrl(), this);
                if (des != null) {
                    if (!FrescoUtils.copyCacheFile(imageUrl, des)) {
                        // Disabling the button stops a second share tap while the download is in
                        // flight; both callbacks turn it back on.
                        mProductShare.setClickable(false);
                        FrescoUtils.download(downLoadUrl, this, MarsSystemUtil.getSDRootStorageDirectory(), ImageUrlUtil.getFileNamePath(imageUrl, this), new FrescoUtils.DownloadListener() {
                            @Override
                            public void onSuccess(File file, String url, String fileName) {
                                mProductShare.setClickable(true);
                                // The local path comes from des, the same file the cache copy
                                // targets, not from the file passed to the callback.
                                shareInfo.setLocalImgUrl(des.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showShareDialog(shareInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String url, String fileName) {
                                mProductShare.setClickable(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed download still opens the dialog, just without a
                                        // local image path.
                                        showShortToast(R.string.img_load_fail);
                                        showShareDialog(shareInfo);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(float progress) {

                            }
                        });
                    } else {
                        shareInfo.setLocalImgUrl(des.getAbsolutePath());
                        showShareDialog(shareInfo);
                    }
                }
            }
        }
    }

    /**
     * Share text is the first description text, or the good_place string if there is none, and the
     * id is the product code. Each WeChat channel gets its own ShareInfo from a stored setting
     * keyed by name; if a setting is missing, that channel's object stays empty.
     */
    private void showShareDialog(final ShareInfo shareInfo) {
        ShareInfo weChatFriendObject = new ShareInfo();
        ShareInfo weChatCircleObject = new ShareInfo();
        if (!TextUtils.isEmpty(getContent(getInstructionEntityList(mProduct.getContent())))) {
            shareInfo.setContent(getContent(getInstructionEntityList(mProduct.getContent())));
        } else {
            shareInfo.setContent(getString(R.string.good_place));
        }
        shareInfo.setId(mProductSkn);
        //设置微信好友分享
        ShareEntity configFriend = ShareEntityDbHelper.INSTANCE.getShareSetting("share_youzan_product_to_weixin_friends");
        if (configFriend != null) {
            weChatFriendObject.setTitle(configFriend.getTitle() + " : " + mProduct.getTitle());
            weChatFriendObject.setContent(configFriend.getSubTitle());
            if (configFriend.getRedirectUrl() != null && configFriend.getRedirectUrl().trim().length() > 0) {
                // The link is the config URL plus "?skn=" and the code, then "&url=" with the
                // redirect URL and "?alias=" plus the alias, encoded as one value. Encoding stops
                // the inner "?" and "=" from splitting the outer query; with code S and alias A,
                // the tail is encode(redirect + "?alias=A").
                String url = configFriend.getUrl() + "?skn=" + mProductSkn + "&url=" + Uri.encode(configFriend.getRedirectUrl() + "?alias=" + mProduct.getAlias());
                weChatFriendObject.setUrl(url);
            } else {
                weChatFriendObject.setUrl(configFriend.getUrl() + "?skn=" + mProductSkn);
            }
            // The main ShareInfo takes its title from the friends setting and its URL from the
            // circle setting, so a missing setting leaves the matching field unset.
            shareInfo.setTitle(configFriend.getTitle() + " : " + mProduct.getTitle());
        }

        //设置朋友圈分享
        ShareEntity configCircle = ShareEntityDbHelper.INSTANCE.getShareSetting("share_youzan_product_to_weixin_friend_circle");
        if (configCircle != null) {
            weChatCircleObject.setTitle(configCircle.getTitle() + " : " + mProduct.getTitle());
            weChatCircleObject.setContent(configCircle.getSubTitle());
            if (configCircle.getRedirectUrl() != null && configCircle.getRedirectUrl().trim().length() > 0) {
                String url = configCircle.getUrl() + "?skn=" + mProductSkn + "&url=" + Uri.encode(configCircle.getRedirectUrl() + "?alias=" + mProduct.getAlias());
                weChatCircleObject.setUrl(url);
                shareInfo.setUrl(url);
            } else {
                String url = configCircle.getUrl() + "?skn=" + mProductSkn;
                weChatCircleObject.setUrl(url);
                shareInfo.setUrl(url);
            }

        }

        shareInfo.setWeChatFriendObject(weChatFriendObject);
        shareInfo.setWeChatCircleObject(weChatCircleObject);

        // afterShare reports the share event with its flag. Dismissing the dialog restores the
        // scroll view and title bar. Action flag 8 opens StoreReportErrorActivity with the store
        // id and closes the dialog, flag 2 only closes it, and other flags do nothing here.
        ShareUtil.showShareDialog(this, shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int flag) {
                ShareUtil.setShareSuccessUmengEvent(SelfProductDetailActivity.this, flag, shareInfo);
            }
        }, null, new ShareUtil.DialogListener() {
            @Override
            public void onDialogShow(Dialog diaog) {

            }

            @Override
            public void onDialogDismiss(Dialog diaog) {
                mShareParent.setVisibility(View.GONE);
                mDetialScrollew.setVisibility(View.VISIBLE);
                mDetailTitle.setVisibility(View.VISIBLE);
            }
        }, new ShareUtil.ShareAction() {
            @Override
            public void onAction(ShareInfo info, int flag, Dialog dialog, View viewClick) {
                if (8 == flag) {
                    Intent intent = new Intent(SelfProductDetailActivity.this, StoreReportErrorActivity.class);
                    intent.putExtra("store_id", mProduct.getStoreId());
                    startActivity(intent);
                    dialog.dismiss();
                } else if (2 == flag) {
                    dialog.dismiss();
                }
            }
        }, true);
        // Slides in the share panel and hides the scroll view and title bar; onDialogDismiss above
        // reverses exactly these three visibility changes, so the two must be kept in step.
        mShareParent.startAnimation(AnimationUtils.loadAnimation(SelfProductDetailActivity.this, R.anim.push_down_in));
        mShareParent.setVisibility(View.VISIBLE);
        mDetialScrollew.setVisibility(View.GONE);
        mDetailTitle.setVisibility(View.GONE);
    }
}
