/*
 * Binds the account-and-security activity's views. inject looks up twelve views by resource id in
 * the given source and casts each into the matching package-private field. reset sets those same
 * fields back to null. The activity calls ButterKnife.inject(this) in onCreate after
 * setContentView, so the layout is already inflated when the lookups run.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

// Generated code from Butter Knife. Do not modify!
public class SettingAccountSecurityActivity$$ViewInjector {
  /**
   * Every lookup is required, and the quoted field name only describes the failure if an id is
   * missing from the layout. Each cast assumes the widget type in the layout matches the field
   * type; otherwise the cast throws.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity target, Object source) {
    // One local is reused for every lookup and only carries the found view to its cast.
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mActionBack'");
    target.mActionBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.binding_tip, "field 'mBindingTip'");
    target.mBindingTip = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.binding_phone_layout, "field 'mBindingPhoneLayout'");
    target.mBindingPhoneLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.binding_wechat_layout, "field 'mBindingWechatLayout'");
    target.mBindingWechatLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.binding_qq_layout, "field 'mBindingQqLayout'");
    target.mBindingQqLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.binding_weibo_layout, "field 'mBindingWeiboLayout'");
    target.mBindingWeiboLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.binding_change_pwd_layout, "field 'mBindingChangePwd'");
    target.mBindingChangePwd = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.binding_phone_status, "field 'mBindingPhoneStatus'");
    target.mBindingPhoneStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.binding_wechat_status, "field 'mBindingWechatStatus'");
    target.mBindingWechatStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.binding_qq_status, "field 'mBindingQqStatus'");
    target.mBindingQqStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.binding_weibo_status, "field 'mBindingWeiboStatus'");
    target.mBindingWeiboStatus = (android.widget.TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so any field added or dropped must change in both
   * methods.
   */
  public static void reset(com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity target) {
    target.mActionBack = null;
    target.mTitle = null;
    target.mBindingTip = null;
    target.mBindingPhoneLayout = null;
    target.mBindingWechatLayout = null;
    target.mBindingQqLayout = null;
    target.mBindingWeiboLayout = null;
    target.mBindingChangePwd = null;
    target.mBindingPhoneStatus = null;
    target.mBindingWechatStatus = null;
    target.mBindingQqStatus = null;
    target.mBindingWeiboStatus = null;
  }
}
