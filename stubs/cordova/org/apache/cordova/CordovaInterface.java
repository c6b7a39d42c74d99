// Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface in its pre-androidx form
// (cordova-android 6.x: getActivity() returns android.app.Activity); Maven Central only serves
// 10.x and later, which need androidx.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * What a Cordova web view asks of the activity that hosts it.
 */
public interface CordovaInterface {

    /** Starts an activity whose result goes to the plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /** Sends the next activity result to this plugin. */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** A message from a plugin or the web view; the answer is up to the host. */
    Object onMessage(String id, Object data);

    /** Where plugins run background work. */
    ExecutorService getThreadPool();

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
