/*
 * Binds the lines screen's views into the activity's fields and sends clicks on the add icon and
 * the back button to the same onClick(View), which tells them apart by id. Each lookup fails at
 * once if the id is missing from the layout. reset clears the four field references but leaves
 * both listeners in place.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PersonalLinesActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PersonalLinesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    // The add icon is looked up once, stored in mAdd and given its click listener.
    view = finder.findRequiredView(source, R.id.iv_title_function, "field 'mAdd' and method 'onClick'");
    target.mAdd = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View p0) {

            target.onClick(p0);

        }
      });
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View p0) {

            target.onClick(p0);

        }
      });
  }

  public static void reset(PersonalLinesActivity target) {
    target.mTitle = null;
    target.mList = null;
    target.mNothing = null;
    target.mAdd = null;
  }
}
