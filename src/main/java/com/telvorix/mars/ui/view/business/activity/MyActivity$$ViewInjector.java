/*
 * Binds MyActivity's list, empty-state layout, back button and title from the source by resource
 * id, and casts each view to its field type. findRequiredView is given each field name to report
 * if that view is absent. reset clears the same four fields so the activity stops holding the
 * views once they go away.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.activity
      .MyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'vActionBack'");
    target.vActionBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'vTextTitle'");
    target.vTextTitle = (TextView) view;
  }

  public static void reset(com.telvorix.mars.ui.view.business.activity
      .MyActivity target) {
    target.mList = null;
    target.mNothing = null;
    target.vActionBack = null;
    target.vTextTitle = null;
  }
}
