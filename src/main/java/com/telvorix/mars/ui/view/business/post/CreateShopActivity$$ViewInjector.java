/*
 * Binds each view of the shop-creation screen to its field on a CreateShopActivity and routes
 * clicks to one handler. inject looks up every view by resource id through the Finder and casts it
 * to the field's declared type. For views that carry a click binding, it also installs a listener
 * that passes the clicked view to target.onClick, which then switches on the view id. reset nulls
 * the same fields again, so the activity keeps no view references after teardown. inject has to
 * run after the layout is set, or the required lookups fail.
 */
package com.telvorix.mars.ui.view.business.post;

import android.view.View;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class CreateShopActivity$$ViewInjector {
  /**
   * source is the object the Finder searches for each id. When the activity calls
   * ButterKnife.inject(this), the target and the source are the same activity.
   */
  public static void inject(final ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.post.CreateShopActivity target, Object source) {
    // Scratch holder reused for each lookup that also needs a listener, so the cast field and the
    // listener refer to the same view instance.
    View view;
    // The quoted description names the field and method this id feeds; it only appears in the
    // error the Finder raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.submit_shop, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = (android.widget.TextView) view;
    // Every listener in this method forwards to the same target.onClick. A view added here with a
    // click binding therefore also needs a matching case in that method's switch, or its tap falls
    // to the default and does nothing.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Fields without a click binding are assigned straight from the lookup without going through
    // the shared view variable.
    target.shopMap = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.add_shop_map, "field 'shopMap'");
    view = finder.findRequiredView(source, R.id.add_shop_location, "field 'shopLocation' and method 'onClick'");
    target.shopLocation = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.address = (android.widget.EditText) finder.findRequiredView(source, R.id.city_address_name, "field 'address'");
    view = finder.findRequiredView(source, R.id.et_select_category, "field 'selectCategory' and method 'onClick'");
    target.selectCategory = (android.widget.EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_name_delete, "field 'addressNameDelete' and method 'onClick'");
    target.addressNameDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_city_delete, "field 'shopCityDelete' and method 'onClick'");
    target.shopCityDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_city_address_delete, "field 'shopCityAddressDetele' and method 'onClick'");
    target.shopCityAddressDetele = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_phone_delete, "field 'shopPhoneDelete' and method 'onClick'");
    target.shopPhoneDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_hours_delete, "field 'shopHoursDelete' and method 'onClick'");
    target.shopHoursDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_website_delete, "field 'shopWebsiteDelete' and method 'onClick'");
    target.shopWebsiteDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The map view is only bound here. The activity's initMap later reads this field to obtain the
    // map, so inject must finish before that call.
    target.mMapView = (com.baidu.mapapi.map.MapView) finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    // These edit fields get no listener here; the activity adds its text watchers and focus
    // listeners to them afterwards in initRecommendViews.
    view = finder.findRequiredView(source, R.id.shop_city, "field 'shopCity'");
    target.shopCity = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.shop_city_address, "field 'shopCityAddress'");
    target.shopCityAddress = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.shop_phone, "field 'shopPhone'");
    target.shopPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.shop_hours, "field 'shopHours'");
    target.shopHours = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.shop_website, "field 'shopWebsite'");
    target.shopWebsite = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.shop_detail, "field 'shopDetail'");
    target.shopDetail = (android.widget.LinearLayout) view;
    // The row is stored as addCityInformation although its id is add_shop_information. A tap on it
    // expands or collapses the optional phone, hours and website block.
    view = finder.findRequiredView(source, R.id.add_shop_information, "field 'addCityInformation' and method 'onClick'");
    target.addCityInformation = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.shopInformation = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.shop_information, "field 'shopInformation'");
    view = finder.findRequiredView(source, R.id.shop_information_detail, "field 'shopInformationDetail'");
    target.shopInformationDetail = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tx_shop_information, "field 'txShopInformation'");
    target.txShopInformation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.create_shop_scroll, "field 'scrollShop'");
    target.scrollShop = (android.widget.ScrollView) view;
    // The back button has no field; only its listener is installed, so reset has nothing to clear
    // for it.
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
  }
  /**
   * Clears each field that inject set, in the same order. The listeners stay attached to the views
   * themselves, and any code reading these fields afterwards sees null.
   */
  public static void reset(com.telvorix.mars.ui.view.business.post.CreateShopActivity target) {
    target.mSubmit = null;
    target.shopMap = null;
    target.shopLocation = null;
    target.address = null;
    target.selectCategory = null;
    target.addressNameDelete = null;
    target.shopCityDelete = null;
    target.shopCityAddressDetele = null;
    target.shopPhoneDelete = null;
    target.shopHoursDelete = null;
    target.shopWebsiteDelete = null;
    target.mMapView = null;
    target.shopCity = null;
    target.shopCityAddress = null;
    target.shopPhone = null;
    target.shopHours = null;
    target.shopWebsite = null;
    target.shopDetail = null;
    target.addCityInformation = null;
    target.shopInformation = null;
    target.shopInformationDetail = null;
    target.txShopInformation = null;
    target.scrollShop = null;
  }
}
