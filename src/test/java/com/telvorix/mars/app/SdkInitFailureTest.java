package com.telvorix.mars.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.telvorix.mars.MarsApplication;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.greendao.GreenDaoCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A start whose manifest gives Facebook its app id as a number, which the Facebook SDK rejects
 * with an exception: the SDKs set up after it still are. The package named below gives this class
 * a sandbox of its own, so the set-up that runs once per process (SDKConstant, Facebook) runs at
 * this start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkInitFailureTest.NumericFacebookIdApp.class,
        instrumentedPackages = "com.telvorix.mars.app.sdkfailure")
public class SdkInitFailureTest {

    /** The application with the meta-data as such a manifest gives it. */
    public static class NumericFacebookIdApp extends MarsApplication {
        @Override
        public void onCreate() {
            ApplicationInfo info = shadowOf(getPackageManager())
                    .getInternalMutablePackageInfo(getPackageName()).applicationInfo;
            info.metaData = new Bundle();
            info.metaData.putInt("com.facebook.sdk.ApplicationId", 1234567890);
            super.onCreate();
        }
    }

    @Test
    public void failingFacebookInitLeavesTheLaterInitsRunning() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(FacebookSdk.isInitialized());

        // Weibo and GeTui come after Facebook in SDKConstant; GreenDao and Youzan after SDKConstant.
        assertNotNull(SDKConstant.mWeiboShareAPI);
        assertEquals(32, SharedPrefUtil.instance(app).getString("shared_pref_key_getui_token", "").length());
        assertNotNull(GreenDaoCore.getDaoSession());
        assertTrue(app.getSharedPreferences("youzan_sdk", Context.MODE_PRIVATE).contains("client_id"));
    }
}
