/*
 * Binds EditPersonalDataActivity's views and click handlers. inject looks up each view in source
 * through the finder, casts it into the matching target field, and attaches listeners that forward
 * clicks to target.onClick; reset clears those fields again. The description string passed to
 * findRequiredView names the field or method that needs the id. Three views (title_function,
 * action_back, edit_user_header) send their clicks to the one onClick, which tells them apart by
 * view id.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class EditPersonalDataActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can still call back into it after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final EditPersonalDataActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_function, "field 'mFunction' and method 'onClick'");
    target.mFunction = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_user_image, "field 'mUserImage'");
    target.mUserImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mName'");
    target.mName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_name_count, "field 'mNameCount'");
    target.mNameCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_user_header, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five fields are nulled; the click listeners set on the views are not removed here.
   */
  public static void reset(EditPersonalDataActivity target) {
    target.mTitle = null;
    target.mFunction = null;
    target.mUserImage = null;
    target.mName = null;
    target.mNameCount = null;
  }
}
