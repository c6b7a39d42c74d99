/*
 * Each callback calls the matching method on the GTServiceManager singleton after calling super.
 * onStartCommand and onBind return what the manager returns, so the restart mode and the binder
 * come from the SDK, not from this class.
 */
package com.telvorix.mars.ui.view.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

/**
 * The app's own push service, handed to PushManager.initialize: it hosts the GeTui push
 * connection and passes its lifecycle to GTServiceManager.
 */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The super result is dropped, and the SDK's value decides how the system restarts the
        // service if it is killed.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }
}
