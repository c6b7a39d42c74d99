/*
 * Drives custom views inside real screens built by Robolectric, with data kept in the Backend
 * rule's state: the pull-to-refresh list, sliding tabs tied to a ViewPager, the toggle bound to a
 * preference and the month calendar. Touches are synthesized by drag and touch, which advance the
 * shared clock mTime by 20 ms per event so each event is later than the one before. settle then
 * runs the main looper for one second of simulated time, so posted work and animations finish
 * before the assertions.
 */
package com.telvorix.mars.widget;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.setting.SettingInfoPushActivity;
import com.telvorix.mars.ui.view.business.special.SpecialActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.calendar.CalendarUtils;
import com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The custom views in the screens that use them, driven by touch and clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * backend.state() holds the rows the screens load; tests edit it before building or refreshing
     * a screen.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Event time in ms shared by all synthesized touches; it only grows, so gestures stay in order
     * across calls.
     */
    private long mTime;

    /** A finger put down at the first y and moved through the others, still held. */
    private void drag(View view, float... ys) {
        // Every point sits at x 100; only y changes along the drag.
        touch(view, MotionEvent.ACTION_DOWN, 100, ys[0]);
        for (int i = 1; i < ys.length; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 100, ys[i]);
        }
    }

    private void touch(View view, int action, float x, float y) {
        // Each event comes 20 ms after the previous one, with down time 0 and no meta state.
        mTime += 20;
        view.dispatchTouchEvent(MotionEvent.obtain(0, mTime, action, x, y, 0));
    }

    private static void settle() {
        // Advances the main looper's clock by a second and runs everything due in that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullDownRefreshesAndPullUpAtTheEndLoadsTheNextPage() {
        JSONObject topic = backend.state().topic("1");
        int total = backend.state().where("topics", "cityId", "1").size();
        // Pads city 1's topics to 25 with clones under fresh ids, more than the first page of 20
        // shows.
        for (int i = total; i < 25; i++) {
            JSONObject copy = (JSONObject) topic.clone();
            copy.put("id", backend.state().nextId("topics"));
            backend.state().insert("topics", copy);
        }
        SpecialActivity screen = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) screen.findViewById(R.id.special_list);
        RecyclerView rows = list.getRecyclerView();
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolls the rows to their end, where a pull up can load more.
        rows.scrollBy(0, 100000);
        // y falls from 400 to 150, a pull up; while the finger is held the view is scrolled by a
        // positive amount.
        drag(list, 400, 380, 300, 150);
        assertTrue(list.getScrollY() > 0);
        // The release loads the next page: 25 rows, refreshing over and the view back at scroll 0.
        touch(list, MotionEvent.ACTION_UP, 100, 150);
        settle();
        assertEquals(25, rows.getAdapter().getItemCount());
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());

        // Removes 21 of the 25 topics, keeping the first 4, so the pull-down result shows the list
        // is replaced rather than appended to.
        for (JSONObject row : backend.state().where("topics", "cityId", "1").subList(4, 25)) {
            backend.state().remove("topics", row.getString("id"));
        }
        // Back at the top, y rising from 50 to 300 is a pull down and scrolls the view negative.
        rows.scrollBy(0, -100000);
        drag(list, 50, 70, 150, 300);
        assertTrue(list.getScrollY() < 0);
        touch(list, MotionEvent.ACTION_UP, 100, 300);
        settle();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void slidingTabsFollowTheirPager() {
        backend.signIn("1");
        PersonalCollectionActivity screen = Robolectric.buildActivity(PersonalCollectionActivity.class).setup().get();
        // The tab strip's first child is the row holding one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.personal_collection_tab)).getChildAt(0);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.personal_collection_view_pagers);
        // Five tabs; index 3 must carry the collection_activity label.
        assertEquals(5, tabs.getChildCount());
        assertEquals(screen.getString(R.string.collection_activity),
                ((TextView) tabs.getChildAt(3).findViewById(R.id.home_teb_item)).getText().toString());

        // Moving the pager must move the selection: its tab selected, the previous one not.
        pager.setCurrentItem(3);
        settle();
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // The reverse direction: clicking a tab must move the pager to that page.
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(3).isSelected());
    }

    @Test
    public void toggleReportsEachChange() {
        SettingInfoPushActivity screen = Robolectric.buildActivity(SettingInfoPushActivity.class).setup().get();
        ToggleButton night = (ToggleButton) screen.findViewById(R.id.night);
        SharedPrefUtil prefs = SharedPrefUtil.instance(screen);

        night.performClick();
        // Each click flips the switch and writes it under shared_pref_key_night: false, then true;
        // each default is the opposite of the expected value, so a missing write fails.
        assertFalse(prefs.getBoolean("shared_pref_key_night", true));
        night.performClick();
        assertTrue(prefs.getBoolean("shared_pref_key_night", false));
    }

    @Test
    public void monthCalendarReportsTheTappedDay() {
        AllActivityActivity screen = Robolectric.buildActivity(AllActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllActivityActivity.class)).setup().get();
        View panel = screen.findViewById(R.id.calendar_parent);
        // Clicking the date row opens the calendar panel.
        screen.findViewById(R.id.all_date_parent).performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The 15th of this month, in a grid of six weeks starting on Sunday.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        // The 15th is 14 cells after the 1st; if the 1st sits in cell 3, the 15th is cell 17, row
        // 2, column 3.
        int cell = CalendarUtils.getFirstDayWeek(year, month) + 14;
        // The calendar's pager is the first child of slSchedule.
        ViewPager calendar = (ViewPager) ((ViewGroup) screen.findViewById(R.id.slSchedule)).getChildAt(0);
        // x and y hit the centre of that cell in a grid of 7 columns by 6 rows spread over the
        // pager's size.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6;
        // Down and up at one point, 20 ms apart, make a tap.
        touch(calendar, MotionEvent.ACTION_DOWN, x, y);
        touch(calendar, MotionEvent.ACTION_UP, x, y);
        settle();

        // Choosing a day closes the panel and shows the date as year-month-day; Calendar.MONTH
        // counts from 0, hence month + 1.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(String.format("%d-%02d-15", year, month + 1),
                ((TextView) screen.findViewById(R.id.all_date_txt)).getText().toString());
    }
}
