/*
 * Binds ActivitiesClipImageActivity's views from a source by resource id, assigning each typed
 * view to its field and routing the back and confirm clicks to the activity's onlick handler;
 * reset nulls those same four fields.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.ClipImageLayout;

public class ActivitiesClipImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.activity.ActivitiesClipImageActivity target, Object source) {
    View view;
    // findRequiredView takes the description string for its failure message, and the back and
    // confirm views both forward to one onlick(View), which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.action_back, "field 'ivBack' and method 'onlick'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onlick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_function, "field 'mFunction' and method 'onlick'");
    target.mFunction = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onlick(p0);
        }
      });
    // The title and clip layout are only bound to fields, so they get no click listener.
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.clipImageLayout, "field 'mClipImageLayout'");
    target.mClipImageLayout = (ClipImageLayout) view;
  }

  /**
   * This clears only field references; the listeners set in inject stay on the views.
   */
  public static void reset(com.telvorix.mars.ui.view.business.activity.ActivitiesClipImageActivity target) {
    target.ivBack = null;
    target.mFunction = null;
    target.textTitle = null;
    target.mClipImageLayout = null;
  }
}
