package cn.yohoutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.yohoutils.Model.VersionBaseInfo;

/**
 * Device and package helpers.
 */
public class SystemUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the soft keyboard shown for view's window. A null view is ignored.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Version code and name of this package; both stay at their defaults when the package can't
     * be read.
     */
    public static VersionBaseInfo getAppVerInfo(Context context) {
        VersionBaseInfo info = new VersionBaseInfo();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.mVerCode = pi.versionCode;
            info.mVerName = pi.versionName;
        } catch (Exception e) {
            Logger.e("SystemUtil", "getAppVerInfo: " + e);
        }
        return info;
    }

    /**
     * The telephony device id, or "" when it can't be read (no permission, no telephony).
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads a meta-data value of the application from the manifest. With isInt the value was
     * written as a number (aapt stores all-digit values as int) and is returned as its decimal
     * string. Returns null when the key is absent.
     */
    public static String getMetadata(Context context, String key, boolean isInt) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            if (data == null || !data.containsKey(key)) {
                return null;
            }
            if (isInt) {
                Object value = data.get(key);
                return value != null ? String.valueOf(value) : null;
            }
            return data.getString(key);
        } catch (Exception e) {
            Logger.e("SystemUtil", "getMetadata: " + e);
            return null;
        }
    }
}
