// Stand-in for the Youzan SDK's com.youzan.sdk.tool.Preference: the SDK's own preference file
// (client id, the last synced shop session and where the shop pages are served).
package com.youzan.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.youzan.sdk.YouzanToken;

public final class Preference {

    public static final String FILE = "youzan_sdk";
    /**
     * Where the shop pages are served ("http://host:port/"): the goods page keeps its path there.
     */
    public static final String KEY_SHOP_HOST = "shop_host";
    /**
     * The shop host when none is set: the backend stand-in on this machine.
     */
    private static final String DEFAULT_SHOP_HOST = "http://127.0.0.1:8080/";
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

    public static String getShopHost(Context context) {
        return get(context).getString(KEY_SHOP_HOST, DEFAULT_SHOP_HOST);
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
