/*
 * Binds SettingMainActivity's layout views to its fields and routes their clicks to its single
 * onClick method. inject looks up each id in the source through the finder, casts and stores six
 * views in fields, and gives ten views a listener that forwards to target.onClick. That onClick
 * tells the taps apart by view id. Five of the clickable views are looked up only to attach a
 * listener and are kept in no field. reset undoes only the field assignments.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class SettingMainActivity$$ViewInjector {
  /**
   * The source must already hold the inflated layout; SettingMainActivity calls ButterKnife.inject
   * only after setContentView. findRequiredView receives a description string that names the
   * binding, so the finder can report which field or method the missing id belongs to.
   */
  public static void inject(ButterKnife.Finder finder, final SettingMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'mCache'");
    target.mCache = (TextView) view;
    view = finder.findRequiredView(source, R.id.function, "field 'mFunction'");
    target.mFunction = (TextView) view;
    // This view is both stored in a field and made clickable, so its description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.account_security, "field 'mAccountSecurity' and method 'onClick'");
    target.mAccountSecurity = (TextView) view;
    // Every listener here forwards the same way to target.onClick, so adding or removing a
    // clickable id must match the switch in SettingMainActivity.onClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_push_data, "field 'mPushData' and method 'onClick'");
    target.mPushData = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // mView is stored without a cast because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    // From here on, views are bound only for clicks; no field holds them, which is why reset
    // leaves them untouched.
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
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_good_comment, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_feed_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_about_mars, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_more_app, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_exist, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_business, "method 'onClick'");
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

  /**
   * Clears only the six field references; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(SettingMainActivity target) {
    target.mTitle = null;
    target.mCache = null;
    target.mFunction = null;
    target.mAccountSecurity = null;
    target.mPushData = null;
    target.mView = null;
  }
}
