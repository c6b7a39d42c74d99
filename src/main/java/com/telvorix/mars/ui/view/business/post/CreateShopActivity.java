/*
 * Screen for recommending or creating a shop. It collects a name, category, city and address, plus
 * optional phone, hours and website, then hands the form to a presenter. onCreate binds the views
 * and creates the presenter, then reads whether the screen was opened for a store comment or a
 * recommendation. It then installs input limits and watchers and prepares a non-interactive map
 * with a location client that onResume starts. Text watchers, focus changes and onActivityResult
 * drive the submit color and the clear icons from the same field checks. A location returned by
 * the address picker is required before a submit tap sends anything.
 */
package com.telvorix.mars.ui.view.business.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.category.CategoryActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.BaiduMapUtil;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.UmengAgent;

public class CreateShopActivity extends BaseActivity implements
		CreateShopContract.View, View.OnFocusChangeListener {

	/**
	 * Intent extra key holding the comment type; when the extra is absent, onCreate falls back to
	 * COMMENT_TYPE_STORE.
	 */
	private static final String COMMENT_TYPE = "COMMENT_TYPE";
	private static final int COMMENT_TYPE_STORE = 0;
	private static final int COMMENT_TYPE_RECOMMEND = 1;

	/**
	 * Character limit passed to the LengthFilter on the shop name field, address.
	 */
	private static final int MAX_CITY_TEXT_SIZE = 80;

	/**
	 * Request codes that onActivityResult uses to tell a category pick from a map pick.
	 */
	private static final int REQUEST_CATEGORY = 1;
	private static final int REQUEST_MAP = 2;

	@InjectView(R.id.submit_shop)
	TextView mSubmit;
	@InjectView(R.id.add_shop_map)
	RelativeLayout shopMap;
	@InjectView(R.id.add_shop_location)
	RelativeLayout shopLocation;
	@InjectView(R.id.city_address_name)
	EditText address;
	@InjectView(R.id.et_select_category)
	EditText selectCategory;
	@InjectView(R.id.address_name_delete)
	ImageView addressNameDelete;
	@InjectView(R.id.shop_city_delete)
	ImageView shopCityDelete;
	@InjectView(R.id.shop_city_address_delete)
	ImageView shopCityAddressDetele;
	@InjectView(R.id.shop_phone_delete)
	ImageView shopPhoneDelete;
	@InjectView(R.id.shop_hours_delete)
	ImageView shopHoursDelete;
	@InjectView(R.id.shop_website_delete)
	ImageView shopWebsiteDelete;
	@InjectView(R.id.map_view)
	MapView mMapView;
	@InjectView(R.id.shop_city)
	EditText shopCity;
	@InjectView(R.id.shop_city_address)
	EditText shopCityAddress;
	@InjectView(R.id.shop_phone)
	EditText shopPhone;
	@InjectView(R.id.shop_hours)
	EditText shopHours;
	@InjectView(R.id.shop_website)
	EditText shopWebsite;
	@InjectView(R.id.shop_detail)
	LinearLayout shopDetail;
	@InjectView(R.id.add_shop_information)
	RelativeLayout addCityInformation;
	@InjectView(R.id.shop_information)
	RelativeLayout shopInformation;
	@InjectView(R.id.shop_information_detail)
	LinearLayout shopInformationDetail;
	@InjectView(R.id.tx_shop_information)
	TextView txShopInformation;
	@InjectView(R.id.create_shop_scroll)
	ScrollView scrollShop;

	/**
	 * Starts in store mode; only getRecommendStartUpIntent sets the recommendation type. The type
	 * only changes the title and button labels of the quit dialog.
	 */
	private int mCommentType = COMMENT_TYPE_STORE;

	private BaiduMap mBaiduMap = null;
	private CreateShopContract.Presenter mPresenter;
	/**
	 * Category name and tag id come from the category screen's result. mTagId is sent on submit
	 * and passed back to the category screen the next time it opens.
	 */
	private String mCategory;
	private String mTagId;
	LocationClient mLocClient;
	/**
	 * Location, address and city come from the last map-picker result that had a non-empty
	 * address. Submit converts only a copy of mLocation, so this field stays as the picker
	 * returned it.
	 */
	private LatLng mLocation;
	private String mAddress;
	private String mCity;

	/**
	 * One instance is registered in initMap and unregistered in onDestroy; the same object must be
	 * used for both calls.
	 */
	public MyLocationListener myListener = new MyLocationListener();

	/**
	 * The only factory shown that adds the type extra, putting the screen in recommendation mode.
	 */
	public static Intent getRecommendStartUpIntent(@Nullable Context context) {
		Intent startUp = new Intent(context, CreateShopActivity.class);
		startUp.putExtra(COMMENT_TYPE, COMMENT_TYPE_RECOMMEND);
		return startUp;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shop);
		// Binding has to precede initRecommendViews and initMap, because both dereference the
		// injected fields.
		ButterKnife.inject(this);
		// The returned object is not kept; mPresenter is assigned only through setPresenter.
		new CreateShopPresenter(this);
		Intent data = getIntent();
		if (data != null) {
			mCommentType = data.getIntExtra(COMMENT_TYPE, COMMENT_TYPE_STORE);
		}
		initRecommendViews();
		initMap();
	}

	private void initRecommendViews() {
		// Each field gets a single LengthFilter with its own limit: city 20, address 100, phone
		// 15, hours and website 200, name MAX_CITY_TEXT_SIZE. setFilters replaces any filters
		// declared in the layout.
		shopCity.setFilters(new InputFilter[] { new LengthFilter(20, this) });
		shopCityAddress
				.setFilters(new InputFilter[] { new LengthFilter(100, this) });
		shopPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		shopPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		shopPhone
				.setFilters(new InputFilter[] { new LengthFilter(15, this) });
		// Hours uses the same text-with-URI input type as the website field.
		shopHours.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		shopHours.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		shopHours
				.setFilters(new InputFilter[] { new LengthFilter(200, this) });
		shopWebsite.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		shopWebsite.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		shopWebsite
				.setFilters(new InputFilter[] { new LengthFilter(200, this) });
		address.setFilters(new InputFilter[] { new LengthFilter(MAX_CITY_TEXT_SIZE, this) });
		// The clear icon shows only while the name has text and focus. The submit color is
		// recomputed from all four required fields on every edit, so typing a name while the city
		// is still empty keeps the unselected color.
		address.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0 && address.hasFocus()) {
					addressNameDelete.setVisibility(View.VISIBLE);
				} else {
					addressNameDelete.setVisibility(View.GONE);
				}
				if (isNeedChangeColor()) {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_selected_color));
				} else {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_unselected));
				}
			}
		});
		// The focus listener handles a case the watcher never sees: focus leaving a non-empty
		// field has to hide the icon even though no text changed.
		address.setOnFocusChangeListener(this);

		shopCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0 && shopCity.hasFocus()) {
					shopCityDelete.setVisibility(View.VISIBLE);
				} else {
					shopCityDelete.setVisibility(View.GONE);
				}
				if (isNeedChangeColor()) {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_selected_color));
				} else {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_unselected));
				}
			}
		});
		shopCity.setOnFocusChangeListener(this);

		shopCityAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0 && shopCityAddress.hasFocus()) {
					shopCityAddressDetele.setVisibility(View.VISIBLE);
				} else {
					shopCityAddressDetele.setVisibility(View.GONE);
				}
				if (isNeedChangeColor()) {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_selected_color));
				} else {
					mSubmit.setTextColor(getResources().getColor(
							R.color.secondary_unselected));
				}
			}
		});
		shopCityAddress.setOnFocusChangeListener(this);

		// Unlike the required fields, the optional phone, hours and website watchers show the
		// clear icon for any non-empty text regardless of focus, and they leave the submit color
		// alone.
		shopPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0) {
					shopPhoneDelete.setVisibility(View.VISIBLE);
				} else {
					shopPhoneDelete.setVisibility(View.GONE);
				}
			}
		});
		shopPhone.setOnFocusChangeListener(this);

		shopHours.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0) {
					shopHoursDelete.setVisibility(View.VISIBLE);
				} else {
					shopHoursDelete.setVisibility(View.GONE);
				}
			}
		});
		shopHours.setOnFocusChangeListener(this);

		shopWebsite.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if (content.length() > 0) {
					shopWebsiteDelete.setVisibility(View.VISIBLE);
				} else {
					shopWebsiteDelete.setVisibility(View.GONE);
				}
			}
		});
		shopWebsite.setOnFocusChangeListener(this);
	}

	/**
	 * True only when name, city, address and category each hold non-whitespace text, so a field
	 * with only spaces counts as empty. mLocation is not part of this check.
	 */
	private boolean isNeedChangeColor() {
		return address.getText().toString().trim().length() > 0
				&& shopCity.getText().toString().trim().length() > 0
				&& shopCityAddress.getText().toString().trim().length() > 0
				&& selectCategory.getText().toString().trim().length() > 0;

	}

	/**
	 * Disables every gesture and hides the zoom and scale controls, so the map is a static preview
	 * whose taps only reach the listener set in addMark. The loop hides any ImageView or
	 * ZoomControls child the MapView holds at this point. The location client is created and
	 * registered here but not started.
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		UiSettings uiSettings = mBaiduMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setScrollGesturesEnabled(false);
		uiSettings.setZoomGesturesEnabled(false);
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMap();
	}

	/**
	 * Runs on every resume, so the options are rebuilt and the client started again each time. It
	 * requests gcj02 coordinates with address and device direction, using a 5000 ms scan span in
	 * high-accuracy mode.
	 */
	private void setMap() {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(true);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("gcj02"); // 设置坐标类型
			option.setScanSpan(5000);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns early if any of the three was never set. Otherwise the listener is unregistered
	 * before the client stops, so no fix reaches a destroyed map. Any exception during teardown is
	 * printed and swallowed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient == null || mBaiduMap == null || mMapView == null) {
			return;
		} else {
			try {
				mLocClient.unRegisterLocationListener(myListener);
				mLocClient.stop();
				mBaiduMap.setMyLocationEnabled(false);
				mMapView.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showError(String msg) {
		showShortToast(msg);
	}

	@Override
	public void showLoading(boolean isShow) {
	}

	/**
	 * The success argument is not read. A fixed resource message is shown, an analytics event is
	 * logged, and the screen closes.
	 */
	@Override
	public void setContent(String success) {
		CustomToast.makeText(this, R.string.exchange_success,
				Toast.LENGTH_SHORT).show();
		UmengAgent.MobclickAgentEvent(CreateShopActivity.this,
				"MRS_RECOMMEND_STORE_SUC", "", new Object[] { "ENTRY", 1 });
		finish();
	}

	/**
	 * Registered only on the six EditTexts in initRecommendViews, which is what makes this cast
	 * hold. Unlike the watchers, it trims before testing, so a field holding only spaces hides its
	 * icon on focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText t = (EditText) v;
		switch (t.getId()) {
		case R.id.city_address_name:
			if (hasFocus && address.getText().toString().trim().length() > 0) {
				addressNameDelete.setVisibility(View.VISIBLE);
			} else {
				addressNameDelete.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_city:
			if (hasFocus && shopCity.getText().toString().trim().length() > 0) {
				shopCityDelete.setVisibility(View.VISIBLE);
			} else {
				shopCityDelete.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_city_address:
			if (hasFocus
					&& shopCityAddress.getText().toString().trim().length() > 0) {
				shopCityAddressDetele.setVisibility(View.VISIBLE);
			} else {
				shopCityAddressDetele.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_phone:
			if (hasFocus && shopPhone.getText().toString().trim().length() > 0) {
				shopPhoneDelete.setVisibility(View.VISIBLE);
			} else {
				shopPhoneDelete.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_hours:
			if (hasFocus && shopHours.getText().toString().trim().length() > 0) {
				shopHoursDelete.setVisibility(View.VISIBLE);
			} else {
				shopHoursDelete.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_website:
			if (hasFocus
					&& shopWebsite.getText().toString().trim().length() > 0) {
				shopWebsiteDelete.setVisibility(View.VISIBLE);
			} else {
				shopWebsiteDelete.setVisibility(View.GONE);
			}
			break;
		}
	}

	@OnClick({ R.id.action_back, R.id.submit_shop, R.id.et_select_category,
			R.id.add_shop_location, R.id.shop_city_delete,
			R.id.shop_city_address_delete, R.id.add_shop_information,
			R.id.shop_phone_delete, R.id.shop_hours_delete,
			R.id.shop_website_delete, R.id.address_name_delete })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			if (isContentChanged()) {
				showQuitDialog();
			} else {
				quitNoAnim();
			}
			break;
		case R.id.submit_shop:
			// Drops repeated taps on submit that come in quick succession, keyed by its id.
			if (ButtonUtils.isFastDoubleClick(R.id.submit_shop)) {
				return;
			}
			// Shows a toast for the first missing required field and stops without sending.
			if (!isNecessaryInputDone(true)) {
				return;
			}
			// When no location has been picked, nothing is sent and no message is shown.
			if (mLocation != null) {
				// Only the sent copy is converted; mLocation keeps the picked point for a later
				// submit and the map picker. Coordinates are narrowed to float before submitting.
				LatLng location = BaiduMapUtil.gcjToGps84(mLocation.latitude,
						mLocation.longitude);
				// A visible shopInformation row means the optional block is collapsed, so phone,
				// hours and website are sent as null. When the block is expanded, their trimmed
				// text is sent, which may be empty strings. The 0 argument is the same in both
				// branches.
				if (shopInformation.getVisibility() == View.VISIBLE) {
					mPresenter
							.submitData(
									address.getText().toString().trim(),
									mTagId,
									(float) location.longitude,
									(float) location.latitude,
									shopCity.getText().toString().trim(),
									0,
									shopCityAddress.getText().toString().trim(),
									null, null, null);
				} else {
					mPresenter
							.submitData(
									address.getText().toString().trim(),
									mTagId,
									(float) location.longitude,
									(float) location.latitude,
									shopCity.getText().toString().trim(),
									0,
									shopCityAddress.getText().toString().trim(),
									shopPhone.getText().toString().trim(),
									shopHours.getText().toString().trim(),
									shopWebsite.getText().toString().trim());
				}
			}
			break;
		case R.id.et_select_category:
			// Passes 1 and the current tag id to the category screen; the result returns under
			// REQUEST_CATEGORY.
			Intent intent = CategoryActivity.getStartUpIntent(this,
					1, mTagId);
			startActivityForResult(intent, REQUEST_CATEGORY);
			break;
		case R.id.add_shop_location:
			// Null address and location open the picker with nothing preset; the map click in
			// addMark reopens it with the current values.
			Intent createAddress = CreateShopAddressActivity.getStartUpIntent(
					v.getContext(), null, null, false);
			startActivityForResult(createAddress, REQUEST_MAP);
			break;
		case R.id.shop_city_delete:
			// setText("") fires the field's watcher, which also recomputes the submit color.
			shopCity.setText("");
			shopCityDelete.setVisibility(View.GONE);
			break;
		case R.id.shop_city_address_delete:
			shopCityAddress.setText("");
			shopCityAddressDetele.setVisibility(View.GONE);
			break;
		case R.id.add_shop_information:
			// Flips between the collapsed row and the detail block and swaps the arrow icon.
			// setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
			// variant, draws nothing for a drawable with empty bounds.
			Drawable drawable = null;
			if (shopInformation.getVisibility() == View.VISIBLE) {
				shopInformation.setVisibility(View.GONE);
				shopInformationDetail.setVisibility(View.VISIBLE);
				drawable = getResources().getDrawable(R.drawable.shop_up);
			} else {
				shopInformation.setVisibility(View.VISIBLE);
				shopInformationDetail.setVisibility(View.GONE);
				drawable = getResources().getDrawable(R.drawable.up);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txShopInformation.setCompoundDrawables(null, null, drawable, null);
			txShopInformation.setCompoundDrawablePadding(5);
			break;
		case R.id.shop_phone_delete:
			shopPhone.setText("");
			shopPhoneDelete.setVisibility(View.GONE);
			break;
		case R.id.shop_hours_delete:
			shopHours.setText("");
			shopHoursDelete.setVisibility(View.GONE);
			break;
		case R.id.shop_website_delete:
			shopWebsite.setText("");
			shopWebsiteDelete.setVisibility(View.GONE);
			break;
		case R.id.address_name_delete:
			address.setText("");
			addressNameDelete.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks name, category, city and address in that order and reports only the first gap. For
	 * example, an empty name and an empty city yield only the name hint. For city and address, the
	 * hint depends on whether the map preview is shown, which happens once a location has been
	 * picked. With isToast false the check returns silently.
	 */
	private boolean isNecessaryInputDone(boolean isToast) {

		if (address.getText().toString().trim().length() <= 0) {
			if (isToast) {
				showLongToast(R.string.comment_cityaddress_hint);
			}
		} else if (selectCategory.getText().toString().trim().length() <= 0) {
			if (isToast) {
				showLongToast(R.string.comment_category_hint);
			}
		} else if (shopCity.getText().toString().trim().length() <= 0) {
			if (isToast) {
				if (shopMap.getVisibility() == View.VISIBLE) {
					showLongToast(R.string.shop_city_hine);
				} else {
					showLongToast(R.string.comment_address_hint);
				}
			}
		} else if (shopCityAddress.getText().toString().trim().length() <= 0) {
			if (isToast) {
				if (shopMap.getVisibility() == View.VISIBLE) {
					showLongToast(R.string.shop_city_address_hine);
				} else {
					showLongToast(R.string.comment_address_hint);
				}
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Only the four required fields count, so a form with just the phone filled quits with no
	 * dialog.
	 */
	private boolean isContentChanged() {
		return address.getText().toString().trim().length() > 0
				|| selectCategory.getText().toString().trim().length() > 0
				|| shopCity.getText().toString().trim().length() > 0
				|| shopCityAddress.getText().toString().trim().length() > 0;
	}

	/**
	 * Store mode keeps the sure and cancel labels. Recommend mode shows give-up as the positive
	 * button and continue as the negative one. The positive button quits without animation; the
	 * negative one only dismisses the dialog.
	 */
	private void showQuitDialog() {
		String pos = getString(R.string.sure);
		String neg = getString(R.string.cancel);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (mCommentType == COMMENT_TYPE_STORE) {
			dialog.setTitle(getString(R.string.exist_comment));
		} else if (COMMENT_TYPE_RECOMMEND == mCommentType) {
			dialog.setTitle(getString(R.string.exit_recommand));
			neg = getString(R.string.text_continue);
			pos = getString(R.string.text_giveup);
		}
		dialog.setPositiveButton(pos, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quitNoAnim();
			}
		});
		dialog.setNegativeButton(neg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored for both request codes.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CATEGORY:
				if (data != null) {
					mCategory = data
							.getStringExtra("select_tag_name");
					mTagId = data
							.getStringExtra("select_tag_id");
					// selectCategory has no text watcher, so the submit color has to be recomputed
					// here by hand.
					selectCategory.setText(mCategory);
					if (isNeedChangeColor()) {
						mSubmit.setTextColor(getResources().getColor(
								R.color.secondary_selected_color));
					} else {
						mSubmit.setTextColor(getResources().getColor(
								R.color.secondary_unselected));
					}
				}
				break;
			case REQUEST_MAP:
				if (data != null) {
					// Address, location and city are replaced together only when the returned
					// address is non-empty. Otherwise the earlier values stay, so a blank return
					// after a good pick redraws the earlier point.
					if (!TextUtils.isEmpty(data
							.getStringExtra("extra_string_address"))) {
						mAddress = data
								.getStringExtra("extra_string_address");
						mLocation = data
								.getParcelableExtra("extra_parcelable_location");
						mCity = data
								.getStringExtra("extra_string_city");
					}
					// Defaults to 17 when the picker returns no map level.
					int mapLevel = data.getIntExtra(
							"extra_string_map_level",
							17);
					// Needs both a location and a city. On the first successful pick, the location
					// row is swapped for the map and detail blocks.
					if (mLocation != null && mCity != null) {
						switchMap();
						// Filling city and address this way fires their watchers, which recompute
						// the submit color.
						shopCityAddress.setText(mAddress);
						shopCity.setText(mCity);
						addMark(mLocation, mapLevel);
					}
				}
				break;
			default:
				break;
			}

		}
	}

	private void switchMap() {
		shopLocation.setVisibility(View.GONE);
		shopMap.setVisibility(View.VISIBLE);
		shopDetail.setVisibility(View.VISIBLE);
	}

	private void addMark(LatLng location, int mapLevel) {
		// Clears earlier overlays so only one marker remains, then recenters on the point and adds
		// a non-flat marker there.
		mBaiduMap.clear();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(location);
		mBaiduMap.animateMapStatus(u);
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
				.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.shop_pitch)).flat(false)
				.position(location));
		// The listener is replaced on each pick. Because it reads mAddress and mLocation at tap
		// time, the picker reopens on the latest pick.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Intent createAddress = CreateShopAddressActivity
						.getStartUpIntent(CreateShopActivity.this, mAddress,
								mLocation, false);
				startActivityForResult(createAddress, REQUEST_MAP);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
	}

	@Override
	public void setPresenter(CreateShopContract.Presenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * 监听位置变化
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Feeds each fix to the map's my-location layer, using the fix radius as accuracy and a
		 * fixed direction of 100. Fixes that arrive with no map view are dropped. Only the
		 * location dot moves; mLocation and the marker stay as they are.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

		/**
		 * Required by the interface; hotspot state is ignored.
		 */
		@Override
		public void onConnectHotSpotMessage(String connectWifiMac,
				int hotSpotState) {

		}
	}
}
