/*
 * Robolectric tests of a city's topic list and the topic and ranking screens it opens. The screen
 * is 4000dp tall so the RecyclerView lays out every block and getChildAt can reach the later rows;
 * on a short screen only the visible rows would be children. Most tests go through openTopic,
 * which taps a row of city 1's list, checks the screen the tap asked for, and builds that screen
 * from the recorded intent. Collecting is checked through collectedTopics, which reads the
 * signed-in user's collections with the app's own use case rather than through the screen. Signing
 * in goes through the Backend rule, and its order matters: signing in before the tap collects
 * directly, while tapping logged out first asks to log in.
 */
package com.telvorix.mars.special;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.domain.interactor.topic.TopicCollectionUseCase;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.special.RankDetailActivity;
import com.telvorix.mars.ui.view.business.special.SpecialActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.ui.view.business.special.SpecialVideoViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SpecialTest {

    @Rule
    public Backend backend = new Backend();

    /** Taps the topic at that place of city 1's topic list and opens the screen it starts. */
    private static <T extends Activity> T openTopic(int row, Class<T> screen) {
        // setup() runs the create, start and resume steps, so the topic list has its rows before a
        // child is tapped.
        SpecialActivity topics = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        RecyclerView list = Rows.list(topics.getWindow().getDecorView(), R.id.special_list);
        // row is a child index among laid-out views, so it equals the list position only while
        // everything up to it fits on the tall screen.
        list.getChildAt(row).findViewById(R.id.special_img_root).performClick();
        // Robolectric only records the intent and starts nothing, so the target screen has to be
        // built from it by hand.
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes the same extras the tap put in, so the screen
        // loads that topic.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The ids of the topics the user collects, through the app's own call. */
    private static List<String> collectedTopics(String uid) {
        TopicCollectionUseCase collections = new TopicCollectionUseCase();
        collections.setUid(uid);
        // An empty filter, page 1 and a limit of 20 return the first twenty collections, which is
        // enough for tests that hold at most one.
        collections.setFilter("");
        collections.setPage(1);
        collections.setLimit(20);
        List<String> ids = new ArrayList<String>();
        // getBlocking waits for the reply, so the ids reflect the collection state right after the
        // preceding click.
        for (TopicInfoEntity topic : collections.getBlocking().getList()) {
            ids.add(topic.getId());
        }
        return ids;
    }

    @Test
    public void topicShowsEachBlockAndCollectingItAddsItToMyCollections() {
        // Signing in as user 2 before the screen opens makes the collect tap act at once instead
        // of starting the login screen.
        backend.signIn("2");
        SpecialDetailActivity screen = openTopic(0, SpecialDetailActivity.class);

        assertEquals("上海咖啡地图", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.my_special_list);
        List<String> holders = new ArrayList<String>();
        // Seven children cover every block the topic has, from the header at 0 through the
        // activity block at 6.
        for (int i = 0; i < 7; i++) {
            holders.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("HeaderViewHolder", "SpecialTextViewHolder", "SpecialPicViewHolder",
                "SpecialStoreViewHolder", "SpecialVideoViewHolder", "SpecialStoreViewHolder",
                "SpecialActivityViewHolder"), holders);
        List<String> texts = Rows.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("从新天地到武康路，十家值得专程去的咖啡馆。",
                "从新天地出发，先在梧桐咖啡喝一杯手冲，再沿复兴路走到武康路。",
                "梧桐咖啡", "耶加雪菲的花香很明显。", "武康咖啡馆", "梧桐手作市集")));

        // User 2 starts with no collections, so the single id after the tap can only come from
        // that tap.
        assertEquals(Arrays.asList(), collectedTopics("2"));
        screen.findViewById(R.id.love_special).performClick();
        assertEquals(Arrays.asList("1"), collectedTopics("2"));
        screen.findViewById(R.id.share_special).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingTheTopicsVideoWithoutAPlayerAppKeepsTheTopicOpen() {
        SpecialDetailActivity screen = openTopic(0, SpecialDetailActivity.class);
        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.my_special_list);
        // Position 4 is the video block, per the holder order checked in the first test.
        SpecialVideoViewHolder video = (SpecialVideoViewHolder) list.getChildViewHolder(list.getChildAt(4));
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no app
        // resolves the intent, so the screen must handle that failure to stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        video.mImg.performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loggedOutTheTapAsksToLogInAndAfterLoginItUncollectsACollectedTopic() {
        // Built directly without signing in, so the collect tap has no user.
        SpecialDetailActivity screen = Robolectric.buildActivity(SpecialDetailActivity.class,
                SpecialDetailActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        screen.findViewById(R.id.love_special).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        backend.signIn("1");
        // Delivering RESULT_OK to the screen after sign-in leaves topic 1 in user 1's collections,
        // and the next tap removes it, so the control toggles.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("1"), collectedTopics("1"));
        screen.findViewById(R.id.love_special).performClick();
        assertEquals(Arrays.asList(), collectedTopics("1"));
    }

    @Test
    public void rankingListsItsStoresInTheServersOrder() {
        RankDetailActivity screen = openTopic(2, RankDetailActivity.class);

        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.rank_list);
        // Child 0 is the header, whose first text is the ranking's description.
        assertEquals("本周点评最多、评分最高的店。", Rows.texts(list.getChildAt(0)).get(0));
        // Rows.column reads that view from each row in list order, so the expected lists fix the
        // order the screen keeps.
        assertEquals(Arrays.asList("Whisper Bar", "Wutong Coffee", "Xiaolong Kitchen"), Rows.column(list, R.id.store_name));
        assertEquals(Arrays.asList("超过98%的同类店铺", "超过95%的同类店铺", "超过90%的同类店铺"),
                Rows.column(list, R.id.store_ranks));
    }
}
