/*
 * Tests the background services: the push_location command and the preload service. Each test
 * queues work with startService. runServices then drains the started-service queue, building each
 * matching service and handling its intent synchronously in start order. The tests check that a
 * location fix is stored locally and sent to the server only with a permission and a signed-in
 * user, and that preloaded home data is shown without being fetched again.
 */
package com.telvorix.mars.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background services: YohoIntentService's location push and PreloadIntentService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ServicesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Robolectric's application for the current test, used for services, preferences and system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the services started so far, in order. */
    private void runServices() {
        Intent started;
        // The loop polls until the queue is empty, so a service started while another is being
        // handled is run too. Services of any other class are dropped from the queue unrun.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (PreloadIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(PreloadIntentService.class, started).create().handleIntent();
            } else if (YohoIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(YohoIntentService.class, started).create().handleIntent();
            }
        }
    }

    /** The command the application's timer sends. */
    private void pushLocation() {
        // Sends the push_location command tag and runs it straight away.
        app.startService(new Intent(app, YohoIntentService.class).putExtra("command_tag", "push_location"));
        runServices();
    }

    private void gpsFix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The provider is enabled and given a last known location, so a request for that provider
        // returns this fix without waiting for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void theLocationPushTakesAFixStoresItAndSendsIt() {
        backend.signIn("4");
        // The fine-location permission must be granted, otherwise no fix is sent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(39.9087, 116.3975);
        pushLocation();
        // The local copy is stored as a float, so it is compared within 1e-4.
        assertEquals(39.9087f, SharedPrefUtil.instance(app).getFloat("shared_pref_key_location_lat", 0), 1e-4);
        assertEquals(39.9087, backend.state().user("4").getJSONObject("location").getDoubleValue("latitude"), 1e-4);
        assertEquals(116.3975, backend.state().user("4").getJSONObject("location").getDoubleValue("longitude"), 1e-4);
    }

    @Test
    public void noLocationIsSentWithoutAFixOrWithoutAUser() {
        // The fix and the user are present, but the permission is not granted yet, so this push
        // must send nothing.
        gpsFix(39.9087, 116.3975);
        backend.signIn("4");
        pushLocation();
        assertNull(backend.state().user("4").getJSONObject("location"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Now the permission is granted but the stored uid is blank, so the second push must send
        // nothing either.
        SharedPrefUtil.instance(app).putString("shared_pref_key_uid", "");
        pushLocation();
        assertNull(backend.state().user("4").getJSONObject("location"));
    }

    @Test
    public void aPreloadIsStoredAndTheHomePageShowsItWithoutAskingAgain() {
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_id", "1");
        // City 1 is stored first, so the preload fetches that city's home data.
        PreloadUtil.preloadData(app);
        runServices();
        // needToReload returns false for the comment list's key, so the preloaded copy counts as
        // current.
        assertFalse(PreloadUtil.needToReload("main_activity_main_home_fragment_v2/comment/comments/commentlist", app));

        // The server's comment changes after the preload; the home page shows what was stored.
        String preloaded = backend.state().comment("1").getString("content");
        // The comment changes on the server only after the preload, so the home page can show the
        // server's text only by fetching again.
        backend.state().comment("1").put("content", "changed since");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, MainActivity.getStartUpIntent(app, "1", "上海"))
                .setup().get();
        Set<String> shown = shown(Rows.list(home.getWindow().getDecorView(), R.id.home_list));
        // The row text is the preloaded comment followed by six spaces and a label. On failure,
        // the message prints every shown text.
        assertTrue(shown.toString(), shown.contains(preloaded + "      上海咖啡地图"));
        assertFalse(shown.toString().contains("changed since"));
    }

    /** The comment texts of a list's rows, scrolled through. */
    private static Set<String> shown(RecyclerView list) {
        // Scrolling shows the same rows more than once. The set drops repeats and keeps the order
        // in which texts were first seen.
        Set<String> texts = new LinkedHashSet<String>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Gives each scroll a second of looper time so that newly bound rows are laid out
            // before they are read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            texts.addAll(Rows.column(list, R.id.comment_text_detail));
        }
        return texts;
    }
}
