/*
 * Binds a MartSelfViewHolder's views. inject finds the product grid, the root, the two sort
 * buttons, the empty-state panel and its two texts by id in the source. It assigns each view to
 * its holder field, casting the grid and the texts to their types. Each description string names
 * its field in the error ButterKnife reports for a missing required view. reset sets all seven
 * fields back to null.
 */
package com.telvorix.mars.ui.view.business.product;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.CustomGridView;

public class MartSelfViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MartSelfViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_youzan_grid, "field 'mGridview'");
    target.mGridview = (CustomGridView) view;
    view = finder.findRequiredView(source, R.id.cart_youzan_root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.sort_order, "field 'mSortOrder'");
    target.mSortOrder = view;
    view = finder.findRequiredView(source, R.id.sort_biz, "field 'mSortBiz'");
    target.mSortBiz = view;
    view = finder.findRequiredView(source, R.id.cart_youzan_empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.nothing_text, "field 'mNothing'");
    target.mNothing = (TextView) view;
    view = finder.findRequiredView(source, R.id.nothing_english_text, "field 'mNothingEn'");
    target.mNothingEn = (TextView) view;
  }

  public static void reset(MartSelfViewHolder target) {
    target.mGridview = null;
    target.mRoot = null;
    target.mSortOrder = null;
    target.mSortBiz = null;
    target.mEmpty = null;
    target.mNothing = null;
    target.mNothingEn = null;
  }
}
