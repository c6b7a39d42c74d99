/*
 * Binds the five text views of one point detail row to the view holder's fields. Each view is
 * looked up by id in the given source with findRequiredView, which fails with the quoted field
 * description if the id is absent. reset sets the same five fields back to null.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class DetailViewHolder$$ViewInjector {
  /**
   * Here, source is the row's item view, which the holder's constructor passes in.
   */
  public static void inject(ButterKnife.Finder finder, com.telvorix.mars.ui.view.business.marspoint.detail.DetailViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_name, "field 'mTypeName'");
    target.mTypeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.point, "field 'mPoint'");
    target.mPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_comment, "field 'mContentComment'");
    target.mContentComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
  }

  public static void reset(com.telvorix.mars.ui.view.business.marspoint.detail.DetailViewHolder target) {
    target.mTypeName = null;
    target.mPoint = null;
    target.mContent = null;
    target.mContentComment = null;
    target.mTime = null;
  }
}
