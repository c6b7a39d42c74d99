// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer, which is not served on Maven
// Central. The stand-in map needs no key check or native library, so it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    /** Called once with the application context before any map is shown. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
