/*
 * Binds ShopAllActivityActivity's title, list, empty-state layout and add button from the source
 * by resource id. Clicks on the add button and the back button both go to the target's onClick,
 * which tells them apart by view id. The back button is bound only for its click, so it has no
 * field, and reset nulls the four fields but leaves both click listeners in place.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ShopAllActivityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.activity
      .ShopAllActivityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_function, "field 'mAdd' and method 'onClick'");
    target.mAdd = (ImageView) view;
    // A view keeps one click listener, so a later setOnClickListener on mAdd, as initViews does,
    // replaces this one.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(com.telvorix.mars.ui.view.business.activity
      .ShopAllActivityActivity target) {
    target.mTitle = null;
    target.mList = null;
    target.mNothing = null;
    target.mAdd = null;
  }
}
