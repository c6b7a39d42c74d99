package cn.prirator.analytics.location;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * One location request of the agent (LocationUtil.startLocation): the manager and listener it
 * runs on, and the coordinates it found. Latitude and longitude stay null when no location could
 * be had.
 */
public class LocationBean {

    /**
     * Called once the request ends, with or without a location.
     */
    public interface LocationUpdateListener {
        void onLocationChanged(LocationBean bean);
    }

    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private LocationUpdateListener mLocationChangedListener;
    private String mLatitude;
    private String mLongitude;

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        mLocationManager = locationManager;
    }

    public LocationListener getLocationListener() {
        return mLocationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }

    public LocationUpdateListener getLocationChangedListener() {
        return mLocationChangedListener;
    }

    public void setLocationChangedListener(LocationUpdateListener listener) {
        mLocationChangedListener = listener;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }
}
