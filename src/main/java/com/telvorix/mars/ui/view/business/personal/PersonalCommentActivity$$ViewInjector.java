/*
 * Binds the comment screen's views into the activity's fields and connects the back button to the
 * activity's onClick; reset clears those fields again. Each lookup finds a view by id in the given
 * source and casts it to the field's type, so a missing id or a view of another type fails here
 * rather than later.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PersonalCommentActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PersonalCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_base_list, "field 'mList'");
    target.mList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View p0) {

            target.onClick();

        }
      });
  }

  /**
   * Clears only the three view fields; the back button keeps its listener.
   */
  public static void reset(PersonalCommentActivity target) {
    target.mTitle = null;
    target.mList = null;
    target.mNothing = null;
  }
}
