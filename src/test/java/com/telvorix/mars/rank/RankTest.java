/*
 * Tests the ranking screen against the test backend. Each test seeds growth records at chosen
 * ages, opens the screen and reads what it shows: the three podium labels first, then the names in
 * the list below them. The switch button toggles between the all-time ranking and the weekly one.
 * The tests check that toggling back restores the all-time list, that a refresh message sent while
 * the week is shown updates the week only, and that an answer let in after the screen is destroyed
 * changes nothing. The 4000dp-tall qualifier lets the list lay out every row, since the readers
 * count only laid-out rows.
 */
package com.telvorix.mars.rank;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.rank.RankActivity;
import com.telvorix.mars.utils.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rx.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RankTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Casts without checking, so the id must name a TextView in the activity's layout.
     */
    private static String text(RankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Growth the user earned that many days ago. */
    private void grow(String uid, int growth, int daysAgo) {
        // createTime is in seconds, since a day is counted as 24 * 3600: daysAgo 8 stores now -
        // 691200, and daysAgo 0 stores now itself.
        JSONObject record = new JSONObject();
        record.put("uid", uid);
        record.put("growth", growth);
        record.put("createTime", backend.state().now() - daysAgo * 24 * 3600L);
        backend.state().insert("growthRecords", record);
    }

    private static List<String> shown(RankActivity activity, RecyclerView list) {
        // Idles the main looper first so that posted answers and adapter updates have reached the
        // views before they are read.
        ShadowLooper.idleMainLooper();
        // The first three names come from the podium labels and the rest from the list rows, so a
        // full ranking reads as one ordered list.
        List<String> names = new ArrayList<String>(Arrays.asList(
                text(activity, R.id.rank_text1), text(activity, R.id.rank_text2), text(activity, R.id.rank_text3)));
        names.addAll(Rows.column(list, R.id.user_name));
        return names;
    }

    @Test
    public void rankingShowsUsersByGrowthOfAllTimeOrOfTheWeek() {
        // Signed in as uid 2, which is one of the seeded growth users.
        backend.signIn("2");
        grow("4", 50, 1);
        grow("3", 40, 0);
        grow("5", 30, 6);
        grow("2", 20, 2);
        grow("6", 10, 3);
        // The 1000 points for uid 1 are eight days old: enough to lead the all-time ranking but
        // older than a week, so in the weekly ranking that name falls to last place.
        grow("1", 1000, 8);
        RankActivity activity = Robolectric.buildActivity(RankActivity.class,
                RankActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = Rows.list(activity.getWindow().getDecorView(), R.id.recycler_my_fans);
        List<String> allTime = Arrays.asList("火星小编", "咖啡猎人", "胡同客", "梧桐咖啡店主", "夜游者", "书虫阿May");
        assertEquals(allTime, shown(activity, list));
        // The list rows start after the podium, so with six users the rows carry ranks 4, 5 and 6.
        assertEquals(Arrays.asList("4", "5", "6"), Rows.column(list, R.id.user_rank));

        activity.findViewById(R.id.rank_switch_button).performClick();
        assertEquals(Arrays.asList("书虫阿May", "夜游者", "梧桐咖啡店主", "咖啡猎人", "胡同客", "火星小编"), shown(activity, list));
        activity.findViewById(R.id.rank_switch_button).performClick();
        // A second click must restore the same all-time order, not leave the weekly one in place.
        assertEquals(allTime, shown(activity, list));
    }

    @Test
    public void aRefreshWhileShowingTheWeekShowsTheNewWeekAndKeepsTheAllTimeList() {
        backend.signIn("2");
        grow("4", 50, 1);
        grow("3", 40, 0);
        RankActivity activity = Robolectric.buildActivity(RankActivity.class,
                RankActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = Rows.list(activity.getWindow().getDecorView(), R.id.recycler_my_fans);
        // Captured before any switch, so the last assertion can check that the refresh left the
        // all-time list as it was.
        List<String> allTime = shown(activity, list);
        activity.findViewById(R.id.rank_switch_button).performClick();
        assertEquals(Arrays.asList("书虫阿May", "夜游者"), shown(activity, list).subList(0, 2));

        // Today's growth is added only after the first load, so it appears only if the refresh
        // below makes the screen ask again.
        grow("1", 100, 0);
        Bundle refresh = new Bundle(); // what the service sends once the user's profile is stored
        refresh.putString("type", "1001");
        RxBus.INSTANCE.send(refresh);
        // The user who grew today now heads the weekly list, and the two earlier leaders move down
        // one place.
        assertEquals(Arrays.asList("火星小编", "书虫阿May", "夜游者"), shown(activity, list).subList(0, 3));
        activity.findViewById(R.id.rank_switch_button).performClick();
        assertEquals(allTime, shown(activity, list));
    }

    @Test
    public void aRankingAnsweredAfterTheScreenIsClosedReachesNothing() {
        backend.signIn("2");
        TestScheduler main = new TestScheduler(); // answers wait until the test lets them in
        // From here on, answers are held on this scheduler until triggerActions releases them.
        Backend.answerOnMainThreadWith(main);
        ActivityController<RankActivity> rank = Robolectric.buildActivity(RankActivity.class,
                RankActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup();
        // The screen is destroyed while its ranking answer is still held.
        rank.pause().stop().destroy();
        main.triggerActions();
        // The count stays at 1, what the adapter holds before any ranking answer, so the late
        // answer filled nothing.
        assertEquals(1, rank.get().mRankListAdapter.getItemCount());
    }
}
