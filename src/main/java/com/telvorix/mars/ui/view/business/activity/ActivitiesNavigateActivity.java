/*
 * Shows one destination on a Baidu map and hands route planning to an installed navigation app.
 * onCreate builds the map, reads the name, address and LatLng from the launching intent, sets the
 * title and places a marker. The info window with the name, address and a start button is built
 * lazily by navigateTo, which onResume calls, so it exists before any marker or map tap toggles it
 * through showInfoWindow. isShowInfoWindow records whether the window is on screen, and
 * mMapDestroyed, set in onDestroy, keeps a delayed show from touching a destroyed map.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

public class ActivitiesNavigateActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    public static final String EXTRA_STRING_NAME = "extra_string_name";
    public static final String EXTRA_STRING_ADDRESS = "extra_string_address";
    public static final String EXTRA_PARCELABLE_LOCATION = "extra_parcelable_location";

    private MapView mMapView;
    private String mAddress;
    private String mName;
    private LatLng mlocation;
    private boolean isShowInfoWindow = false;
    private InfoWindow mInfoWindow;
    private BaiduMap mBaiduMap = null;
    protected double currentLat;
    protected double currentLng;
    LocationClient mLocClient;
    private GeoCoder mGeoCoder = null;
    private boolean mMapDestroyed = false;

    /**
     * Each extra is added only when its argument is non-null, so an omitted value reads back as
     * null in onCreate; onCreate dereferences the location directly, so callers are expected to
     * pass one.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String name, @Nullable String address, @Nullable LatLng location){
        Intent startUp = new Intent(me, ActivitiesNavigateActivity.class);
        if (name != null) {
            startUp.putExtra(EXTRA_STRING_NAME, name);
        }
        if (address != null) {
            startUp.putExtra(EXTRA_STRING_ADDRESS, address);
        }
        if (location != null) {
            startUp.putExtra(EXTRA_PARCELABLE_LOCATION, location);
        }
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_navi);
        initMap();
        Intent data = getIntent();
        if (data != null) {
            mAddress = data.getStringExtra(EXTRA_STRING_ADDRESS);
            mName = data.getStringExtra(EXTRA_STRING_NAME);
            mlocation = data.getParcelableExtra(EXTRA_PARCELABLE_LOCATION);
            // The destination is copied into currentLat and currentLng, which startToNavigate
            // sends as the route end and navigateTo checks before recentring the map.
            currentLat = mlocation.latitude;
            currentLng = mlocation.longitude;
        }
        // Both calls must come after the extras are read: initViews shows mName as the title, and
        // addOverLay places the marker at mlocation on the map that initMap set up.
        initViews();
        addOverLay();
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.map_detail);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Besides switching off the zoom and scale controls above, any direct ImageView or
        // ZoomControls child of the MapView is made invisible while still keeping its space.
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
        mGeoCoder = GeoCoder.newInstance();
        // Geocoding results come back to this activity's two callbacks, which are left empty.
        mGeoCoder.setOnGetGeoCodeResultListener(this);

    }

    /**
     * Runs once from onCreate, adding the destination marker and setting both click
     * listeners.
     */
    private void addOverLay(){
        // The marker sits at the destination, and a tap on it or anywhere on the map goes through
        // showInfoWindow, so either kind of tap flips the popup between shown and hidden.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.shop_pitch);
        OverlayOptions option = new MarkerOptions().position(mlocation).icon(bitmap);
        mBaiduMap.addOverlay(option);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showInfoWindow();
                return false;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                showInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    /**
     * Builds the popup once and caches it in mInfoWindow; the start button inside it calls
     * startToNavigate with the button's own context.
     */
    private void getInfoView(){
        View Info = getLayoutInflater().inflate(R.layout.view_mapnavi_infowindow, null);
        TextView name = (TextView) Info.findViewById(R.id.navi_name);
        name.setText(mName);
        TextView address = (TextView) Info.findViewById(R.id.navi_address);
        address.setText(mAddress);
        Info.findViewById(R.id.navi_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToNavigate(v.getContext());
            }
        });
        // The popup is anchored at the destination, and -20 is the vertical offset passed to
        // InfoWindow, shifting it away from that point.
        mInfoWindow = new InfoWindow(Info, mlocation, -20);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(mName);
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.start_navi).setOnClickListener(this);
    }

    /**
     * The origin comes from the last saved location in preferences and the destination from
     * currentLat and currentLng. If no location was saved, both origin values become "-180.0". The
     * first package checked wins when both apps are installed; with neither, only a toast is
     * shown.
     */
    private void startToNavigate(Context me) {
        String slon = String.valueOf(SharedPrefUtil.instance(me).getFloat("shared_pref_key_location_lon", -180));
        String slat = String.valueOf(SharedPrefUtil.instance(me).getFloat("shared_pref_key_location_lat", -180));
        String dlon = String.valueOf(currentLng);
        String dlat = String.valueOf(currentLat);
        if (MapBoxUtil.isInstallByRead("com.autonavi.minimap")) {
            MapBoxUtil.goToAutoNaviLinePlanActivity(me, slat, slon, "", dlat, dlon, mAddress);
        } else if (MapBoxUtil.isInstallByRead("com.baidu.BaiduMap")) {
            MapBoxUtil.goBDMapLinePlanActivity(me, slat, slon, "", dlat, dlon, mAddress);
        }
        else {
            showLongToast(R.string.install_map);
        }
    }

    @Override
    public void onClick(View v) {
        // The start_navi case calls navigateTo(false), which can show the popup but never hide it.
        switch (v.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.start_navi:
                navigateTo(false);
            default:
                break;
        }
    }

    /**
     * Builds the popup if needed, then, when both coordinates are non-zero, animates the map to
     * the destination and 600 ms later shows the popup if it is hidden. It hides the popup only
     * when isHideInfo is true, and both callers here pass false.
     */
    private void navigateTo(final boolean isHideInfo) {
        if (mInfoWindow == null) {
            getInfoView();
        }
        // A coordinate exactly 0 on either axis counts as missing, so a destination on the equator
        // or prime meridian skips the recentring and the popup.
        if ((currentLat != 0.00f) && (currentLng != 0.00f)) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLng(mlocation));
            // The 600 ms delay lets the camera animation run first; the runnable can fire after
            // the screen is gone, which is why it checks mMapDestroyed first.
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapDestroyed) {
                        return;
                    }
                    if (false == isShowInfoWindow) {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        isShowInfoWindow = true;
                    } else {
                        if (isHideInfo) {
                            mBaiduMap.hideInfoWindow();
                            isShowInfoWindow = false;
                        }
                    }
                }
            }, 600);
        }
    }

    /**
     * Toggles the popup. It depends on mInfoWindow having been built by the navigateTo call in
     * onResume.
     */
    private void showInfoWindow(){
        if (false == isShowInfoWindow) {
            mBaiduMap.showInfoWindow(mInfoWindow);
            isShowInfoWindow = true;
        } else {
            mBaiduMap.hideInfoWindow();
            isShowInfoWindow = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Every resume recentres the map on the destination and shows the popup if it is hidden.
        navigateTo(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the map is destroyed, so a runnable still queued by navigateTo
        // returns without using the map.
        mMapDestroyed = true;
        mGeoCoder.destroy();
        mMapView.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
}
