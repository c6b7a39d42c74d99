/*
 * Binds SettingMoreAppActivity's title view to mTitle and sends clicks on the back, yoho_now and
 * yoho_buy views to its onClick, which tells them apart by id. Only mTitle is kept in a field, so
 * reset clears just that; the listeners stay on their views.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class SettingMoreAppActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingMoreAppActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The click-only views are held by no field, so reset does not touch them.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yoho_now, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yoho_buy, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(SettingMoreAppActivity target) {
    target.mTitle = null;
  }
}
