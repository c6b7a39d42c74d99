/*
 * Binds the feedback screen's views into the activity's fields and sends clicks on the submit view
 * and the back view to the activity's single onClick, which tells them apart by view id. reset
 * only clears the four field references and leaves the click listeners attached.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class SettingFeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The submit view both fills mSend and gets a listener, while the back view at action_back
    // gets only a listener, because no field holds it.
    view = finder.findRequiredView(source, R.id.title_function, "field 'mSend' and method 'onClick'");
    target.mSend = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mFeedBack = (EditText) finder.findRequiredView(source, R.id.feed_back, "field 'mFeedBack'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
    target.mTextCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity target) {
    target.mTitle = null;
    target.mSend = null;
    target.mFeedBack = null;
    target.mTextCount = null;
  }
}
