// Stand-in for the legacy QQ SDK's com.tencent.tauth.TAuthView: the QQ sign-in screen, which here
// grants a token made from the app's client_id at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Broadcasts the token (action {@link #AUTH_BROADCAST}, extras access_token and expires_in) to the
 * app, as the sign-in page does when the user accepts, then closes.
 */
public class TAuthView extends Activity {

    public static final String AUTH_BROADCAST = "com.tencent.auth.BROWSER";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String ERROR_RET = "error";
    public static final String ERROR_DES = "error_description";

    /**
     * Lifetime of a granted token, in seconds (90 days).
     */
    private static final String TOKEN_LIFETIME = String.valueOf(90L * 24 * 60 * 60);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String clientId = request.getStringExtra("client_id");
        String scope = request.getStringExtra("scope");

        Intent result = new Intent(AUTH_BROADCAST);
        result.setPackage(getPackageName());
        if (TextUtils.isEmpty(clientId)) {
            result.putExtra(ERROR_RET, "invalid_client");
            result.putExtra(ERROR_DES, "client_id is missing");
        } else {
            result.putExtra(ACCESS_TOKEN, TencentOpenAPI.grantToken(getPackageName(), clientId, scope));
            result.putExtra(EXPIRES_IN, TOKEN_LIFETIME);
        }
        sendBroadcast(result);
        finish();
    }
}
