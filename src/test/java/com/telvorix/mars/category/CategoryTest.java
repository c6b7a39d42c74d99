/*
 * Robolectric tests open the category grid and a category's store list over the data of a Backend
 * rule, and check the stores that are listed and their order. The pick helper opens a filter
 * popup, taps the first row whose value starts with the given text and then runs the main looper.
 * Running the looper lets the reload that the tap starts reach the store list before the test
 * reads it. stores finds that list through Rows.list, and every check compares the store_english
 * column of its rows in order.
 */
package com.telvorix.mars.category;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.category.CategoryActivity;
import com.telvorix.mars.ui.view.business.category.CategoryStoreActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4000dp-tall screen qualifier gives the lists room to lay out many rows at once, since the
 * tests read rows through child views such as getChildAt(0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CategoryTest {

    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own Backend
     * rule.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * As on a device, answers reach the screen in a later main-thread message: the store list
     * screen asks for its data before it builds its list in onCreate.
     */
    @Before
    public void answerOnTheMainLooper() {
        // Resetting both the plugin hooks and the cached main-thread scheduler means main-thread
        // work goes through the real main looper scheduler.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * Opens the tab's popup (0: it is open) and taps its row showing the text (in the child list
     * when that is open).
     */
    private static void pick(CategoryStoreActivity activity, int tab, String text) {
        // A nonzero tab is the id of the view whose click opens that filter's popup.
        if (tab != 0) {
            activity.findViewById(tab).performClick();
        }
        // Both lists come from the most recent popup window; the child list is found from the
        // parent's root view, not as a child of the parent.
        ListView parent = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sort_parent);
        ListView child = (ListView) parent.getRootView().findViewById(R.id.sort_child);
        // The parent list is searched before the child, so a value found in both is tapped in the
        // parent; a child list with no adapter is skipped by the null check.
        for (ListView list : new ListView[]{parent, child}) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                String value = ((ConditionListEntity.ConditionEntity) list.getAdapter().getItem(i)).getValue();
                // The match is a prefix match: "文化" taps the first row whose value begins with 文化.
                if (value.startsWith(text)) {
                    list.performItemClick(null, i, i);
                    // Runs the answer posted to the main looper, so the list has been reloaded
                    // when pick returns.
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        // The test fails if neither list has a row that starts with the text.
        throw new AssertionError("no option " + text);
    }

    private static RecyclerView stores(CategoryStoreActivity activity) {
        return Rows.list(activity.getWindow().getDecorView(), R.id.category_list);
    }

    @Test
    public void categoryListsOnlyItsStoresAndSortChangesTheirOrder() {
        // Builds the grid with the start-up intent for 0 and null, then checks the six category
        // titles in order.
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class,
                CategoryActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        RecyclerView list = Rows.list(categories.getWindow().getDecorView(), R.id.rec_ctegory);
        assertEquals(Arrays.asList("咖啡", "餐厅", "酒吧", "买手店", "书店", "艺术空间"),
                Rows.column(list, R.id.cate_title));

        // Robolectric records the started activity instead of running it, so the store list is
        // built from the recorded intent.
        list.getChildAt(0).findViewById(R.id.cate_title).performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        CategoryStoreActivity activity = Robolectric.buildActivity(CategoryStoreActivity.class, next).setup().get();
        assertEquals("咖啡", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals(Arrays.asList("Wutong Coffee", "Sanlitun Coffee", "Wukang Cafe"),
                Rows.column(stores(activity), R.id.store_english));

        // Sorting by 人均最低 swaps the first two stores and leaves Wukang Cafe last.
        pick(activity, R.id.sort, "人均最低");
        assertEquals("人均最低", ((TextView) activity.findViewById(R.id.tv_sort)).getText().toString());
        assertEquals(Arrays.asList("Sanlitun Coffee", "Wutong Coffee", "Wukang Cafe"),
                Rows.column(stores(activity), R.id.store_english));
    }

    @Test
    public void groupAndAreaFiltersNarrowTheList() {
        // Opened with "13", the screen titles itself 酒吧 and lists the two bar stores.
        CategoryStoreActivity activity = Robolectric.buildActivity(CategoryStoreActivity.class,
                CategoryStoreActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "13")).setup().get();
        assertEquals("酒吧", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals(Arrays.asList("Whisper Bar", "Drum Tower Bar"), Rows.column(stores(activity), R.id.store_english));

        // a parent opens its children; the first stands for every category of the parent
        pick(activity, R.id.categories, "文化");
        pick(activity, 0, "全部文化");
        assertEquals("全部文化", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals(Arrays.asList("Daikanyama Books", "Hengshan Books", "Sanlitun Books"),
                Rows.column(stores(activity), R.id.store_english));

        // an area pick reloads the filters, which brings back the category the screen was opened with
        pick(activity, R.id.stores, "静安寺");
        assertEquals("静安寺", ((TextView) activity.findViewById(R.id.tv_stores)).getText().toString());
        assertEquals(Arrays.asList("Whisper Bar"), Rows.column(stores(activity), R.id.store_english));
    }

    @Test
    public void aFilterWithoutStoresEmptiesTheList() {
        CategoryStoreActivity activity = Robolectric.buildActivity(CategoryStoreActivity.class,
                CategoryStoreActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "13")).setup().get();
        assertEquals(Arrays.asList("Whisper Bar", "Drum Tower Bar"), Rows.column(stores(activity), R.id.store_english));

        // The 武康路 area has no bar, and the list's adapter ends up with zero rows.
        pick(activity, R.id.stores, "武康路");
        assertEquals(0, stores(activity).getAdapter().getItemCount());
    }
}
