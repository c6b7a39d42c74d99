// Stand-in for the TalkingData ad-tracking SDK's com.tendcloud.appcpa.TalkingDataAppCpa, which is
// not served on Maven Central.
package com.tendcloud.appcpa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TalkingDataAppCpa {

    private static final String PREFS = "com.tendcloud.appcpa";
    private static final String KEY_DEVICE_ID = "tdid";

    private TalkingDataAppCpa() {
    }

    /**
     * The device id the SDK gives this install: made on first use (32 hex digits) and kept in the
     * "com.tendcloud.appcpa" preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
