/*
 * Lets the user pick a store or activity address on a map. onCreate centres the map on the stored
 * coordinates or geocodes the stored city name, and onResume starts the location client and
 * listens for finished map moves. Each finished move, location fix or picker result
 * reverse-geocodes the map centre into mAddress and mCity. targetCenter, currentLat/currentLng and
 * the stored location preferences are shared across callbacks and read in that order of
 * preference. On confirm, the screen either returns address, location, city and map level as an
 * Activity result, or, in activity mode, first looks up a city id and then opens the activity
 * editor.
 */
package com.telvorix.mars.ui.view.business.post;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.domain.interactor.system.GetCityInfoUseCase;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.city.CityAddressActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.BaiduMapUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

//发布或编辑门店 地址确认页面
public class CreateShopAddressActivity extends BaseActivity implements TextView.OnEditorActionListener, OnGetGeoCoderResultListener, View.OnClickListener {
    /**
     * Request code for the city/address picker; onActivityResult only handles this code.
     */
    private static final int REQUEST_CITY = 1;
    /**
     * Extra key for the mode flag; true switches the screen to activity mode, which shows an
     * editable address row and hands off to the activity editor instead of returning a result.
     */
    private static final String EXTRA_BOOLEAN_IS_ACTIVITY = "extra_boolean_is_activity";
    /**
     * Read from the Intent in onCreate, so each instance keeps the mode it was started with.
     */
    private boolean isActivity = false;
    /**
     * Public keys shared by the start Intent and the result Intent built in finishWithData, so
     * callers read the result with the same constants.
     */
    public static final String EXTRA_STRING_ADDRESS = "extra_string_address";
    public static final String EXTRA_PARCELABLE_LOCATION = "extra_parcelable_location";
    public static final String EXTRA_STRING_CITY = "extra_string_city";
    public static final String EXTRA_STRING_MAP_LEVEL = "extra_string_map_level";
    private MapView mMapView;
    private BaiduMap mBaiduMap = null;
    private EditText mLocationText;
    private ImageView mLocation;
    private LinearLayout mLLocation;
    /**
     * Location passed in by the caller; on the first location fix the map centres here instead of
     * on the device position, and it is written to preferences.
     */
    private LatLng mLastlocation;
    public MyLocationListener myListener = new MyLocationListener();
    LocationClient mLocClient;
    /**
     * Only the first location fix moves the map; later fixes only update the location dot and
     * currentLat/currentLng.
     */
    boolean isFirstLoc = true;
    /**
     * While true and mCityAddress is non-null, the next reverse-geocode result shows mCityAddress
     * instead of the geocoded address, and then clears this flag.
     */
    private boolean isFirstCenter = true;
    /**
     * Set on every finished map move and on the first fix; it is the first choice for the
     * coordinates sent on confirm.
     */
    private LatLng targetCenter;//最终地址位置
    /**
     * Stays 0 until a fix arrives; the checks in this class treat 0 or Double.MIN_VALUE in either
     * field as no fix.
     */
    protected double currentLat;
    protected double currentLng;
    private String mAddress;//具体位置
    private String mCity;
    /**
     * Starts as the address extra and is replaced by the picker's address.
     */
    private String mCityAddress;
    private GeoCoder mGeoCoder = null;
    /**
     * Filled from the same address extra as mCityAddress and passed on as the store name.
     */
    private String mActivityStoreName;
    /**
     * Set only when the city lookup returns a non-empty list, just before finishWithData runs.
     */
    private String mCityId;


    /**
     * The location extra is left out when null, so onCreate reads mLastlocation as null and the
     * first fix centres on the device position; needShowInfo becomes the isActivity mode flag.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String address,@Nullable LatLng location,boolean needShowInfo) {
        Intent startUp = new Intent(me, CreateShopAddressActivity.class);
        // Carried as an extra, so it only applies to the instance started with this Intent.
        startUp.putExtra(EXTRA_BOOLEAN_IS_ACTIVITY, needShowInfo);
        startUp.putExtra(EXTRA_STRING_ADDRESS, address);
        if (location != null) {
            startUp.putExtra(EXTRA_PARCELABLE_LOCATION, location);
        }
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_address);
        // Must run before switchCity, because the geocoder it calls is created inside initMap.
        initMap();
        // A missing stored location reads as 0; only a non-zero pair is used, otherwise the map
        // is geocoded to the stored city name.
        float latitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lat", 0);
        float longitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lon", 0);
        if (latitude != 0 && longitude != 0) {
            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        } else {
            String listName = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");
            // The city name is used as both city and address; the geocode result arrives in
            // onGetGeoCodeResult, which moves the map.
            switchCity(listName, listName);
        }

        mLocation = (ImageView) findViewById(R.id.map_location);
        mLocationText = (EditText) findViewById(R.id.tv_map_location);
        Drawable drawable = getResources().getDrawable(R.drawable.location_pen);
        // Keeps the drawable's size but draws it 20 px to the right and 15 px higher than its
        // natural place.
        drawable.setBounds(20, -15, drawable.getMinimumWidth()+20, drawable.getMinimumHeight()-15);
        mLocationText.setCompoundDrawables(null, null, drawable, null);
        mLocationText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand drawable; returning false lets the EditText still
                // handle the touch normally.
                Drawable drawable = mLocationText.getCompoundDrawables()[2];
                if(drawable != null && event.getAction() == MotionEvent.ACTION_UP ){
                    // The tap counts only inside the icon's strip at the right edge: with width
                    // 600, right padding 20 and icon width 40, x must exceed 540.
                    if(event.getX() > mLocationText.getWidth() - mLocationText.getPaddingRight()
                            - drawable.getIntrinsicWidth()){
                        mLocationText.requestFocus();
                    }
                }
                return false;
            }
        });
        mLLocation = (LinearLayout) findViewById(R.id.map_location_text);
        initHeader();
        initSearch();
        enterAnimator(mLocation);

        // Read after the views exist, because the address row's visibility below depends on the
        // mode and the address.
        Intent data = getIntent();
        if (data != null) {
            isActivity = data.getBooleanExtra(EXTRA_BOOLEAN_IS_ACTIVITY, false);
            mActivityStoreName = data.getStringExtra(EXTRA_STRING_ADDRESS);
            mCityAddress = data.getStringExtra(EXTRA_STRING_ADDRESS);
            mLastlocation = data.getParcelableExtra(EXTRA_PARCELABLE_LOCATION);
        }

        // Clearing isFirstCenter here means later reverse-geocode results overwrite the row with
        // the geocoded address rather than with mCityAddress.
        if (isActivity && data != null && !TextUtils.isEmpty(data.getStringExtra(EXTRA_STRING_ADDRESS))) {
            isFirstCenter = false;
            mLLocation.setVisibility(View.VISIBLE);
            mLocationText.setText(data.getStringExtra(EXTRA_STRING_ADDRESS));
        } else {
            mLLocation.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        //百度地图
        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        //去掉百度logo
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Hides every direct child of the map view that is an ImageView or ZoomControls.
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
        // 设置地图模式为：普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starting zoom 16; a picker result zooms to 14 instead.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        // The client is only created here; setMap starts it in onResume and onPause stops it.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // 初始化地理编码模块
        mGeoCoder = GeoCoder.newInstance();
        // 设置地理编码检索监听者
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    private void initSearch() {
        findViewById(R.id.search_input_layout).setOnClickListener(this);
    }

    /**
     * Centres the map on the current fix if there is one, otherwise on the stored coordinates,
     * which read as (0,0) when nothing was stored.
     */
    private void navigateTo() {
        LatLng ll;
        if (currentLat != 0 && currentLng != 0 && currentLat != Double.MIN_VALUE && currentLng != Double.MIN_VALUE) {
            ll = new LatLng(currentLat, currentLng);
        } else {
            float latitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lat", 0);
            float longitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lon", 0);
            ll = new LatLng(latitude, longitude);
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Runs on every onResume, so options are set again, the client restarts and the map-status
     * listener is replaced each time.
     */
    private void setMap() {
        if (this.mBaiduMap != null) {
            this.mBaiduMap.setMyLocationEnabled(true);
            // 设置定位参数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("gcj02");//返回的定位结果为gcj02坐标
            option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
            option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
            mLocClient.setLocOption(option);
            mLocClient.start();
            // Registers the listener that turns every finished map move into a reverse geocode.
            getMapCenter();
        }
    }

    /**
     * Only the finish callback does work: the new centre becomes targetCenter, and its address
     * arrives later in onGetReverseGeoCodeResult.
     */
    private void getMapCenter() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                if (mBaiduMap.getMapStatus() != null && mBaiduMap.getMapStatus().target != null) {
                    targetCenter = mBaiduMap.getMapStatus().target;
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(targetCenter));
                }
            }
        });

    }

    /**
     * Forward geocode by city and address text; onGetGeoCodeResult moves the map and
     * reverse-geocodes the found point.
     */
    private void switchCity(String cityName, String cityAddress) {
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(cityName);
        geoCodeOption.address(cityAddress);
        mGeoCoder.geocode(geoCodeOption);
    }

    /**
     * Handles a picker result. The picked point is converted from WGS-84 to GCJ-02 to match the
     * location client's gcj02 output. isFirstCenter is set so that the next reverse geocode shows
     * the picked address text. An empty address does nothing.
     */
    private void switchCity(String cityName, String cityAddress, LatLng location) {
        if (!TextUtils.isEmpty(cityAddress)) {
            LatLng cLocation = BaiduMapUtil.gps84ToGcj02(location.latitude, location.longitude);
            isFirstCenter = true;
            mCityAddress = cityAddress;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cLocation);
            // Zoom is set at once, then the centre animates; the finished move triggers the
            // reverse geocode.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Back cancels through finishWithData(true); confirm is wired below.
     */
    private void initHeader() {
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithData(true);
            }
        });
        TextView function = (TextView) findViewById(R.id.submit_shop);
        function.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        function.setText(R.string.sure);
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity mode needs a city id before it can finish. Coordinates come from
                // targetCenter, then the current fix, then stored preferences; if none exist a
                // toast is shown and the screen stays open. finishWithData uses the same order.
                if (isActivity) {
                    if (targetCenter != null) {
                        getCityInfo(CreateShopAddressActivity.this, targetCenter.longitude, targetCenter.latitude);
                    } else if (currentLat != 0 && currentLng != 0 && currentLat != Double.MIN_VALUE && currentLng != Double.MIN_VALUE) {
                        getCityInfo(CreateShopAddressActivity.this, currentLng, currentLat);
                    } else {
                        float latitude = SharedPrefUtil.instance(CreateShopAddressActivity.this).getFloat("shared_pref_key_location_lat", 0);
                        float longitude = SharedPrefUtil.instance(CreateShopAddressActivity.this).getFloat("shared_pref_key_location_lon", 0);
                        if (latitude != 0 && longitude != 0) {
                            getCityInfo(CreateShopAddressActivity.this, longitude, latitude);
                        } else {
                            CustomToast.makeText(CreateShopAddressActivity.this, getResources().getString(R.string.activity_address_no_location), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    finishWithData(false);
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(R.string.create_shop_address_title);
        findViewById(R.id.map_float_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo();
            }
        });
    }

    /**
     * Sends the coordinates as strings and keeps the first returned city's id; errors are left to
     * DefaultErrorSubscriber, so the screen stays open.
     */
    private void getCityInfo(Context context, double longitude, double latitude) {
        GetCityInfoUseCase info = new GetCityInfoUseCase();
        info.setLongitude(String.valueOf(longitude));
        info.setLatitude(String.valueOf(latitude));
        info.subscribe(new DefaultErrorSubscriber<List<CityInfoEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(List<CityInfoEntity> cities) {
                super.onNext(cities);
                // An empty or null list leaves mCityId unset and shows a toast instead of
                // finishing.
                if (cities != null && cities.size() > 0) {
                    mCityId = cities.get(0).getId();
                    finishWithData(false);
                } else {
                    CustomToast.makeText(CreateShopAddressActivity.this, getResources().getString(R.string.activity_address_no), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Measures the view with unspecified specs, then moves it up by half its measured height over
     * 30 ms.
     */
    private void enterAnimator(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationY", 0 , -height / 2);
        animator.setDuration(30);
        animator.start();
    }

    /**
     * On success the map animates to the point and reverse-geocodes it to fill mAddress and mCity.
     * On failure mCity falls back to the stored location city name.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && geoCodeResult.getLocation() != null) {
            LatLng latlng = geoCodeResult.getLocation();
            // 移动到某经纬度
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
        } else {
            mCity = SharedPrefUtil.instance(this).getString("shared_pref_key_location_city_name", "");
        }
    }

    /**
     * Only successful results with a non-empty address are used; any other result leaves mAddress
     * and mCity as they were.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && !TextUtils.isEmpty(result.getAddress())) {
            // One-shot branch: the first result after a picked or incoming address keeps that text
            // and takes only the city from the geocoder.
            if (isFirstCenter && mCityAddress != null) {
                //如果是地址选择出来进来的，第一个中心点地址为选中地址
                mAddress = mCityAddress;
                if (isActivity && !TextUtils.isEmpty(mAddress)) {
                    mLLocation.setVisibility(View.VISIBLE);
                    mLocationText.setText(mAddress);
                } else {
                    mLLocation.setVisibility(View.GONE);
                }
                if (result.getAddressDetail() != null) {
                    mCity = result.getAddressDetail().city;
                }
                isFirstCenter = false;
            } else {
                //通过移动中心点选出来的地址
                mAddress = result.getAddress();
                if (isActivity && !TextUtils.isEmpty(mAddress)) {
                    mLLocation.setVisibility(View.VISIBLE);
                    mLocationText.setText(mAddress);
                } else {
                    mLLocation.setVisibility(View.GONE);
                }
                if (result.getAddressDetail() != null) {
                    mCity = result.getAddressDetail().city;
                }
            }
        }
    }

    /**
     * 定位监听，收到新位置时更新地图上的当前位置
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Called for every fix, which is about every 5000 ms while the client runs; each fix
         * updates the dot and currentLat/currentLng.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())//存放返回的定位精度数据
                    .direction(100)
                    .latitude(location.getLatitude())//存放返回的纬度数据
                    .longitude(location.getLongitude())//存放返回的经度数据
                    .build();
            mBaiduMap.setMyLocationData(locData);
            currentLat = location.getLatitude();
            currentLng = location.getLongitude();
            // From here on the code runs once per isFirstLoc cycle; that flag is never reset in
            // this class.
            if (isFirstLoc) {
                isFirstLoc = false;
                // 传入的位置
                if (mLastlocation != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLastlocation);
                    mBaiduMap.animateMapStatus(u);
                    // Persisting the point gives later onCreate, navigateTo and confirm fallbacks
                    // a location. This branch sets neither targetCenter nor a reverse geocode
                    // directly.
                    saveLocation(mLastlocation.latitude, mLastlocation.longitude);
                } else {
                    // 定位到当前位置
                    LatLng ll;
                    // currentLat/currentLng were just copied from this fix, so the stored fallback
                    // is used only when the fix itself reports 0 or Double.MIN_VALUE.
                    if (currentLat != 0 && currentLng != 0 && currentLat != Double.MIN_VALUE && currentLng != Double.MIN_VALUE) {
                        ll = new LatLng(location.getLatitude(), location.getLongitude());
                    } else {
                        float latitude = SharedPrefUtil.instance(CreateShopAddressActivity.this).getFloat("shared_pref_key_location_lat", 0);
                        float longitude = SharedPrefUtil.instance(CreateShopAddressActivity.this).getFloat("shared_pref_key_location_lon", 0);
                        // The toast warns that no location exists, but the map still centres on
                        // the stored values, (0,0) if none were saved.
                        if (latitude == 0 || longitude == 0) {
                            CustomToast.makeText(CreateShopAddressActivity.this, getResources().getString(R.string.activity_address_no_location), Toast.LENGTH_SHORT).show();
                        }
                        ll = new LatLng(latitude, longitude);
                    }
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    saveLocation(ll.latitude, ll.longitude);
                    // Setting targetCenter lets confirm work even if the user never pans the map.
                    targetCenter = ll;
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(targetCenter));
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_input_layout:
                // The picker gets the current fix narrowed to float; the result comes back to
                // onActivityResult as REQUEST_CITY.
                Intent createAddress = CityAddressActivity.getStartUpIntent(v.getContext(), false, (float) currentLat, (float) currentLng);
                startActivityForResult(createAddress, REQUEST_CITY);
                break;
            default:
        }
    }

    /**
     * Stored as float, about seven significant digits, so a longitude like 116.397128 keeps
     * roughly five decimal places.
     */
    private void saveLocation(double latitude, double longitude) {
        SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lat", (float) latitude);
        SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lon", (float) longitude);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 地图 生命周期
        mMapView.onResume();
        // 设置地图
        setMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时//执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        // Pairs with mLocClient.start() in setMap, so no fixes arrive while paused.
        mLocClient.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    /**
     * Only RESULT_OK for REQUEST_CITY is handled; the picker returns name, address and location
     * under the select_city_* keys.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY:
                    if (data != null) {
                        String cityName = data.getStringExtra("select_city_name");
                        String cityAddress = data.getStringExtra("select_city_address");
                        LatLng location = data.getParcelableExtra("select_city_location");
                        CreateShopAddressActivity.this.switchCity(cityName, cityAddress, location);
                    }
                    break;
                default:

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when all three objects exist; any exception during it is printed and
        // not rethrown.
        if (mLocClient != null && mBaiduMap != null && mMapView != null) {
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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true, marking every editor action as handled.
        return true;
    }


    /**
     * isCancel chooses between RESULT_CANCELED and RESULT_OK in picker mode; in activity mode a
     * cancel just closes the screen.
     */
    private void finishWithData(boolean isCancel) {
        Intent data = new Intent();
        if (isActivity) {
            if (isCancel) {
                quitNoAnim();
            } else {
                ActivityDetailEntity activityDetailEntity = new ActivityDetailEntity();
                // The address comes from the edit text, so the user's own edits override the
                // geocoded address.
                if (!TextUtils.isEmpty(mLocationText.getText().toString())) {
                    activityDetailEntity.setAddress(mLocationText.getText().toString());
                }
                activityDetailEntity.setCityId(mCityId);
                // Coordinate order: targetCenter, then the current fix, then stored preferences.
                if (targetCenter != null) {
                    activityDetailEntity.setLatitude(String.valueOf(targetCenter.latitude));
                    activityDetailEntity.setLongitude(String.valueOf(targetCenter.longitude));
                } else if (currentLat != 0 && currentLng != 0 && currentLat != Double.MIN_VALUE && currentLng != Double.MIN_VALUE) {
                    activityDetailEntity.setLatitude(String.valueOf(currentLat));
                    activityDetailEntity.setLongitude(String.valueOf(currentLng));
                } else {
                    float latitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lat", 0);
                    float longitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lon", 0);
                    if (latitude != 0 && longitude != 0) {
                        activityDetailEntity.setLatitude(String.valueOf(latitude));
                        activityDetailEntity.setLongitude(String.valueOf(longitude));
                    } else {
                        CustomToast.makeText(this, getResources().getString(R.string.activity_address_no_location), Toast.LENGTH_SHORT).show();
                        // Returning here keeps the screen open, and the editor is not started.
                        return;
                    }
                }
                // The store name is the address extra read in onCreate, not the address chosen on
                // the map.
                activityDetailEntity.setStoreName(mActivityStoreName);
                Intent createAddress = EditActivitiesMainActivity.getStartUpIntent(this, activityDetailEntity, null);
                startActivity(createAddress);
                quitNoAnim();
            }
        } else {
            // Picker mode: address, location and city are added only when known, so callers must
            // handle each of them being absent.
            if (!TextUtils.isEmpty(mAddress)) {
                data.putExtra(EXTRA_STRING_ADDRESS, mAddress);
            }
            if (targetCenter != null) {
                data.putExtra(EXTRA_PARCELABLE_LOCATION, targetCenter);
            }

            if (!TextUtils.isEmpty(mCity)) {
                data.putExtra(EXTRA_STRING_CITY, mCity);
            }

            // The current zoom level is stored as an int under EXTRA_STRING_MAP_LEVEL.
            int level = mMapView.getMapLevel();
            data.putExtra(EXTRA_STRING_MAP_LEVEL, level);

            setResult(isCancel ? RESULT_CANCELED : RESULT_OK, data);
            quitNoAnim();
        }
    }

}
