// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder, which is not served
// on Maven Central and asks Baidu's servers.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from an in-memory list of known places instead of a geocoding service. A test or the
 * start command fills the list with {@link #addPlace} (for instance from the cities and stores the
 * backend stand-in holds; add a city itself with its name as the address, since the app geocodes a
 * bare city name as both city and address) and empties it with {@link #clearPlaces}.
 *
 * geocode: the first place whose address equals the option's address and whose city equals the
 * option's city (any city when the option has none). reverseGeoCode: the address and city of
 * the place nearest to the asked point. With no match, or an empty list, the answer is
 * RESULT_NOT_FOUND. Answers reach the listener on the main thread.
 */
public class GeoCoder {

    private static final List<Place> sPlaces = new ArrayList<>();

    private static class Place {
        final String city;
        final String address;
        final LatLng location;

        Place(String city, String address, LatLng location) {
            this.city = city;
            this.address = address;
            this.location = location;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Adds a known place (test and start-command hook; not part of the Baidu API). */
    public static void addPlace(String city, String address, double latitude, double longitude) {
        synchronized (sPlaces) {
            sPlaces.add(new Place(city, address, new LatLng(latitude, longitude)));
        }
    }

    /** Forgets every known place (test and start-command hook; not part of the Baidu API). */
    public static void clearPlaces() {
        synchronized (sPlaces) {
            sPlaces.clear();
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the geocoder: no later answer reaches the listener. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        Place found = null;
        synchronized (sPlaces) {
            for (Place place : sPlaces) {
                if (place.address != null && place.address.equals(option.address)
                        && (option.city == null || option.city.isEmpty() || option.city.equals(place.city))) {
                    found = place;
                    break;
                }
            }
        }
        final GeoCodeResult result = found != null
                ? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.location)
                : new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Place nearest = null;
        LatLng point = option.location;
        if (point != null) {
            double best = Double.MAX_VALUE;
            synchronized (sPlaces) {
                for (Place place : sPlaces) {
                    double dLat = place.location.latitude - point.latitude;
                    double dLon = (place.location.longitude - point.longitude)
                            * Math.cos(Math.toRadians(point.latitude));
                    double distance = dLat * dLat + dLon * dLon;
                    if (distance < best) {
                        best = distance;
                        nearest = place;
                    }
                }
            }
        }
        final ReverseGeoCodeResult result;
        if (nearest != null) {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest.address, detail);
        } else {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
