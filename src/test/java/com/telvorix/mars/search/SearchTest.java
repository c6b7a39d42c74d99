/*
 * Tests the search screens against the test backend. One screen switches between places and users
 * through a mode popup, and the other shows five tabs at once. The helpers type a keyword and
 * press the keyboard's search key, find a tab's fragment view by type, pick a mode from the popup
 * and read the history list. Rows turns the result lists into texts. The tests cover results,
 * empty states with recommendations, typed suggestions, history order and clearing, searching
 * after a recreate, and refreshed recommendations.
 */
package com.telvorix.mars.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.search.NewSearchActivity;
import com.telvorix.mars.ui.view.business.search.SearchActivity;
import com.telvorix.mars.ui.view.business.search.SearchBizFragment;
import com.telvorix.mars.ui.view.business.search.SearchLineFragment;
import com.telvorix.mars.ui.view.business.search.SearchStoreFragment;
import com.telvorix.mars.ui.view.business.search.SearchTopicFragment;
import com.telvorix.mars.ui.view.business.search.SearchUserFragment;
import com.telvorix.mars.utils.greendao.SearchHistoryDbHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchTest {

    @Rule
    public Backend backend = new Backend();

    private static NewSearchActivity openNewSearch() {
        // Each test builds the activity fresh from this start-up intent with the same two
        // arguments.
        return Robolectric.buildActivity(NewSearchActivity.class, NewSearchActivity.getStartUpIntent(
                RuntimeEnvironment.getApplication(), "1", "上海")).setup().get();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(Activity activity, String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advances the main looper's clock by one second, so any work posted with a delay of up to
        // a second runs before the results are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first attached fragment of that type. When there is none, the AssertionError
        // names the missing tab instead of failing later on a null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView results(FragmentActivity activity, Class<? extends Fragment> type) {
        // Every tab's result list has the same id, so only the tab's view decides which list is
        // read.
        return Rows.list(tab(activity, type), R.id.search_store_list);
    }

    private static void chooseMode(Activity activity, int option) {
        activity.findViewById(R.id.search_type_rl).performClick();
        // The popup is read back from the shadow application, since the mode options live in its
        // content view rather than in the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> history(FragmentActivity activity) {
        ListView list = (ListView) tab(activity, SearchStoreFragment.class).findViewById(R.id.history_flow);
        List<String> keys = new ArrayList<String>();
        // A hidden history list reads as empty because the loop stops at once, so callers can
        // check "no history" and "history not shown" the same way.
        for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
            keys.add((String) list.getAdapter().getItem(i));
        }
        return keys;
    }

    @Test
    public void keywordFindsTheStandInsPlacesThenItsUsers() {
        NewSearchActivity activity = openNewSearch();
        search(activity, "咖啡");
        RecyclerView places = results(activity, SearchStoreFragment.class);
        // Two places match the keyword, in the order the list shows them.
        assertEquals(Arrays.asList("Wutong Coffee", "Wukang Cafe"), Rows.column(places, R.id.store_name));

        // The same keyword now shows users, without being typed again.
        chooseMode(activity, R.id.select_user);
        assertEquals("用户", ((android.widget.TextView) activity.findViewById(R.id.search_type)).getText().toString());
        assertEquals(Arrays.asList("咖啡猎人", "梧桐咖啡店主"),
                Rows.column(results(activity, SearchUserFragment.class), R.id.user_name));
    }

    @Test
    public void fiveTabScreenSearchesEveryKind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("EXTRA_STRING_CITY_ID", "1");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search(activity, "咖啡");
        assertEquals(Arrays.asList("Wutong Coffee", "Wukang Cafe"),
                Rows.column(results(activity, SearchStoreFragment.class), R.id.store_name));
        // The topic tab's items are counted without being read as texts.
        assertEquals(1, results(activity, SearchTopicFragment.class).getAdapter().getItemCount());
        assertTrue(Rows.texts(results(activity, SearchLineFragment.class)).contains("武康路咖啡散步"));
        // The routes tab must show only routes matching the keyword, not every route.
        assertFalse(Rows.texts(results(activity, SearchLineFragment.class)).contains("新天地美食线"));
        assertEquals(Arrays.asList("咖啡猎人", "梧桐咖啡店主"),
                Rows.column(results(activity, SearchUserFragment.class), R.id.user_name));
        // no business area is called so: the tab recommends the city's areas, most popular first
        List<List<String>> areas = Rows.of(results(activity, SearchBizFragment.class));
        assertEquals(Arrays.asList("推荐商圈"), areas.get(0));
        assertTrue(areas.get(1).contains("武康路"));
        // That is the header row plus three recommended area rows.
        assertEquals(4, areas.size());
    }

    @Test
    public void noMatchShowsTheEmptyStateAndRecommendations() {
        NewSearchActivity activity = openNewSearch();
        search(activity, "火星上没有的店");
        List<List<String>> places = Rows.of(results(activity, SearchStoreFragment.class));
        // With no match, the places tab opens with the recommendations header.
        assertEquals(Arrays.asList("推荐地点"), places.get(0));
        // The last row offers to create the missing store.
        assertTrue(places.get(places.size() - 1).contains("创建店铺"));

        chooseMode(activity, R.id.select_user);
        List<List<String>> users = Rows.of(results(activity, SearchUserFragment.class));
        // The users tab shows its empty-state message as its only text.
        assertEquals(Arrays.asList("没有找到相关用户"), users.get(0));
    }

    @Test
    public void typingSuggestsMatchingStoreNames() {
        NewSearchActivity activity = openNewSearch();
        ((EditText) activity.findViewById(R.id.search_input)).setText("咖");
        ListView keys = (ListView) tab(activity, SearchStoreFragment.class).findViewById(R.id.keymatch_list);
        assertTrue(keys.isShown());
        assertEquals(2, keys.getAdapter().getCount());
        // Two store names contain the typed character, and this one comes first.
        assertEquals("梧桐咖啡", keys.getAdapter().getItem(0));
    }

    @Test
    public void keywordGoesOnTopOfTheHistoryAndClearingEmptiesIt() {
        NewSearchActivity activity = openNewSearch();
        search(activity, "咖啡");
        search(activity, "酒吧");
        // Repeating a keyword moves it to the top rather than adding a duplicate, so three
        // searches leave two entries.
        search(activity, "咖啡");
        // history reads only a shown list, so the input's delete action is clicked first to bring
        // the history into view.
        activity.findViewById(R.id.action_delete).performClick();
        assertEquals(Arrays.asList("咖啡", "酒吧"), history(activity));

        tab(activity, SearchStoreFragment.class).findViewById(R.id.delete_history).performClick();
        assertEquals(new ArrayList<String>(), history(activity));
        // The stored history is checked too, not only the list on screen.
        assertTrue(SearchHistoryDbHelper.INSTANCE.getAllSearchHistory(2).isEmpty());
    }

    @Test
    public void aSearchAfterTheScreenIsRecreatedStillFindsPlaces() {
        ActivityController<NewSearchActivity> screen = Robolectric.buildActivity(NewSearchActivity.class,
                NewSearchActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "1", "上海")).setup();
        // The search runs on the recreated activity, and its fragments must still answer.
        screen.recreate(); // as turning the device does
        search(screen.get(), "咖啡");
        assertEquals(Arrays.asList("Wutong Coffee", "Wukang Cafe"),
                Rows.column(results(screen.get(), SearchStoreFragment.class), R.id.store_name));
    }

    @Test
    public void aPlaceRecommendedAfterTheRecommendationsChangeOpensWhenTapped() {
        NewSearchActivity activity = openNewSearch();
        // Store 1005 becomes recommended with a high sort value only after the screen has loaded
        // its first recommendations.
        backend.state().find("stores", "1005").fluentPut("recommend", true).put("recommendSort", 1000);
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText("书");
        input.setText(""); // cleared, the places tab asks for its recommendations again
        ListView recommended = (ListView) tab(activity, SearchStoreFragment.class).findViewById(R.id.recommend_flow);
        // The new recommendation comes first, which shows that the list was fetched again after
        // clearing.
        assertEquals("Hengshan Books", recommended.getAdapter().getItem(0));
        // A tap on row 0 must start the store's detail screen with that store's id.
        recommended.performItemClick(null, 0, 0);
        assertEquals("1005", shadowOf(activity).getNextStartedActivity().getStringExtra("store_id"));
    }
}
