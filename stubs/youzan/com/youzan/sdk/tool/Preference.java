// Stand-in for the Youzan SDK's com.youzan.sdk.tool.Preference: the SDK's own preference file
// (client id and the last synced shop session).
package com.youzan.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.youzan.sdk.YouzanToken;

public final class Preference {

    private static final String FILE = "youzan_sdk";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_COOKIE_KEY = "cookie_key";
    private static final String KEY_COOKIE_VALUE = "cookie_value";

    private static SharedPreferences preferences;

    private Preference() {
    }

    /**
     * Binds the store to the application context of the given one, so later reads see what was
     * written from any screen.
     */
    public static void renew(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences get(Context context) {
        if (preferences == null) {
            renew(context);
        }
        return preferences;
    }

    public static void putClientId(Context context, String clientId) {
        get(context).edit().putString(KEY_CLIENT_ID, clientId).apply();
    }

    public static void putToken(Context context, YouzanToken token) {
        get(context).edit()
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putString(KEY_COOKIE_KEY, token.getCookieKey())
                .putString(KEY_COOKIE_VALUE, token.getCookieValue())
                .apply();
    }

    /**
     * @return the last synced session, or null when none was synced or it was cleared.
     */
    public static YouzanToken getToken(Context context) {
        SharedPreferences sp = get(context);
        if (!sp.contains(KEY_COOKIE_KEY) && !sp.contains(KEY_ACCESS_TOKEN)) {
            return null;
        }
        YouzanToken token = new YouzanToken();
        token.setAccessToken(sp.getString(KEY_ACCESS_TOKEN, null));
        token.setCookieKey(sp.getString(KEY_COOKIE_KEY, null));
        token.setCookieValue(sp.getString(KEY_COOKIE_VALUE, null));
        return token;
    }

    public static void clearToken(Context context) {
        get(context).edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_COOKIE_KEY)
                .remove(KEY_COOKIE_VALUE)
                .apply();
    }
}
