/*
 * Binds the image browser screen's widgets to the fields of an ImageBrowserActivity. inject looks
 * up each view id on the given source through the ButterKnife Finder and casts it to its field's
 * type. reset sets every one of those fields back to null. The field names in the description
 * strings match the fields assigned, so lookup failures name the right field.
 */
package com.telvorix.mars.ui.view.business.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.ContentReadView;

public class ImageBrowserActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from the source, using the quoted field
   * description in its message, so every one of these widgets must exist in the inflated layout.
   * Each result is cast to the declared field type, and a widget of another class fails with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.common.ImageBrowserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.love_img, "field 'mImgLove'");
    target.mImgLove = (ImageView) view;
    view = finder.findRequiredView(source, R.id.love_num_txt, "field 'mTxtLoveNum'");
    target.mTxtLoveNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_img, "field 'mImgComment'");
    target.mImgComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_num_txt, "field 'mTxtCommentNum'");
    target.mTxtCommentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_img, "field 'mImgShare'");
    target.mImgShare = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgBrowserBack, "field 'mImgBack'");
    target.mImgBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_read_view, "field 'mCommentReadView'");
    target.mCommentReadView = (ContentReadView) view;
    view = finder.findRequiredView(source, R.id.image_browser_foot, "field 'mBottomBarLayout'");
    // The footer is kept as a plain View with no cast, so any widget type may carry this id.
    target.mBottomBarLayout = view;
    view = finder.findRequiredView(source, R.id.comment_rating, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.comment_user, "field 'mUser'");
    target.mUser = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_expense, "field 'mCost'");
    target.mCost = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_store_layout, "field 'mStoreCommentLayout'");
    target.mStoreCommentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_store, "field 'mStoreTxt'");
    target.mStoreTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.rate_layout, "field 'mRateLayout'");
    target.mRateLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.guide_view, "field 'mGuide'");
    target.mGuide = (ImageView) view;
  }

  /**
   * Clears the same fields that inject fills, so the target no longer holds the views after it
   * runs.
   */
  public static void reset(com.telvorix.mars.ui.view.business.common.ImageBrowserActivity target) {
    target.mImgLove = null;
    target.mTxtLoveNum = null;
    target.mImgComment = null;
    target.mTxtCommentNum = null;
    target.mImgShare = null;
    target.mImgBack = null;
    target.mCommentReadView = null;
    target.mBottomBarLayout = null;
    target.mRatingBar = null;
    target.mUser = null;
    target.mCost = null;
    target.mStoreCommentLayout = null;
    target.mStoreTxt = null;
    target.mRateLayout = null;
    target.mGuide = null;
  }
}
