package cn.prirator.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import cn.prirator.analytics.core.IAppAnalyticsConst.IDeviceKey;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.SystemUtil;

import java.util.UUID;

/**
 * The device identity the agent reports: udid (its device id) and adudid (the device id for ads).
 * Both are kept in the agent's identity file once writeIdentity has stored them; until then the
 * read methods work them out and keep them for this process only.
 */
public class PersistenceUtil {

    private static final String IDENTITY_NAME = "cn.yohoutils.analytics.identity";

    private static Context sContext;
    private static String sUdid;
    private static String sAdudid;

    /**
     * The stored udid; without one, the MD5 (32 hex digits) of the telephony device id and
     * ANDROID_ID, or of a random UUID when the device gives neither.
     */
    public static synchronized String readUdidWithOutSave(Context context) {
        sContext = context.getApplicationContext();
        String udid = getIdentity().getString(IDeviceKey.UDID, null);
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        if (sUdid == null) {
            String source = SystemUtil.getDeviceId(context) + getAndroidId(context);
            if (TextUtils.isEmpty(source)) {
                source = UUID.randomUUID().toString();
            }
            sUdid = SafetyUtil.encryptStringToMd5(source, "32");
        }
        return sUdid;
    }

    /**
     * The stored adudid; without one, the telephony device id, or ANDROID_ID when that can't be
     * read.
     */
    public static synchronized String readAdudidWithOutSave(Context context) {
        sContext = context.getApplicationContext();
        String adudid = getIdentity().getString(IDeviceKey.ADUDID, null);
        if (!TextUtils.isEmpty(adudid)) {
            return adudid;
        }
        if (sAdudid == null) {
            String deviceId = SystemUtil.getDeviceId(context);
            sAdudid = TextUtils.isEmpty(deviceId) ? getAndroidId(context) : deviceId;
        }
        return sAdudid;
    }

    /**
     * Stores both ids, so later reads return them. Call it after a read method has given the
     * context.
     */
    public static synchronized void writeIdentity(String udid, String adudid) {
        getIdentity().edit()
                .putString(IDeviceKey.UDID, udid)
                .putString(IDeviceKey.ADUDID, adudid)
                .apply();
    }

    private static SharedPreferences getIdentity() {
        return sContext.getSharedPreferences(IDENTITY_NAME, Context.MODE_PRIVATE);
    }

    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }
}
