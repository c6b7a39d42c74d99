/*
 * Static helpers for device location, route handoff to external map apps, map camera framing and
 * route polylines. getLocation calls getSmartLocation, which saves the last known position as
 * floats in shared preferences. getLocation then reads those values back, sends an analytics event
 * and calls getCityInfo. getCityInfo asks the server which cities lie at that point and stores the
 * first match against the cached city list, or a "none" marker. The other methods show a GPS
 * settings dialog, build route URIs for the apps named by the package constants, fit a camera to
 * markers and request a polyline through Retrofit. The class keeps no state beyond its constants.
 */
package com.telvorix.mars.ui.thirdsdk.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.ListCityEntity;
import com.telvorix.mars.data.net.FastJsonConvertFactory;
import com.telvorix.mars.domain.interactor.system.GetCityInfoUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.cache.ACache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class MapBoxUtil {

    public static final String BDMAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String APP_NAME = "Mars";

    /**
     * @Description: 获取定位
     */
    public static boolean getLocation(boolean showTip, Context context) {
        boolean status = false;
        if (context != null) {
            try {
                status = getSmartLocation(context);
                if (status) {
                    // Reads back the floats that getSmartLocation just wrote; because they are
                    // stored as float, coordinates keep only about seven significant digits.
                    double curLocationLat = SharedPrefUtil.instance(context).getFloat(
                            "shared_pref_key_location_lat", 0f);
                    double curLocationLon = SharedPrefUtil.instance(context).getFloat(
                            "shared_pref_key_location_lon", 0f);
                    UmengAgent.MobclickAgentEvent(context, "MRS_USER_LOCATION", "",
                            new Object[]{"LAT", curLocationLat, "LOG", curLocationLon});
                    // Longitude goes first here, matching the parameter order of getCityInfo.
                    MapBoxUtil.getCityInfo(context, curLocationLon, curLocationLat);
                } else {
                    if (showTip && ContextCompat.checkSelfPermission(context, android.Manifest
                            .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, android.Manifest
                            .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        CustomToast.makeText(context, R.string.grand_location_permison, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * @Description: 获取一次定位，不注册locationListener
     */
    public static boolean getSmartLocation(Context context) {
        boolean status = false;
        if (context != null) {
            try {
                if (ContextCompat.checkSelfPermission(context, android.Manifest
                        .permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, android.Manifest
                        .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager)
                            context.getSystemService(Context.LOCATION_SERVICE);
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setCostAllowed(true);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    criteria.setSpeedRequired(false);
                    // With enabledOnly set to true, this returns null when no enabled provider
                    // fits the criteria, which leaves status false.
                    String provider = locationManager.getBestProvider(criteria, true);
                    if (provider != null) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null) {
                            SharedPrefUtil.instance(context).putFloat(
                                    "shared_pref_key_location_lat", (float) location.getLatitude());
                            SharedPrefUtil.instance(context).putFloat(
                                    "shared_pref_key_location_lon", (float) location.getLongitude());
                            status = true;
                        }
                    }
                }
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * @Description: 判断GPS是否开启
     */
    public static boolean isGPSOpen(Context context) {
        boolean isOpenGPS = false;
        try {
            LocationManager alm = (LocationManager) context.getSystemService(Context
                    .LOCATION_SERVICE);
            isOpenGPS = alm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            isOpenGPS = false;
            e.printStackTrace();
        }
        return isOpenGPS;
    }

    /**
     * @Description: 打开GPS
     */
    public static void openGpsIfNecessary(final Context context) {
        if (context == null) {
            return;
        }
        if (MapBoxUtil.isGPSOpen(context)) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.open_gps_title));
        dialog.setMessage(context.getString(R.string.open_gps_hint));
        dialog.setNegativeButton(R.string.text_i_know, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface d, int i) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(context.getString(R.string.setting), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int i) {
                        d.dismiss();
                        try {
                            Intent intent = new Intent(Settings
                                    .ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.create().show();
    }

    /**
     * Runs asynchronously through the use case, with the coordinates sent as decimal strings.
     * Results are only compared against the list cached under cache_key_city_list, so without that
     * cached list nothing is stored, not even the none marker.
     */
    private static void getCityInfo(final Context context, double longitude, double latitude) {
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
                if (cities != null && cities.size() > 0) {
                    ListCityEntity listCityEntity = (ListCityEntity) ACache.get(context).getAsObject(
                            "cache_key_city_list");
                    if (listCityEntity != null && listCityEntity.getCityInfoEntities() != null) {
                        int count = listCityEntity.getCityInfoEntities().size();
                        boolean isFind = false;
                        // Stops at the first cached entry whose id equals any returned city id,
                        // ignoring case; the stored id and name come from the server result. For
                        // example, cached [A, B] and returned [B, A] stores A, because the outer
                        // loop reaches A first.
                        for (int i = 0; i < count && !isFind; i++) {
                            CityInfoEntity item = listCityEntity.getCityInfoEntities().get(i);
                            for (CityInfoEntity city : cities) {
                                if (city != null && item != null && city.getId().equalsIgnoreCase(item.getId())) {
                                    SharedPrefUtil.instance(context).putString("shared_pref_key_location_city_id", city.getId());
                                    SharedPrefUtil.instance(context).putString("shared_pref_key_location_city_name", city.getName());
                                    isFind = true;
                                    UmengAgent.MobclickAgentEvent(context, "MRS_CITY_LOCATED", "",
                                            new Object[]{"CITY_ID", city.getId()});
                                    break;
                                }
                            }
                        }
                        // Only reached when a cached list exists. It sets the city id to
                        // DEVICE_CITY_NONE but leaves any stored city name unchanged.
                        if (!isFind) {
                            SharedPrefUtil.instance(context).putString("shared_pref_key_location_city_id", YohoMarsConst.DEVICE_CITY_NONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * 直接调用高德APP行驶路线
     */
    public static void goToAutoNaviLinePlanActivity(Context context, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        try {
            UmengAgent.MobclickAgentEvent(context, "MRS_MAP_NAVIGATE_OPEN", "",
                    new Object[]{"MAP_INDEX", 2});
            StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=")
                    .append(APP_NAME)
                    .append("&slat=")
                    .append(slat)
                    .append("&slon=")
                    .append(slon)
                    .append("&sname=")
                    .append(Uri.encode(sname))
                    .append("&dlat=")
                    .append(dlat)
                    .append("&dlon=")
                    .append(dlon)
                    .append("&dname=")
                    .append(Uri.encode(dname))
                    .append("&dev=")
                    .append("1")
                    .append("&m=")
                    .append("0")
                    .append("&t=")
                    .append("2");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            intent.setPackage(GAODE_PACKAGE_NAME);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, R.string.install_map, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an intent: URI whose fragment sets the bdapp scheme and the BDMAP_PACKAGE_NAME
     * package when Intent.parseUri reads it. Parse or start failures show the same install-map
     * toast. No analytics event is sent here.
     */
    public static void goBDMapLinePlanActivity(Context context, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        String url = "intent://map/direction?origin=latlng:"
                + slat + "," + slon + "|name:" + Uri.encode(sname) + "&destination=" + dlat + ","
                + dlon + "|name:" + Uri.encode(dname) + "&mode=" + "driving" + "&src=" + APP_NAME + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            Intent intent = Intent.parseUri(url, 0);
            context.startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, R.string.install_map, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断APP是否安装了
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Returns null for a null or empty list or a null context. With two or more markers it fits
     * their bounds; with exactly one it centres on it at zoom 12.
     */
    public static final CameraUpdate getCameraContainsAllMarkers(List<MarkerOptions> markerOptions, Context me) {
        CameraUpdate cu = null;
        if (markerOptions != null && markerOptions.size() > 0 && me != null) {
            if (markerOptions.size() >= 2) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MarkerOptions marker : markerOptions) {
                    if (marker.getPosition() != null) {
                        builder.include(marker.getPosition());
                    }
                }
                LatLngBounds latLngBounds = builder.build();
                float[] results = new float[1];
                // Measures the bounds' diagonal in metres, from the north-east corner to the
                // south-west corner. Below 1500 m, for example two markers 800 m apart, the camera
                // centres on the bounds at a fixed zoom of 12. At 1500 m or more it fits the
                // bounds, padded by the map_marker_padding dimension.
                Location.distanceBetween(latLngBounds.getLatNorth(), latLngBounds.getLonEast(),
                        latLngBounds.getLatSouth(), latLngBounds.getLonWest(), results);
                if (results[0] < 1500) {
                    cu = CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), 12);
                } else {
                    cu = CameraUpdateFactory.newLatLngBounds(latLngBounds,
                            (int) me.getResources().getDimension(R.dimen.map_marker_padding));
                }
            } else {
                // If the single marker has no position, the target stays at the LatLng made by the
                // no-argument constructor.
                LatLng center = new LatLng();
                for (MarkerOptions marker : markerOptions) {
                    if (marker.getPosition() != null) {
                        center = marker.getPosition();
                    }
                }
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(center)
                        .zoom(12)
                        .build();
                cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            }
        }
        return cu;
    }

    /**
     * Joins the non-null points as "lon,lat" pairs separated by semicolons, longitude first. For
     * example, (lat 31.2, lon 121.5) and (lat 31.3, lon 121.6) give "121.5,31.2;121.6,31.3". A new
     * Retrofit client is built on each call. The request is only enqueued when callback is
     * non-null, and an empty list sends an empty points string.
     */
    public static void getPolyLineData(ArrayList<LatLng> listPoints, Callback<PolyLineData> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.mapbox.com/")
                .addConverterFactory(FastJsonConvertFactory.create())
                .build();
        PolylineService service = retrofit.create(PolylineService.class);
        String points = "";
        for (LatLng point : listPoints) {
            if (point != null) {
                points += point.getLongitude() + "," + point.getLatitude() + ";";
            }
        }
        // Removes the trailing separator the loop leaves after the last pair.
        if (points.endsWith(";")) {
            points = points.substring(0, points.length() - ";".length());
        }
        Call<PolyLineData> polyLineData = service.getPolyLineData(points);
        if (callback != null) {
            polyLineData.enqueue(callback);
        }
    }
}
