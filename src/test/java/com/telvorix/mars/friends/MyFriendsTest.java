/*
 * Tests the friends screen's fans and follows tabs against the data in the Backend rule. It covers
 * paging the fans list by pulling up, reloading on resume, and unfollowing from a personal page,
 * checked from both users' sides. openFriends and list are package-level helpers: list finds a
 * tab's fragment by class and hands its view to Rows.list with the list's view id.
 */
package com.telvorix.mars.friends;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.friends.MyFansFragment;
import com.telvorix.mars.ui.view.business.friends.MyFollowFragment;
import com.telvorix.mars.ui.view.business.friends.MyFriendsActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import marsserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Sets up the activity, then drains the main looper once so that posted loads land before the
     * caller looks.
     */
    static ActivityController<MyFriendsActivity> openFriends() {
        ActivityController<MyFriendsActivity> friends = Robolectric.buildActivity(MyFriendsActivity.class,
                MyFriendsActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup();
        ShadowLooper.idleMainLooper();
        return friends;
    }

    /**
     * Returns the list from the first attached fragment that is an instance of tab, and throws
     * AssertionError naming the tab if there is none.
     */
    static RecyclerView list(MyFriendsActivity friends, Class<? extends Fragment> tab, int id) {
        for (Fragment fragment : friends.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return Rows.list(fragment.getView(), id);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void pullingUpMyFansAddsTheNextPageBelowTheFirst() {
        // User 2 is the user whose fans the test counts.
        backend.signIn("2");
        // Makes 20 new users, each a copy of user 6 without its id, so insert gives each one a
        // fresh id. Each is named with the suffix 1 to 20 and set to follow user 2.
        for (int i = 1; i <= 20; i++) {
            JSONObject fan = (JSONObject) backend.state().user("6").clone();
            fan.remove("id");
            fan.put("nickname", "粉丝" + i);
            backend.state().follow(backend.state().insert("users", fan).getString("id"), State.FOLLOW_USER, "2");
        }
        ActivityController<MyFriendsActivity> friends = openFriends();
        RecyclerView fans = list(friends.get(), MyFansFragment.class, R.id.recycler_my_fans);
        // The first load shows 20 rows.
        assertEquals(20, fans.getAdapter().getItemCount());

        // Scrolls to the bottom so that the drag below counts as pulling up at the list's end.
        fans.scrollBy(0, 100000);
        View pull = friends.get().findViewById(R.id.recycler_my_fans);
        // The finger goes down at 350, moves through 330 and 250 to 100 and lifts at 100, a
        // 250-pixel pull upward; event times step by 20 ms, from 0 to 80.
        float[] ys = {350, 330, 250, 100, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, 100, ys[i], 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The pull loads a next page of two rows, giving 22.
        assertEquals(22, fans.getAdapter().getItemCount());
        fans.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // The top row is the last fan inserted.
        assertEquals("粉丝20", Rows.column(fans, R.id.user_name).get(0));

        // Coming back to the screen starts the list again from the first page, without repeats.
        friends.pause().resume();
        ShadowLooper.idleMainLooper();
        // After resume the count is back to 20, so the reload replaced the rows rather than
        // appending.
        assertEquals(20, fans.getAdapter().getItemCount());
        assertEquals("粉丝20", Rows.column(fans, R.id.user_name).get(0));
    }

    @Test
    public void unfollowingAUserFromMyFollowListRemovesThemFromItAndMeFromTheirFans() {
        backend.signIn("1");
        ActivityController<MyFriendsActivity> friends = openFriends();
        // Switches to the follows tab.
        friends.get().findViewById(R.id.tv_friends_follow).performClick();
        RecyclerView follows = list(friends.get(), MyFollowFragment.class, R.id.recycler_my_follow);
        assertEquals(Arrays.asList("夜游者", "咖啡猎人"), Rows.column(follows, R.id.user_name));
        assertEquals(Arrays.asList("咖啡猎人"),
                Rows.column(list(friends.get(), MyFansFragment.class, R.id.recycler_my_fans), R.id.user_name));

        // Taps the second followed user's row, which asks to start a personal page.
        follows.getChildAt(1).findViewById(R.id.user_root).performClick();
        // Robolectric records the started intent without starting it, so the test builds the
        // personal page from that intent by hand.
        Intent page = shadowOf(friends.get()).getNextStartedActivity();
        // Pauses and stops the friends screen as if the personal page covered it.
        friends.pause().stop();
        PersonalPageActivity person = Robolectric.buildActivity(PersonalPageActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Taps the follow button on a user already followed; the asserts below show that this
        // unfollows.
        person.findViewById(R.id.follow_personal_page).performClick();
        ShadowLooper.idleMainLooper();
        // Restarting and resuming makes the follows list load again.
        friends.restart().resume();
        ShadowLooper.idleMainLooper();
        // Only the first followed name remains.
        assertEquals(Arrays.asList("夜游者"), Rows.column(follows, R.id.user_name));

        backend.signIn("2");
        // A new friends screen opened as user 2 checks the other side: their fans list must hold
        // only the one remaining name.
        RecyclerView fans = list(openFriends().get(), MyFansFragment.class, R.id.recycler_my_fans);
        assertEquals(Arrays.asList("夜游者"), Rows.column(fans, R.id.user_name));
    }
}
