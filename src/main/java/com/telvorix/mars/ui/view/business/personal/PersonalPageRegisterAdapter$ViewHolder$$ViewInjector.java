/*
 * Binds the views of one register list row to the matching fields of
 * PersonalPageRegisterAdapter.ViewHolder. inject looks up ten views by resource id through the
 * ButterKnife finder and casts each one to its field type. reset sets those same ten fields back
 * to null.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class PersonalPageRegisterAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup passes a description of its field, which the finder uses in its failure message
   * when the id is missing from source. A view of a different class than the field fails at the
   * cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalPageRegisterAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_time, "field 'mRegisterTime'");
    target.mRegisterTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_pic, "field 'mStorePic'");
    target.mStorePic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.register_rating, "field 'mStoreRating'");
    target.mStoreRating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'mStoreAddress'");
    target.mStoreAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.biz_name, "field 'mBizName'");
    target.mBizName = (TextView) view;
    view = finder.findRequiredView(source, R.id.money_kind, "field 'mMoneyKind'");
    target.mMoneyKind = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.store_cate, "field 'mCate'");
    target.mCate = (TextView) view;
  }

  /**
   * Drops the holder's references to its row views, so the holder no longer keeps them reachable.
   * Any later bind on this holder would then meet null fields.
   */
  public static void reset(PersonalPageRegisterAdapter.ViewHolder target) {
    target.mRegisterTime = null;
    target.mStorePic = null;
    target.mStoreRating = null;
    target.mName = null;
    target.mStoreAddress = null;
    target.mBizName = null;
    target.mMoneyKind = null;
    target.mMoney = null;
    target.mContent = null;
    target.mCate = null;
  }
}
