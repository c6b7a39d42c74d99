// Stand-in for Apache Cordova's org.apache.cordova.CordovaPlugin (pre-androidx form), which the app
// only names as a parameter type of CordovaInterface.
package org.apache.cordova;

import android.content.Intent;

/**
 * A plugin of the web view; it gets the results its host passes back.
 */
public class CordovaPlugin {

    /** The result of an activity the plugin started; plugins that start none ignore it. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** The answer to a permission request; plugins that ask none ignore it. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
