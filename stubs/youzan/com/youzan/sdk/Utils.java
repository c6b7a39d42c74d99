// Stand-in for the Youzan SDK's com.youzan.sdk.Utils: shop-page test, token-error test and the
// session sync that writes the shop cookie into the WebView cookie store.
package com.youzan.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.youzan.sdk.tool.Preference;

public final class Utils {

    private static final String TAG = "YouzanSDK";

    /**
     * Hosts of the shop pages; a page on one of them (or a subdomain) is a shop page.
     */
    private static final String[] SHOP_DOMAINS = {"youzan.com", "koudaitong.com"};

    /**
     * Open API error codes for an invalid and for an expired access token.
     */
    private static final int CODE_TOKEN_INVALID = 40009;
    private static final int CODE_TOKEN_EXPIRED = 40010;

    private Utils() {
    }

    public static boolean isTokenInactive(int code) {
        return code == CODE_TOKEN_INVALID || code == CODE_TOKEN_EXPIRED;
    }

    public static boolean isYouzanPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : SHOP_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the session in the SDK's preferences and writes its cookie for the shop domains.
     */
    public static void sync(Context context, YouzanToken token) {
        if (token == null) {
            return;
        }
        Preference.putToken(context, token);
        for (String domain : SHOP_DOMAINS) {
            writeCookie("https://" + domain, domain, token.getCookieKey(), token.getCookieValue());
        }
        flush();
        if (YouzanSDK.debug) {
            Log.d(TAG, "session synced, cookie " + token.getCookieKey());
        }
    }

    /**
     * Writes the last synced session cookie for the host of the page about to load, so a shop
     * served from another host gets it too.
     */
    public static void applyStoredCookie(Context context, String url) {
        YouzanToken token = Preference.getToken(context);
        String host = url == null ? null : Uri.parse(url).getHost();
        if (token != null && !TextUtils.isEmpty(host)) {
            writeCookie(url, null, token.getCookieKey(), token.getCookieValue());
            flush();
        }
    }

    /**
     * Expires the session cookie on the shop domains and forgets the session.
     */
    public static void clearSession(Context context) {
        YouzanToken token = Preference.getToken(context);
        if (token != null && !TextUtils.isEmpty(token.getCookieKey())) {
            CookieManager manager = CookieManager.getInstance();
            for (String domain : SHOP_DOMAINS) {
                manager.setCookie("https://" + domain,
                        token.getCookieKey() + "=; domain=." + domain + "; path=/; Max-Age=0");
            }
            flush();
        }
        Preference.clearToken(context);
    }

    private static void writeCookie(String url, String domain, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String cookie = key + "=" + (value == null ? "" : value) + "; path=/";
        if (domain != null) {
            cookie += "; domain=." + domain;
        }
        CookieManager.getInstance().setCookie(url, cookie);
    }

    private static void flush() {
        CookieManager.getInstance().flush();
    }
}
