/*
 * Binds the address fragment's list and empty-state fields from its content view; reset releases
 * them again.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PersonalCollectionAddressFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalCollectionAddressFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
  }

  /**
   * Nulls both fields so the fragment stops referencing views that are being destroyed.
   */
  public static void reset(PersonalCollectionAddressFragment target) {
    target.mList = null;
    target.mNothing = null;
  }
}
