/*
 * Binds the three header views of BizsAreaDetailActivity to its fields by layout id and sends
 * clicks on them, and on the back button, to the activity's single onClick(View). inject has to
 * run after the activity's layout is set, because the ids are looked up in the given source; reset
 * clears the three field references again.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class BizsAreaDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BizsAreaDetailActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these ids
    // must exist in the activity layout.
    view = finder.findRequiredView(source, R.id.text_title_store, "field 'mTitleStore' and method 'onClick'");
    target.mTitleStore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_title_comment, "field 'mTitleComment' and method 'onClick'");
    target.mTitleComment = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_love, "field 'mIsFav' and method 'onClick'");
    target.mIsFav = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back button is bound for clicks only; it has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(BizsAreaDetailActivity target) {
    target.mTitleStore = null;
    target.mTitleComment = null;
    target.mIsFav = null;
  }
}
