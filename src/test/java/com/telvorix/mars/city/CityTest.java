/*
 * Robolectric tests for the city picker and for the screen of cities that are about to open, run
 * over a Backend rule. The row helper scrolls a RecyclerView one position at a time and returns
 * the row whose chinese_name text equals the name. The first test follows a pick through the saved
 * preference into the city_id that MainActivity sends. The second checks that a pause and resume
 * add no rows and that a repeated vote is not added again.
 */
package com.telvorix.mars.city;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.city.PreOpenCityActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Rule
    public Backend backend = new Backend();

    /** The list row whose city name is the one given, scrolled into view. */
    static View row(RecyclerView list, String name) {
        // Each position is scrolled to and laid out before its view holder is read, because a
        // RecyclerView keeps holders only for rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView chinese = (TextView) row.findViewById(R.id.chinese_name);
            // The null check skips rows without a chinese_name view, such as the "more cities"
            // footer.
            if (chinese != null && name.equals(chinese.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void choosingACityMakesItTheOneTheHomeLoads() {
        CityActivity cities = Robolectric.buildActivity(CityActivity.class).setup().get();
        RecyclerView list = (RecyclerView) cities.findViewById(R.id.city_list);
        // the three open cities and the "more cities" footer, each city once also when reopened
        // (the saved list, then the fresh one)
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) Robolectric.buildActivity(CityActivity.class).setup().get()
                .findViewById(R.id.city_list)).getAdapter().getItemCount());

        row(list, "北京").performClick();

        // The pick is stored as city id "2" under the current-city preference key.
        assertEquals("2", SharedPrefUtil.instance(cities).getString("shared_pref_key_current_city_id", ""));
        Intent main = shadowOf(cities).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        final List<String> asked = new ArrayList<String>();
        // Replaces the recommendStore answer with an empty array and records the city_id of each
        // request.
        backend.server().route("v2/store/store/recommendStore", request -> {
            asked.add(request.param("city_id"));
            return new JSONArray();
        });
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The single-element list shows MainActivity asked exactly once, and for the saved city.
        assertEquals(Arrays.asList("2"), asked);
    }

    @Test
    public void votingForACityAboutToOpenCountsOnce() {
        ActivityController<PreOpenCityActivity> controller = Robolectric.buildActivity(PreOpenCityActivity.class).setup();
        PreOpenCityActivity screen = controller.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.city_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // A pause and resume must not append the cities a second time.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());

        // The second tap on the same row must not add a second vote.
        row(list, "首尔").performClick();
        row(list, "首尔").performClick();

        // The backend's good count for city "4" and the row's vote_state label both read 13.
        assertEquals(13, backend.state().city("4").getIntValue("good"));
        assertEquals("13", ((TextView) row(list, "首尔").findViewById(R.id.vote_state)).getText().toString());
    }
}
