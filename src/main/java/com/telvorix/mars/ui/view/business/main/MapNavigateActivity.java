/*
 * Shows one address as a marker on a Mapbox map and offers to hand the route off to an installed
 * map app. The address and a flag arrive as intent extras built by getStartUpIntent; onCreate
 * reads them, sets the title and starts loading the map asynchronously. onMapReady then places the
 * marker, fits the camera to it, installs the info window whose start button calls
 * startToNavigate, and schedules the marker's selection. The lifecycle callbacks are forwarded to
 * the MapView, and onDestroy cancels the pending selection.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class MapNavigateActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback{

    private static final String EXTRA_STRING_ADDRESS = "EXTRA_STRING_ADDRESS";
    /**
     * The flag switches both the title and the info-window layout between the named variant and
     * the plain variant.
     */
    private static final String EXTRA_BOOLEAN_ISACTIVITY = "EXTRA_boolean_isactivity";
    private AddressSearchEntity mAddress;
    private MapView mMapView;
    private MapboxMap mMapbox;
    /**
     * onMapReady changes this object in place rather than replacing it, so it stays non-null; with
     * no address it keeps the LatLng default, and both recentring paths move there.
     */
    private LatLng mCenterPoint = new LatLng();
    private boolean isActivity = false;
    private Runnable mSelectMarkerTask;

    /**
     * The flag is stored only together with an address; without one neither extra is set, and
     * onCreate then reads isActivity as false.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable AddressSearchEntity address
            , @Nullable boolean isActivity){
        Intent startUp = new Intent(me, MapNavigateActivity.class);
        if(address != null) {
            startUp.putExtra(EXTRA_STRING_ADDRESS, (Parcelable) address);
            startUp.putExtra(EXTRA_BOOLEAN_ISACTIVITY, isActivity);
        }
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mapbox_navi);

        Intent data = getIntent();
        if(data != null){
            mAddress = data.getParcelableExtra(EXTRA_STRING_ADDRESS);
            isActivity = data.getBooleanExtra(EXTRA_BOOLEAN_ISACTIVITY,false);
        }
        // initViews must run after the extras are read, because it uses both isActivity and
        // mAddress.
        initViews();
        mMapView = (MapView)findViewById(R.id.map_detail);
        // The MapView needs its onCreate forwarded with the saved state before getMapAsync,
        // matching the onSaveInstanceState forwarding further down.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    private void initViews(){
        TextView title = (TextView)findViewById(R.id.text_title);
        // For intents built by getStartUpIntent, isActivity is only true when an address was also
        // stored, so mAddress is set here; a blank name falls back to the generic location title.
        if(isActivity && !TextUtils.isEmpty(mAddress.getName())){
            title.setText(mAddress.getName());
        }else{
            title.setText(R.string.text_location);
        }
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.start_navi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            // Despite its id, this button only recentres the camera on the address point; routing
            // starts from the info window's button.
            case R.id.start_navi:
                if(mMapbox != null && mCenterPoint != null){
                    mMapbox.moveCamera(CameraUpdateFactory.newLatLng(mCenterPoint));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds start and destination strings and opens the first installed of two map apps, which
     * are checked in a fixed order; if neither is installed, a toast asks the user to install one.
     * The start comes from the stored last location, and each coordinate defaults to -180 when
     * nothing is stored. Both launch methods take latitude before longitude, plus an empty start
     * name.
     */
    private void startToNavigate(Context me) {
        String slon = String.valueOf(SharedPrefUtil.instance(me).getFloat("shared_pref_key_location_lon", -180));
        String slat = String.valueOf(SharedPrefUtil.instance(me).getFloat("shared_pref_key_location_lat", -180));
        String dlon = String.valueOf(mAddress.getLongitude());
        String dlat = String.valueOf(mAddress.getLatitude());
        String dName = mAddress.getName();


        if (MapBoxUtil.isInstallByRead("com.autonavi.minimap")) {
            MapBoxUtil.goToAutoNaviLinePlanActivity(me, slat, slon, "", dlat, dlon, dName);
        } else if (MapBoxUtil.isInstallByRead("com.baidu.BaiduMap")) {
            MapBoxUtil.goBDMapLinePlanActivity(me, slat, slon, "", dlat, dlon, dName);
        } else {
            showLongToast(R.string.install_map);
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Stored so onClick can tell whether the map is ready; until this runs, the start button
        // does nothing.
        this.mMapbox = mapboxMap;
        if(mMapbox != null) {
            // Holds at most one entry, so the camera fit below is skipped when no address was
            // passed.
            List<MarkerOptions> markerOptionsesList = new ArrayList<>();
            final MarkerOptions markerOptions = new MarkerOptions();
            if(mAddress != null){
                mCenterPoint.setLatitude(mAddress.getLatitude());
                mCenterPoint.setLongitude(mAddress.getLongitude());

                Icon icon = IconFactory.getInstance(this).fromResource(R.drawable.location_white);
                markerOptions.icon(icon);
                markerOptions.position(mCenterPoint);
                if (mAddress.getName() != null && mAddress.getName().trim().length() > 0) {
                    markerOptions.title(mAddress.getName());
                }
                if (mAddress.getAddress() != null && mAddress.getAddress().trim().length() > 0) {
                    markerOptions.snippet(mAddress.getAddress());
                }
                mMapbox.addMarker(markerOptions);
                markerOptionsesList.add(markerOptions);
            }
            // Tapping the marker recentres the camera on the address; returning false does not
            // consume the click, so the map's default marker handling still runs.
            mMapbox.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(@NonNull Marker marker) {

                    mMapbox.moveCamera(CameraUpdateFactory.newLatLng(mCenterPoint));

                    return false;
                }
            });
            if(markerOptionsesList.size() > 0) {
                // Animates over 300 ms to a camera, computed by MapBoxUtil, that frames the listed
                // markers.
                mMapbox.animateCamera(MapBoxUtil.getCameraContainsAllMarkers((List)markerOptionsesList
                        , this), 300, null);//默认动画300毫秒
            }
            // Builds the info window on demand: the isActivity layout shows only the snippet,
            // while the other layout also shows the marker title; both carry the button that
            // starts navigation.
            mMapbox.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(@NonNull Marker marker) {
                    View Info;
                    if(isActivity){
                        Info = getLayoutInflater().inflate(R.layout.view_navi_activities_infowindow,null);
                    }else{
                        Info = getLayoutInflater().inflate(R.layout.view_navi_infowindow,null);
                        TextView name = (TextView)Info.findViewById(R.id.navi_name);
                        name.setText(marker.getTitle());
                    }
                    TextView address = (TextView)Info.findViewById(R.id.navi_address);
                    address.setText(marker.getSnippet());
                    Info.findViewById(R.id.navi_start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startToNavigate(v.getContext());
                        }
                    });
                    return Info;
                }
            });
            // 600毫秒以后显示自定义InfoWindow
            mSelectMarkerTask = new Runnable() {
                public void run() {
                    mMapbox.selectMarker(markerOptions.getMarker());
                }
            };
            // The marker is selected after a 600 ms delay so the custom info window opens once the
            // map is set up; the task is kept in a field so onDestroy can cancel it.
            mMapView.postDelayed(mSelectMarkerTask, 600);
        }
    }

    /**
     * Each lifecycle callback from here down is forwarded to the MapView, which relies on them to
     * manage its rendering and resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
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
        mMapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending marker selection so it cannot run against a destroyed map view.
        mMapView.removeCallbacks(mSelectMarkerTask);
        mMapView.onDestroy();
    }

}
