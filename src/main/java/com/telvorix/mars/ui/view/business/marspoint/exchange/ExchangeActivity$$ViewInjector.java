/*
 * Binds the views of the exchange screen's layout to the fields of an ExchangeActivity and
 * connects two clickable views to its onClick method. Each lookup goes through ButterKnife's
 * Finder, which resolves the id against the given source and fails, using the description string
 * in its message, when a required view is absent. inject has to run after the layout has been set,
 * because every field is read from the views already in place. reset undoes only the field
 * bindings.
 */
package com.telvorix.mars.ui.view.business.marspoint.exchange;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class ExchangeActivity$$ViewInjector {
  /**
   * Each found view is cast to the field's declared type, so a layout whose view under one of
   * these ids has another class fails at that cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ExchangeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_pic, "field 'mheaderPic'");
    target.mheaderPic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName'");
    target.mGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_introduce, "field 'mGoodsIntroduce'");
    target.mGoodsIntroduce = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.phone_hint, "field 'mPhoneHint'");
    target.mPhoneHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_function, "field 'mPhoneFunction'");
    target.mPhoneFunction = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.name_up, "field 'mNameUp'");
    target.mNameUp = (TextView) view;
    view = finder.findRequiredView(source, R.id.name_low, "field 'mNameLow'");
    target.mNameLow = (EditText) view;
    view = finder.findRequiredView(source, R.id.phone_up, "field 'mPhoneUp'");
    target.mPhoneUp = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_low, "field 'mPhoneLow'");
    target.mPhoneLow = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_up, "field 'mAddressUp'");
    target.mAddressUp = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_low, "field 'mAddressLow'");
    target.mAddressLow = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_function, "field 'mAddressFunction'");
    target.mAddressFunction = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.point, "field 'mPoint'");
    target.mPoint = (TextView) view;
    // The exchange view is both stored in a field and given a click handler, so its description
    // names both targets for the error message.
    view = finder.findRequiredView(source, R.id.exchange, "field 'mExchange' and method 'onClick'");
    target.mExchange = (TextView) view;
    // The listener only forwards to target.onClick, which switches on the view id, so the same
    // activity method serves both clickable views.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_content_view, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_users_layout, "field 'vBottomUsersLayout'");
    target.vBottomUsersLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_users_layout_parent, "field 'vBottomUsersLayoutParent'");
    target.vBottomUsersLayoutParent = (LinearLayout) view;
    // The back action is not kept in a field; only its listener is attached, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Sets the 19 bound fields back to null; the click listeners attached in inject stay on the
   * views.
   */
  public static void reset(ExchangeActivity target) {
    target.mTitle = null;
    target.mheaderPic = null;
    target.mGoodsName = null;
    target.mGoodsIntroduce = null;
    target.mPhone = null;
    target.mPhoneHint = null;
    target.mPhoneFunction = null;
    target.mNameUp = null;
    target.mNameLow = null;
    target.mPhoneUp = null;
    target.mPhoneLow = null;
    target.mAddressUp = null;
    target.mAddressLow = null;
    target.mAddressFunction = null;
    target.mPoint = null;
    target.mExchange = null;
    target.mContentView = null;
    target.vBottomUsersLayout = null;
    target.vBottomUsersLayoutParent = null;
  }
}
