/*
 * Binds the detail screen's views to the activity's fields. Each lookup uses findRequiredView,
 * which fails with the quoted field description when the id is missing, and then casts the view to
 * the field's type. The back button gets a click listener that calls the activity's onClick. reset
 * clears the three view fields but leaves the click listener in place.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_base_list, "field 'mRecycle'");
    target.mRecycle = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity target) {
    target.mTitle = null;
    target.mRecycle = null;
    target.mNothing = null;
  }
}
