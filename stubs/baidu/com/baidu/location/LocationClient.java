// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, which is not served on
// Maven Central and locates through Baidu's servers and native code.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the location the app's settings hold instead of locating the device: each fix is read
 * from the app's preferences ("shared_pref_key_location_lat" / "shared_pref_key_location_lon",
 * written by the app and by the developer settings screen), so a test or a start command sets the
 * device position by writing those two keys. While nothing valid is stored (no key, or the app's
 * -180 "no location" value), fixes fail: latitude and longitude are Double.MIN_VALUE, as the real
 * client reports a failed fix.
 *
 * Fixes are delivered on the main thread: one right after {@link #start()}, then one every scan
 * span while started when the option's span is at least 1000 ms.
 */
public class LocationClient {

    private static final String KEY_LAT = "shared_pref_key_location_lat";
    private static final String KEY_LON = "shared_pref_key_location_lon";
    private static final float NO_LOCATION = -180f;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    /** Starts (or restarts) locating; the first fix follows at once. */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mFix);
        mHandler.post(mFix);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        float lat = SharedPrefUtil.instance(mContext).getFloat(KEY_LAT, NO_LOCATION);
        float lon = SharedPrefUtil.instance(mContext).getFloat(KEY_LON, NO_LOCATION);
        if (lat >= -90f && lat <= 90f && lon >= -180f && lon <= 180f) {
            location.setLatitude(lat);
            location.setLongitude(lon);
        }
        return location;
    }
}
