/*
 * Copies the fragment's list view and empty-state view out of the inflated layout into its fields,
 * and clears them again. findRequiredView fails if either id is missing, and each view is cast to
 * its field's type.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivitySubFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.personal.ActivitySubFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
  }

  /**
   * Nulls both references so the fragment keeps no views after teardown.
   */
  public static void reset(com.telvorix.mars.ui.view.business.personal.ActivitySubFragment target) {
    target.mList = null;
    target.mNothing = null;
  }
}
