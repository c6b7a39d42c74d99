// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager, which is not served on Maven
// Central and talks to GeTui's push servers.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.UUID;

/**
 * Entry point of the push SDK. There is no push server here: the client id is made on the device
 * the first time (32 hex digits, kept in the "com.igexin.sdk" preferences), and when the app's push
 * service comes up ({@link GTServiceManager#onCreate}) the registered {@link GTIntentService} is
 * started with the service pid, the client id and the online state, as the SDK reports them after
 * registering. No message ever arrives from outside; a test hands one to the intent service's
 * onReceiveMessageData itself.
 */
public class PushManager {

    private static final String PREFS = "com.igexin.sdk";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager sInstance;

    private Context mContext;
    private String mClientId;
    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /** Starts the app's push service; the client id is ready from here on. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mClientId = prefs.getString(KEY_CLIENT_ID, null);
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, mClientId).apply();
        }
        mContext.startService(new Intent(mContext, userServiceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        mIntentService = userIntentService;
    }

    /** The client id, or null before {@link #initialize}. */
    public String getClientid(Context context) {
        return mClientId;
    }

    /**
     * Reports what became of a message (90001-90999 are the app's own action ids). There is no
     * server to send it to; the answer says whether the SDK is initialized.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return mContext != null;
    }

    /** The push service came up (true) or went down (false). */
    void onServiceState(boolean online) {
        if (mContext == null || mIntentService == null) {
            return;
        }
        if (online) {
            deliver(new Intent().putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_SERVICE_PID)
                    .putExtra(GTIntentService.EXTRA_PID, Process.myPid()));
            deliver(new Intent().putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
        }
        deliver(new Intent().putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_ONLINE_STATE)
                .putExtra(GTIntentService.EXTRA_ONLINE, online));
    }

    private void deliver(Intent event) {
        event.setClass(mContext, mIntentService);
        mContext.startService(event);
    }
}
