/*
 * Binds the views of a MartSelfProductAdapter.MartViewHolder. inject looks up the image, title,
 * subtitle, price and clickable product row by id in the source and stores each in its holder
 * field. The description string passed with each lookup names the field in the error ButterKnife
 * reports when a required view is missing. reset sets those five fields back to null.
 */
package com.telvorix.mars.ui.view.business.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class MartSelfProductAdapter$MartViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MartSelfProductAdapter.MartViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_img, "field 'mImage'");
    target.mImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.product_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_sub_title, "field 'mSubTitle'");
    target.mSubTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_price, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_product_layout, "field 'mProductLayout'");
    target.mProductLayout = (LinearLayout) view;
  }

  public static void reset(MartSelfProductAdapter.MartViewHolder target) {
    target.mImage = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mPrice = null;
    target.mProductLayout = null;
  }
}
