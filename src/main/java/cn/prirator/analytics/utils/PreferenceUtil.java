/*
 * Wraps one private SharedPreferences file for the agent's flags, ints and strings. getInstance
 * keeps one shared object, while the public constructor lets callers such as ReportAddress open
 * the same file without it.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's settings (keys "cn.yohoutils.analytics.*"), in their own preference file.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "cn.yohoutils.analytics";

    private static PreferenceUtil sInstance;

    private SharedPreferences mPreferences;

    public PreferenceUtil(Context context) {
        // The application context is used, so the instance kept in sInstance holds no activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        // The context given on the first call is the one kept; later contexts are ignored.
        if (sInstance == null) {
            sInstance = new PreferenceUtil(context);
        }
        return sInstance;
    }

    /**
     * The flag under key, true when it was never set.
     */
    public boolean getDefTrueBoolean(String key) {
        return mPreferences.getBoolean(key, true);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes to disk in the background and returns at once; reads in this process see
        // the value right away.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
