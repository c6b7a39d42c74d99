/*
 * Binds the two views of the merchandise-collection fragment's layout to its fields, and clears
 * them again in reset.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PersonalCollectionMerchandiseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.personal.PersonalCollectionMerchandiseFragment target, Object source) {
    View view;
    // The casts below assume base_list is a PullToRefreshRecyclerView and nothing is a
    // LinearLayout; any other view type would throw ClassCastException.
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
  }

  /**
   * Nulls both view fields so the fragment holds no views from an old layout.
   */
  public static void reset(com.telvorix.mars.ui.view.business.personal.PersonalCollectionMerchandiseFragment target) {
    target.mList = null;
    target.mNothing = null;
  }
}
