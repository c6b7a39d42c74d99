/*
 * Binds the settings screen's layout views to twelve package-private fields of
 * SettingInfoPushActivity, and clears them again. inject looks up each id in source through the
 * ButterKnife finder and casts the result to the field's declared type. reset sets the same twelve
 * fields to null. The activity calls ButterKnife.inject right after setContentView, so the views
 * exist when the lookups run.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

/**
 * Injector for com.telvorix.mars.ui.view.business.setting.SettingInfoPushActivity<br>
 * Contains code to inject the fields and methods in SettingInfoPushActivity to Views and Resources.<br>
 */
@SuppressWarnings("all")
public class SettingInfoPushActivity$$ViewInjector {

  /**
   * Inject views and resources into {@code target} using {@code finder} and {@code source}.
   */
  public static void inject(final ButterKnife.Finder finder, final SettingInfoPushActivity target, Object source) {
    View view;

    // findRequiredView rejects an id that is not in source, and the quoted text names the field in
    // that failure. Each cast below must match the field's declared type, or a ClassCastException
    // is thrown.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.push_music, "field 'mPushMusic'");
    // The ten switches are the app's own ToggleButton widget, not the platform class, so the
    // layout must use that widget for these ids.
    target.mPushMusic = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.night, "field 'mNight'");
    target.mNight = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.comment_address, "field 'mCommentAddress'");
    target.mCommentAddress = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.collection_address, "field 'mCollectionAddress'");
    target.mCollectionAddress = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.comment_me, "field 'mCommentMe'");
    target.mCommentMe = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.attention_me, "field 'mAttentionMe'");
    target.mAttentionMe = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.collection_line, "field 'mCollectionLine'");
    target.mCollectionLine = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.activity_info, "field 'mActivityInfo'");
    target.mActivityInfo = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.system_info, "field 'mSystemInfo'");
    target.mSystemInfo = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;

    view = finder.findRequiredView(source, R.id.praise_me, "field 'mPraiseMe'");
    target.mPraiseMe = (com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton) view;
  }

  /**
   * Reset all the fields in {@code target} to null.
   */
  public static void reset(SettingInfoPushActivity target) {
    // Clears exactly the fields that inject sets, so a view added to or removed from one method
    // must be changed in the other too.
    target.mBack = null;
    target.mTitle = null;
    target.mPushMusic = null;
    target.mNight = null;
    target.mCommentAddress = null;
    target.mCollectionAddress = null;
    target.mCommentMe = null;
    target.mAttentionMe = null;
    target.mCollectionLine = null;
    target.mActivityInfo = null;
    target.mSystemInfo = null;
    target.mPraiseMe = null;
  }
}
