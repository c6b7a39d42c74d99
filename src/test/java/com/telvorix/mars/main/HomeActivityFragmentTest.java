/*
 * Hosts HomeActivityFragment in a bare FragmentActivity under Robolectric, with data from the
 * Backend rule. It checks the texts of the rows the fragment lists once the main looper has run.
 */
package com.telvorix.mars.main;

import android.support.v4.app.FragmentActivity;

import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.home.HomeActivityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** HomeActivityFragment, which nothing in the app hosts: its data-bound city list. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityFragmentTest {

    /**
     * JUnit builds a new test instance, and so a new Backend, for each test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theFragmentListsTheOpenCities() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the looper is idled.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeActivityFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        // assertEquals on lists checks order as well as content, so each Latin name must sit right
        // before its Chinese one.
        assertEquals(Arrays.asList("Shanghai", "上海", "Beijing", "北京", "Tokyo", "东京"),
                Rows.texts(host.findViewById(android.R.id.content)));
    }
}
