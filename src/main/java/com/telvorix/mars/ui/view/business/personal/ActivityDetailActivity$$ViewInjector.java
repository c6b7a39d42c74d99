/*
 * Binds each widget that the detail screen reads or changes to a field of an
 * ActivityDetailActivity, and clears those fields again. inject looks up every view by its
 * resource id through the ButterKnife Finder, which resolves ids against the given source object.
 * It casts each view to the field's declared widget type and stores it on the target. reset sets
 * the same fields back to null. The activity calls ButterKnife.inject(this) right after
 * setContentView, so inject runs once the layout exists, and the activity's later methods use
 * these fields without null checks. The field set here must match the @InjectView fields in the
 * activity by name and type.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.ScrollViewWithScrollListener;

/**
 * Holds only the two static entry points and keeps no state of its own, so the target activity
 * owns every bound view.
 */
public class ActivityDetailActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which in ButterKnife throws an exception naming the
     * quoted field when the id is absent from the source, so a layout missing any of these ids
     * stops injection at that lookup. The cast after each lookup throws ClassCastException if the
     * layout declares a different widget class for that id. Lookups run in declaration order, so
     * fields bound before a failure stay set.
     */
    public static void inject(ButterKnife.Finder finder, final ActivityDetailActivity target, Object source) {
            // The third argument is only the description used in the error message, so it should
            // keep naming the field that receives the view.
            View view = finder.findRequiredView(source, R.id.detial_title_parent, "field 'vDetialTitle'");
            target.vDetialTitle = (RelativeLayout) view;
            view = finder.findRequiredView(source, R.id.activity_share_img, "field 'vActivityShareImg'");
            target.vActivityShareImg = (ImageView) view;
            view = finder.findRequiredView(source, R.id.activity_edit, "field 'vActivityEdit'");
            target.vActivityEdit = (ImageView) view;
            view = finder.findRequiredView(source, R.id.activity_detial_back_img, "field 'vActivityDetialBackImg'");
            target.vActivityDetialBackImg = (ImageView) view;
            view = finder.findRequiredView(source, R.id.tel_layout, "field 'vTelLayout'");
            target.vTelLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.internet_layout, "field 'vInternetLayout'");
            target.vInternetLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.activity_tel_txt, "field 'vActivityTelTxt'");
            target.vActivityTelTxt = (TextView) view;
            view = finder.findRequiredView(source, R.id.activity_e_txt, "field 'vActivityETxt'");
            target.vActivityETxt = (TextView) view;
            view = finder.findRequiredView(source, R.id.location_txt, "field 'vLocationTxt'");
            target.vLocationTxt = (TextView) view;
            // This field name does not follow the v prefix used elsewhere; the description string
            // mirrors the field name exactly, so renaming the field means updating both the
            // assignment and this string.
            view = finder.findRequiredView(source, R.id.ll_location_store, "field 'locationStore'");
            target.locationStore = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.love_img, "field 'vLoveImg'");
            target.vLoveImg = (ImageView) view;
            view = finder.findRequiredView(source, R.id.user_img_layout, "field 'vUserImgLayout'");
            target.vUserImgLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.big_title, "field 'vBigTitle'");
            target.vBigTitle = (TextView) view;
            view = finder.findRequiredView(source, R.id.activity_time_txt, "field 'vActivityTimeTxt'");
            target.vActivityTimeTxt = (TextView) view;
            view = finder.findRequiredView(source, R.id.activity_introduce_layout, "field 'vInstructionEntityLayout'");
            target.vInstructionEntityLayout = (LinearLayout) view;
            // The header image and the blurred backdrop are both Fresco SimpleDraweeViews; the
            // activity fills them either from a URL or from a decoded Bitmap.
            view = finder.findRequiredView(source, R.id.title_bg_img, "field 'vTitleBgImg'");
            target.vTitleBgImg = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.blur_bg, "field 'vBlurBg'");
            target.vBlurBg = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.pay_unit, "field 'vPayUnit'");
            target.vPayUnit = (TextView) view;
            view = finder.findRequiredView(source, R.id.price_consum, "field 'vPriceConsum'");
            target.vPriceConsum = (TextView) view;
            view = finder.findRequiredView(source, R.id.choose_time_layout, "field 'vChooseTimeLayout'");
            target.vChooseTimeLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.activity_label_txt, "field 'vActivityLabelTxt'");
            target.vActivityLabelTxt = (TextView) view;
            view = finder.findRequiredView(source, R.id.preview_user_img_layout, "field 'vPreviewUserImgLayout'");
            target.vPreviewUserImgLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.share_parent, "field 'vShareParent'");
            target.vShareParent = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.share_img, "field 'vShareImg'");
            target.vShareImg = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.big_title_share, "field 'vBigTitleShare'");
            target.vBigTitleShare = (TextView) view;
            // Bound as the project's scroll view subclass rather than a plain ScrollView, so the
            // layout must use that class for this id or the cast fails.
            view = finder.findRequiredView(source, R.id.detial_scrollew, "field 'vDetialScrollew'");
            target.vDetialScrollew = (ScrollViewWithScrollListener) view;
            view = finder.findRequiredView(source, R.id.Invalid_layout, "field 'vInvalidLayout'");
            target.vInvalidLayout = (RelativeLayout) view;
            view = finder.findRequiredView(source, R.id.right_layout, "field 'vRightLayout'");
            target.vRightLayout = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.they_want_to_go_parent, "field 'vTheyWantToGoParent'");
            target.vTheyWantToGoParent = (LinearLayout) view;
            // Kept as a plain View with no cast, so any widget class in the layout is accepted for
            // this id.
            view = finder.findRequiredView(source, R.id.vertical_line, "field 'vVerticalLine'");
            target.vVerticalLine = view;
            view = finder.findRequiredView(source, R.id.activity_label_txt_shadow, "field 'vLableShadowView'");
            target.vLableShadowView = (FrameLayout) view;
            view = finder.findRequiredView(source, R.id.love_img_shadow_view, "field 'vLoveImgShadowView'");
            target.vLoveImgShadowView = (FrameLayout) view;
            view = finder.findRequiredView(source, R.id.title_bg_img_shadow_view, "field 'vTitleBgImgShadowView'");
            target.vTitleBgImgShadowView = (FrameLayout) view;
            view = finder.findRequiredView(source, R.id.small_img, "field 'vSmallImage'");
            target.vSmallImage = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.big_img, "field 'vBigImage'");
            target.vBigImage = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.store_english, "field 'vTitleEnglish'");
            target.vTitleEnglish = (TextView) view;
            view = finder.findRequiredView(source, R.id.store_chinese, "field 'vTitleChinese'");
            target.vTitleChinese = (TextView) view;
            view = finder.findRequiredView(source, R.id.store_cate, "field 'vStoreCate'");
            target.vStoreCate = (TextView) view;
            view = finder.findRequiredView(source, R.id.submit_img, "field 'vSubmitImage'");
            target.vSubmitImage = (SimpleDraweeView) view;
            view = finder.findRequiredView(source, R.id.submit_name, "field 'vSubmitName'");
            target.vSubmitName = (TextView) view;
            view = finder.findRequiredView(source, R.id.status_tip_tv, "field 'vStatusTipTv'");
            target.vStatusTipTv = (TextView) view;
            // From here on the fields use the m prefix; they are bound exactly like the v fields
            // above.
            view = finder.findRequiredView(source, R.id.store_images, "field 'mStoreImages'");
            target.mStoreImages = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.store_detail_item, "field 'mStoreDetailItem'");
            target.mStoreDetailItem = (RelativeLayout) view;
            view = finder.findRequiredView(source, R.id.ll_store_card, "field 'mStoreCard'");
            target.mStoreCard = (LinearLayout) view;
            view = finder.findRequiredView(source, R.id.detial_title, "field 'mTitleCategory'");
            target.mTitleCategory = (TextView) view;
            view = finder.findRequiredView(source, R.id.store_rating, "field 'mRatingBar'");
            target.mRatingBar = (RatingBar) view;
            view = finder.findRequiredView(source, R.id.tv_poster_over, "field 'mPosterOver'");
            target.mPosterOver = (TextView) view;
            view = finder.findRequiredView(source, R.id.store_detail_shadow_view, "field 'vStoreDetailShadowView'");
            target.vStoreDetailShadowView = (FrameLayout) view;
            // The three store photo shadow frames are bound one by one; the photo views inside
            // them are not bound here, and the activity looks them up itself with findViewById.
            view = finder.findRequiredView(source, R.id.store_img_shadow1, "field 'vStoreImgShadowView1'");
            target.vStoreImgShadowView1 = (FrameLayout) view;
            view = finder.findRequiredView(source, R.id.store_img_shadow2, "field 'vStoreImgShadowView2'");
            target.vStoreImgShadowView2 = (FrameLayout) view;
            view = finder.findRequiredView(source, R.id.store_img_shadow3, "field 'vStoreImgShadowView3'");
            target.vStoreImgShadowView3 = (FrameLayout) view;
            // Last binding. The same id also exists in the poster layout that the activity
            // inflates separately, and that copy is found through the poster view's own
            // findViewById, not through this injector.
            view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'vActivityName'");
            target.vActivityName = (TextView) view;
        }
        /**
         * Sets every field that inject bound back to null, in the same order, dropping the
         * target's references to its views. After this call the activity must not touch any of
         * them until inject runs again.
         */
        public static void reset(ActivityDetailActivity target) {
        target.vDetialTitle = null;
        target.vActivityShareImg = null;
        target.vActivityEdit = null;
        target.vActivityDetialBackImg = null;
        target.vTelLayout = null;
        target.vInternetLayout = null;
        target.vActivityTelTxt = null;
        target.vActivityETxt = null;
        target.vLocationTxt = null;
        target.locationStore = null;
        target.vLoveImg = null;
        target.vUserImgLayout = null;
        target.vBigTitle = null;
        target.vActivityTimeTxt = null;
        target.vInstructionEntityLayout = null;
        target.vTitleBgImg = null;
        target.vBlurBg = null;
        target.vPayUnit = null;
        target.vPriceConsum = null;
        target.vChooseTimeLayout = null;
        target.vActivityLabelTxt = null;
        target.vPreviewUserImgLayout = null;
        target.vShareParent = null;
        target.vShareImg = null;
        target.vBigTitleShare = null;
        target.vDetialScrollew = null;
        target.vInvalidLayout = null;
        target.vRightLayout = null;
        target.vTheyWantToGoParent = null;
        target.vVerticalLine = null;
        target.vLableShadowView = null;
        target.vLoveImgShadowView = null;
        target.vTitleBgImgShadowView = null;
        target.vSmallImage = null;
        target.vBigImage = null;
        target.vTitleEnglish = null;
        target.vTitleChinese = null;
        target.vStoreCate = null;
        target.vSubmitImage = null;
        target.vSubmitName = null;
        target.vStatusTipTv = null;
        target.mStoreImages = null;
        target.mStoreDetailItem = null;
        target.mStoreCard = null;
        target.mTitleCategory = null;
        target.mRatingBar = null;
        target.mPosterOver = null;
        target.vStoreDetailShadowView = null;
        target.vStoreImgShadowView1 = null;
        target.vStoreImgShadowView2 = null;
        target.vStoreImgShadowView3 = null;
        // Any field added to inject needs a matching line here, or reset leaves that view
        // referenced.
        target.vActivityName = null;
        }
}
