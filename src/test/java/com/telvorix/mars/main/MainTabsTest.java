/*
 * Drives MainActivity's three tabs against the test Backend, with user 1 signed in and Beijing
 * (city id "2") chosen before every test. The tests check which seeded rows each tab lists and how
 * many rows fit a phone screen. They also check how pull-down refresh, pull-up paging, a failed
 * page and a refresh sent over RxBus change a list. Tests write comments straight into the backend
 * state and swap a server route for one that throws ApiException. They then re-register the real
 * routes to show that the failed page is requested again.
 */
package com.telvorix.mars.main;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.main.RefreshInfo;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.RxBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import marsserver.ApiException;
import marsserver.CommentRoutes;
import marsserver.FollowRoutes;
import marsserver.MarsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The field initializer runs once per test instance, so each test method gets a new Backend.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Rebuilt by openBeijing before every test.
     */
    private MainActivity mMain;

    /** Logged in as user 1, Beijing picked in the city list (CityListAdapter's intent). */
    @Before
    public void openBeijing() {
        // Sign-in, permissions and city must all be in place before the activity is built, because
        // setup() takes it through create, start and resume at once.
        backend.signIn("1");
        Launch.grantPermissions();
        Launch.chooseCity("2", "北京");
        mMain = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "2", "北京")).setup().get();
        // Lets queued work finish so each tab's first page has loaded before a test reads it.
        Launch.idle();
    }

    /** Comments "点评 0" (newest) to "点评 44" by user 2, whom user 1 follows, on a Beijing store. */
    private void comment45() {
        // Each comment is one tick older than the one before it, so index order is newest-first
        // order.
        for (int i = 0; i < 45; i++) {
            JSONObject comment = new JSONObject();
            comment.put("storeId", "2001");
            comment.put("uid", "2");
            comment.put("content", "点评 " + i);
            comment.put("status", 1);
            comment.put("createTime", backend.state().now() - i);
            comment.put("pics", new JSONArray());
            comment.put("favUids", new JSONArray());
            backend.state().insert("comments", comment);
        }
    }

    /** Pulls the end of the list up past its loading footer and lets go, as a finger would. */
    private static void pullUp(PullToRefreshRecyclerView list) {
        // Scrolls to the end first, so the drag that follows is read as pulling the bottom up
        // rather than as scrolling the list.
        list.getRefreshableView().scrollBy(0, 100000);
        // Finger heights: down at 300, moves up to 50, which is a 250-pixel drag, then lifts at
        // 50; each event comes 20 ms after the previous one.
        float[] ys = {300, 280, 200, 50, 50};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last is UP, and every event between them is MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, 100, ys[i], 0));
        }
        // Runs the page load that the release started.
        Launch.idle();
    }

    @Test
    public void eachTabShowsTheStandInsRowsForTheChosenCity() {
        // The first argument is only the failure message; each area's name must appear exactly
        // when its cityId is "2".
        String home = String.valueOf(Launch.rows(Launch.tab(mMain, 0)));
        for (JSONObject area : backend.state().table("bizareas")) {
            assertEquals(area.getString("name"), "2".equals(area.getString("cityId")), home.contains(area.getString("name")));
        }
        String discovery = String.valueOf(Launch.rows(Launch.tab(mMain, 1)));
        String moments = String.valueOf(Launch.rows(Launch.tab(mMain, 2)));
        // The uids user 1 follows, as followedIds returns them for the given arguments; a line's
        // title must show in moments exactly when its author is one of them.
        List<String> followed = backend.state().followedIds("1", 4);
        for (JSONObject line : backend.state().table("lines")) {
            String title = line.getString("title");
            // Discovery lists a line only when it belongs to the chosen city.
            assertEquals(title, "2".equals(line.getString("cityId")), discovery.contains(title));
            assertEquals(title, followed.contains(line.getString("uid")), moments.contains(title));
        }
    }

    /**
     * At a phone's size each tab's first screen holds several rows (a row no longer takes the
     * list's height); the moments tab holds the comment cards of the people user 1 follows, the
     * first with pictures and replies.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTabShowsSeveralRowsOnAPhonesFirstScreen() {
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = Launch.tab(mMain, tab).getRefreshableView();
            int shown = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                // A child counts when its top edge lies above the list's bottom, so a row cut off
                // at the bottom still counts.
                shown += list.getChildAt(i).getTop() < list.getHeight() ? 1 : 0;
            }
            // The moments tab (tab 2) needs two such rows; the other two tabs need three.
            assertTrue("tab " + tab + " shows " + shown + " rows", shown >= (tab == 2 ? 2 : 3));
        }
    }

    @Test
    public void pullingDownReloadsTheList() {
        PullToRefreshRecyclerView list = Launch.tab(mMain, 0);
        // This comment is written after the first load, so it may show only once the list reloads.
        JSONObject comment = new JSONObject();
        comment.put("storeId", "2001");
        comment.put("uid", "6");
        comment.put("content", "刚刚发布的点评");
        comment.put("status", 1);
        comment.put("createTime", backend.state().now());
        comment.put("pics", new JSONArray());
        comment.put("favUids", new JSONArray());
        backend.state().insert("comments", comment);
        // Proves the list does not reload by itself before the pull.
        assertFalse(String.valueOf(Launch.rows(list)).contains("刚刚发布的点评"));

        Launch.pullDown(list);

        assertTrue(String.valueOf(Launch.rows(list)).contains("刚刚发布的点评"));
        // The refresh indicator must be cleared once the reload ends.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void anErrorReplyShowsItsMessageAndKeepsTheRows() {
        PullToRefreshRecyclerView list = Launch.tab(mMain, 0);
        List<String> rows = Launch.rows(list);
        // From here on every comment-list request fails with this message.
        backend.server().route("v2/comment/comments/commentlist", request -> {
            throw new ApiException(MarsServer.CODE_FAIL, "服务器忙，请稍后再试");
        });

        Launch.pullDown(list);

        // The failure shows as a toast with the server's text. The spinner stops, the rows already
        // shown stay as they were, and the activity keeps running.
        assertEquals("服务器忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        assertEquals(rows, Launch.rows(list));
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void aHomeCommentPageThatFailedIsAskedForAgainByTheNextPullUp() {
        comment45();
        PullToRefreshRecyclerView list = Launch.tab(mMain, 0);
        Launch.pullDown(list);
        backend.server().route("v2/comment/comments/commentlist", request -> {
            throw new ApiException(MarsServer.CODE_FAIL, "服务器忙，请稍后再试");
        });
        // This first pull-up hits the failing route; re-registering CommentRoutes then brings back
        // the real handler.
        pullUp(list);
        CommentRoutes.register(backend.server());

        // The second pull-up must ask again for the page that failed.
        pullUp(list);

        String rows = String.valueOf(Launch.rows(list));
        // "点评 20" proves the failed page came in; keeping "点评 40" out shows the retry did not jump
        // a page ahead.
        assertTrue(rows, rows.contains("点评 20"));
        assertFalse(rows, rows.contains("点评 40"));
    }

    @Test
    public void aMomentsPageThatFailedIsAskedForAgainByTheNextPullUp() {
        comment45();
        PullToRefreshRecyclerView list = Launch.tab(mMain, 2);
        Launch.pullDown(list);
        // The same check on the moments tab, whose pages come from the follow content route.
        backend.server().route("v1/follow/content/data", request -> {
            throw new ApiException(MarsServer.CODE_FAIL, "服务器忙，请稍后再试");
        });
        pullUp(list);
        FollowRoutes.register(backend.server());

        pullUp(list);

        String rows = String.valueOf(Launch.rows(list));
        assertTrue(rows, rows.contains("点评 20"));
        assertFalse(rows, rows.contains("点评 40"));
    }

    @Test
    public void aRefreshAfterPagingTheHomeListShowsTheFirstPageOnce() {
        comment45();
        PullToRefreshRecyclerView list = Launch.tab(mMain, 0);
        Launch.pullDown(list);
        pullUp(list);
        assertTrue(String.valueOf(Launch.rows(list)).contains("点评 20"));

        RxBus.INSTANCE.send(new RefreshInfo()); // what deleting a comment from a row sends
        // Runs the reload that the event starts.
        Launch.idle();

        String rows = String.valueOf(Launch.rows(list));
        // split yields one more piece than there are matches, and the string ends with "]" so no
        // trailing empty piece is dropped; the newest comment must appear exactly once.
        assertEquals(rows, 1, rows.split("点评 0 ").length - 1);
        // After the refresh the list holds only its first page again.
        assertFalse(rows, rows.contains("点评 20"));
    }
}
