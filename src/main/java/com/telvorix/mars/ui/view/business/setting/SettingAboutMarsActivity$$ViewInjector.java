/*
 * Binds SettingAboutMarsActivity's views through ButterKnife. inject looks up the title and
 * version text views and stores them in the activity's fields. It then attaches a click listener
 * to each of the back, update, protocol, privacy and logo views, and each listener forwards the
 * click to the activity's onClick. reset clears the two stored fields.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class SettingAboutMarsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingAboutMarsActivity target, Object source) {
    View view;
    // The description string names the field or method and appears in ButterKnife's error when the
    // id is not found in the source.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.mars_ver, "field 'mVersion'");
    target.mVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    // All five listeners call the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mars_update, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mars_protocol, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mars_pri, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_logo, "method 'onClick'");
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
   * Only the two fields are nulled; the click listeners set by inject remain on their views.
   */
  public static void reset(SettingAboutMarsActivity target) {
    target.mTitle = null;
    target.mVersion = null;
  }
}
