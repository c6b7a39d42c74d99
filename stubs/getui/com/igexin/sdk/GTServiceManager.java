// Stand-in for the GeTui push SDK's com.igexin.sdk.GTServiceManager (what the app's own push
// service hands its lifecycle to), which is not served on Maven Central.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the push connection inside the app's push service: coming up reports the client id and the
 * online state to the registered intent service, going down reports offline.
 */
public class GTServiceManager {

    private static GTServiceManager sInstance;

    private GTServiceManager() {
    }

    public static synchronized GTServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new GTServiceManager();
        }
        return sInstance;
    }

    public void onCreate(Service service) {
        PushManager.getInstance().onServiceState(true);
    }

    /** The service is kept running, as the SDK asks. */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /** Nothing binds to the push service. */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        PushManager.getInstance().onServiceState(false);
    }

    /** Nothing is cached, so there is nothing to free. */
    public void onLowMemory() {
    }
}
