/*
 * Binds the fragment's two view fields from a source view. inject looks up the empty-state layout
 * and the pull-to-refresh list by resource id and casts each one. reset clears both fields so the
 * fragment keeps no views after teardown.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PersonalActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.personal.PersonalActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
  }

  public static void reset(com.telvorix.mars.ui.view.business.personal.PersonalActivityFragment target) {
    target.mNothing = null;
    target.mList = null;
  }
}
