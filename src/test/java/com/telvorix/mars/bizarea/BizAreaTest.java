/*
 * Robolectric tests of the business-area screens: the area list with pull-down refresh, the area
 * detail with its store and comment tabs, the follow toggle, and the store map. Each test edits
 * the backend's state tables where it needs to, builds a screen, then calls settle so answers
 * posted to the main looper arrive before the checks. Rows reads one text column from a
 * RecyclerView, pick taps an option in the open condition popup, and map waits for the Mapbox map.
 * The tall default screen keeps the rows the tests read laid out, and one test overrides it with a
 * short screen so its comment list can scroll.
 */
package com.telvorix.mars.bizarea;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.bizarea.BizAreaMapActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailAllUserCommentFragment;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailAttestationCommentFragment;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionMerchandiseFragment;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import marsserver.State;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BizAreaTest {

    @Rule
    public Backend backend = new Backend();

    /** As on a device, answers reach a screen in a later main-thread message. */
    @Before
    public void answerOnTheMainLooper() {
        // Resetting the plugin hook and the cached scheduler together makes mainThread() be looked
        // up again, so each answer is posted to the main looper and waits for settle.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next second; anything scheduled later stays
        // queued.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The map of the screen's map view, once it is ready. */
    private static MapboxMap map(BizAreaMapActivity screen) {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) screen.findViewById(R.id.store_mapview)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map[0] = mapboxMap;
            }
        });
        // The callback arrives through the looper, so map[0] stays null until settle runs; a map
        // that is not ready within that second comes back null.
        settle();
        return map[0];
    }

    private static BizsAreaDetailActivity detail(String bizId) {
        BizsAreaDetailActivity screen = Robolectric.buildActivity(BizsAreaDetailActivity.class,
                BizsAreaDetailActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), bizId)).setup().get();
        settle();
        return screen;
    }

    /** Taps the row of the open condition popup (or of its child list) whose text starts so. */
    private static void pick(String text) {
        // Both lists live in the popup's content, and the child list is found from the parent's
        // root view; the parent list is searched first, then the child list, and only the first
        // item whose value starts with the text is tapped.
        ListView parent = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sort_parent);
        ListView child = (ListView) parent.getRootView().findViewById(R.id.sort_child);
        for (ListView list : new ListView[]{parent, child}) {
            // The null check in the loop condition skips a list that has no adapter yet.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((ConditionListEntity.ConditionEntity) list.getAdapter().getItem(i)).getValue().startsWith(text)) {
                    // The item is clicked without a view, with i as both its position and its id.
                    list.performItemClick(null, i, i);
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void listShowsTheCityAreasAndAPullDownAddsOnlyNewOnes() {
        BizListActivity screen = Robolectric.buildActivity(BizListActivity.class,
                BizListActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        settle();
        RecyclerView rows = Rows.list(screen.getWindow().getDecorView(), R.id.biz_list);
        // The three areas of city 1 in the backend's data, in list order.
        assertEquals(Arrays.asList("武康路", "新天地", "静安寺"), Rows.column(rows, R.id.biz_chinese_name));

        // A copy of area 102 with only its id and name changed, added after the list has loaded.
        JSONObject area = (JSONObject) backend.state().bizarea("102").clone();
        area.put("id", "104");
        area.put("name", "衡山路");
        backend.state().insert("bizareas", area);
        View list = screen.findViewById(R.id.biz_list);
        // Down at y 50, moves to 70, 150 and 300, then up at 300, 20 ms apart: a 250-pixel
        // downward drag that pulls the list down. The later check expects only the new area added,
        // with none of the three repeated.
        float[] ys = {50, 70, 150, 300, 300};
        for (int i = 0; i < ys.length; i++) {
            // The first event is a down, the last is an up, and every event between them is a
            // move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, 100, ys[i], 0));
        }
        settle();
        assertEquals(Arrays.asList("武康路", "新天地", "静安寺", "衡山路"), Rows.column(rows, R.id.biz_chinese_name));
    }

    @Test
    public void detailShowsItsStoresAndACategoryNarrowsThem() {
        BizsAreaDetailActivity screen = detail("103");
        RecyclerView rows = Rows.list(screen.getWindow().getDecorView(), R.id.store);
        assertEquals(Arrays.asList("武康路"), Rows.column(rows, R.id.name));
        assertEquals(Arrays.asList("Wukang Cafe", "Hengshan Books"), Rows.column(rows, R.id.store_english));

        // The category control is in the list's second child; tapping it opens the condition
        // popup, where a parent category and then one of its child options are picked.
        rows.getChildAt(1).findViewById(R.id.condition_one).performClick();
        settle();
        pick("文化");
        pick("书店");
        assertEquals(Arrays.asList("Hengshan Books"), Rows.column(rows, R.id.store_english));
    }

    @Test
    public void commentTabsSplitAllFromAttestedAuthors() {
        // A copy of comment 4 with a new id, by user 4, on store 1005 and 60 later than the
        // original; the expected order puts it ahead of comment 4 in the all-users tab.
        JSONObject plain = (JSONObject) backend.state().comment("4").clone();
        plain.put("id", backend.state().nextId("comments"));
        plain.put("uid", "4");
        plain.put("storeId", "1005");
        plain.put("content", "书店二楼很安静");
        plain.put("createTime", plain.getLongValue("createTime") + 60);
        backend.state().insert("comments", plain);
        // Comment 4 is the one whose author is attested, so its text is expected in both tabs.
        String attested = backend.state().comment("4").getString("content");

        BizsAreaDetailActivity screen = detail("103");
        // Opening the comments builds both tab fragments, which are then found by type among the
        // fragment manager's fragments.
        screen.findViewById(R.id.text_title_comment).performClick();
        settle();
        List<String> all = null;
        List<String> attestedOnly = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof BizsAreaDetailAllUserCommentFragment) {
                all = comments(page);
            } else if (page instanceof BizsAreaDetailAttestationCommentFragment) {
                attestedOnly = comments(page);
            }
        }
        assertEquals(Arrays.asList("书店二楼很安静", attested), all);
        assertEquals(Arrays.asList(attested), attestedOnly);
    }

    /** The texts of a comment tab's rows, without the topic a row adds after them. */
    private static List<String> comments(Fragment page) {
        List<String> texts = new ArrayList<String>();
        for (String text : Rows.column(Rows.list(page.getView(), R.id.comment_base_list), R.id.comment_text_detail)) {
            // A row's text is the comment followed by whitespace and a topic, so the part before
            // the first run of whitespace is kept; the comments used here contain no spaces.
            texts.add(text.split("\\s+")[0]);
        }
        return texts;
    }

    @Test
    public void followingAnAreaChangesItsStateAndListsItAmongTheFollowed() {
        backend.signIn("2");
        BizsAreaDetailActivity screen = detail("103");
        ImageView love = (ImageView) screen.findViewById(R.id.title_love);
        // The icon's resource tracks the state: collection when not following, collection_c when
        // following.
        assertEquals(R.drawable.collection, shadowOf(love.getDrawable()).getCreatedFromResId());

        love.performClick();
        settle();
        // One tap both records the follow in the backend and swaps the icon.
        assertTrue(backend.state().isFollowing("2", State.FOLLOW_BIZ, "103"));
        assertEquals(R.drawable.collection_c, shadowOf(love.getDrawable()).getCreatedFromResId());
        // Built without an intent; the followed areas are listed in the merchandise fragment's
        // base_list.
        PersonalCollectionActivity followed = Robolectric.buildActivity(PersonalCollectionActivity.class).setup().get();
        settle();
        List<String> areas = null;
        for (Fragment page : followed.getSupportFragmentManager().getFragments()) {
            if (page instanceof PersonalCollectionMerchandiseFragment) {
                areas = Rows.column(Rows.list(page.getView(), R.id.base_list), R.id.biz_chinese_name);
            }
        }
        assertEquals(Arrays.asList("武康路"), areas);

        // A second tap removes the follow and restores the first icon.
        love.performClick();
        settle();
        assertFalse(backend.state().isFollowing("2", State.FOLLOW_BIZ, "103"));
        assertEquals(R.drawable.collection, shadowOf(love.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedOutFollowAsksForLoginAndAnUnknownAreaClosesItsScreens() {
        BizsAreaDetailActivity screen = detail("101");
        // Counts the follows before the tap, to show that a signed-out tap adds none.
        int follows = backend.state().table("follows").size();
        screen.findViewById(R.id.title_love).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(follows, backend.state().table("follows").size());

        // An id the backend does not have makes the detail screen finish itself.
        BizsAreaDetailActivity unknown = detail("999");
        assertTrue(unknown.isFinishing());
        // The map screen given the same unknown id also finishes and shows the biz_store_is_error
        // toast.
        BizAreaMapActivity map = Robolectric.buildActivity(BizAreaMapActivity.class,
                BizAreaMapActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "999", "")).setup().get();
        settle();
        assertTrue(map.isFinishing());
        assertEquals(map.getString(R.string.biz_store_is_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapPlacesOneMarkerPerStore() {
        BizsAreaDetailActivity area = detail("103");
        // The map link in the first list child opens the map screen for this area, titled with the
        // area's name.
        Rows.list(area.getWindow().getDecorView(), R.id.store).getChildAt(0).findViewById(R.id.stores_map_text).performClick();
        BizAreaMapActivity screen = Robolectric.buildActivity(BizAreaMapActivity.class,
                shadowOf(area).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("武康路", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        MapboxMap map = map(screen);
        List<String> titles = new ArrayList<String>();
        // Marker titles are collected in the map's marker order.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("武康咖啡馆", "衡山书房"), titles);

        // the second card takes the camera to its store
        ViewPager cards = (ViewPager) screen.findViewById(R.id.map_store_viewPager);
        // One card per store, matching the two markers.
        assertEquals(2, cards.getAdapter().getCount());
        cards.setCurrentItem(1);
        settle();
        // After moving to card 1, the camera must sit on marker 1's position.
        assertEquals(map.getMarkers().get(1).getPosition(), map.getCameraPosition().target);
    }

    @Test
    public void mapCardsStillFollowTheirMarkersPastAStoreWithoutACategory() {
        // Store 1004 loses its categories, and a third store is copied from 1005 with a new id,
        // name, latitude and creation time. The checks expect the new store on card 2 but on
        // marker 1, so the screen has to pair cards with markers by store rather than by position.
        backend.state().store("1004").put("categoryIds", new JSONArray());
        JSONObject third = (JSONObject) backend.state().store("1005").clone();
        third.put("id", backend.state().nextId("stores"));
        third.put("storeName", "武康书店");
        third.put("latitude", 31.2090);
        third.put("createTime", 1665000000);
        backend.state().insert("stores", third);
        BizAreaMapActivity screen = Robolectric.buildActivity(BizAreaMapActivity.class,
                BizAreaMapActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "103", "武康路")).setup().get();
        settle();
        MapboxMap map = map(screen);
        ViewPager cards = (ViewPager) screen.findViewById(R.id.map_store_viewPager);
        assertEquals(3, cards.getAdapter().getCount());
        // Goes through card 1 before card 2, as a swipe would.
        cards.setCurrentItem(1);
        settle();
        cards.setCurrentItem(2);
        settle();
        assertEquals("武康书店", map.getMarkers().get(1).getTitle());
        assertEquals(map.getMarkers().get(1).getPosition(), map.getCameraPosition().target);
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void scrollingACommentTabSlidesTheHeaderUpToTheTabsAndTheOtherTabFollows() {
        // Eight more copies of comment 4 make the comment list long enough to scroll on the 700dp
        // screen.
        for (int i = 0; i < 8; i++) {
            JSONObject comment = (JSONObject) backend.state().comment("4").clone();
            comment.put("id", backend.state().nextId("comments"));
            backend.state().insert("comments", comment);
        }
        BizsAreaDetailActivity screen = detail("103");
        screen.findViewById(R.id.text_title_comment).performClick();
        settle();
        View header = screen.findViewById(R.id.header);
        // The fully collapsed header offset is minus the height of the header root.
        int collapsed = -screen.findViewById(R.id.store_detail_header_root).getHeight();
        RecyclerView all = null;
        RecyclerView attested = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof BizsAreaDetailAllUserCommentFragment) {
                all = Rows.list(page.getView(), R.id.comment_base_list);
            } else if (page instanceof BizsAreaDetailAttestationCommentFragment) {
                attested = Rows.list(page.getView(), R.id.comment_base_list);
            }
        }
        // A 100-pixel scroll moves the header up by exactly 100; the further 2000 pixels must stop
        // it at the collapsed offset rather than past it.
        all.scrollBy(0, 100);
        assertEquals(-100, header.getTranslationY(), 0);
        all.scrollBy(0, 2000);
        assertEquals(collapsed, header.getTranslationY(), 0);

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        // Once the tab changes, the attested list must already be scrolled so that its first row
        // sits at the same collapsed offset as the header.
        assertEquals(collapsed, attested.getChildAt(0).getTop());
    }
}
