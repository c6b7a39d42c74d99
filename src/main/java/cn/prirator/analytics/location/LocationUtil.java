package cn.prirator.analytics.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Finds where the device is, once, for the agent's status record.
 */
public class LocationUtil {

    /**
     * Puts the location manager and the listener it uses into bean, then looks for a location:
     * the last one known to the network provider (or GPS), else the next fix it reports. The
     * bean's LocationUpdateListener is called with the coordinates set; it is called at once with
     * them left null when the app may not locate or no provider is on. Call it on a thread with a
     * Looper (the main thread): fixes are delivered there.
     */
    public static void startLocation(Context context, final LocationBean bean) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                update(bean, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        bean.setLocationManager(locationManager);
        bean.setLocationListener(listener);

        String provider = getProvider(context, locationManager);
        if (provider == null) {
            update(bean, null);
            return;
        }
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            update(bean, last);
            return;
        }
        locationManager.requestLocationUpdates(provider, 0, 0, listener);
    }

    /**
     * The network provider when it is on and the app may use it, else GPS under the same terms,
     * else null.
     */
    private static String getProvider(Context context, LocationManager locationManager) {
        boolean fine = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (coarse && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void update(LocationBean bean, Location location) {
        if (location != null) {
            bean.setLatitude(String.valueOf(location.getLatitude()));
            bean.setLongitude(String.valueOf(location.getLongitude()));
        }
        if (bean.getLocationChangedListener() != null) {
            bean.getLocationChangedListener().onLocationChanged(bean);
        }
    }
}
