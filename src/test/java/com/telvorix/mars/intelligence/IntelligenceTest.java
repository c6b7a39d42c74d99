/*
 * Tests deleting tips on the intelligence screen while signed in as user 1. The delete helper taps
 * a row and the delete in the popup it shows, then idles the main looper. The tests check that
 * deleting the user's own tip removes it from the Backend state and the list with a toast, that
 * another user's tip stays in both, and that deleting the only tip leaves a single placeholder
 * row.
 */
package com.telvorix.mars.intelligence;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.intelligence.IntelligenceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceTest {

    @Rule
    public Backend backend = new Backend();

    /** Taps the tip's row, then the popup's delete. */
    private static void delete(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // Takes the latest popup window from the application shadow, so the row tap must have
        // shown one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.rel_pop_intelligence_delete).performClick();
        // Drains the main looper so that the delete's outcome is applied before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingMyTipRemovesItAndAnotherUsersTipStays() {
        backend.signIn("1");
        IntelligenceActivity screen = Robolectric.buildActivity(IntelligenceActivity.class,
                IntelligenceActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.rec_intelligence_list);
        assertEquals(Arrays.asList("低语酒吧周五爵士夜记得提前订位。", "梧桐咖啡周三下午豆子买一送一。"),
                Rows.column(list, R.id.tv_intelligence_list_item));

        delete(list, 0);
        // The tip with id 2, the first row, is gone from the backend's spreads.
        assertEquals(null, backend.state().find("spreads", "2"));
        assertEquals(Arrays.asList("梧桐咖啡周三下午豆子买一送一。"), Rows.column(list, R.id.tv_intelligence_list_item));
        // A toast with the intelligence_delete string confirms the delete.
        assertEquals(screen.getString(R.string.intelligence_delete), ShadowToast.getTextOfLatestToast());

        // Row 0 is now the other user's tip; after the delete attempt it stays in both the backend
        // and the list.
        delete(list, 0);
        assertNotNull(backend.state().find("spreads", "1"));
        assertEquals(Arrays.asList("梧桐咖啡周三下午豆子买一送一。"), Rows.column(list, R.id.tv_intelligence_list_item));
    }

    @Test
    public void deletingMyOnlyTipShowsThePlaceholderRow() {
        backend.signIn("1");
        backend.state().remove("spreads", "1"); // another user's tip
        IntelligenceActivity screen = Robolectric.buildActivity(IntelligenceActivity.class,
                IntelligenceActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.rec_intelligence_list);
        assertEquals(Arrays.asList("低语酒吧周五爵士夜记得提前订位。"), Rows.column(list, R.id.tv_intelligence_list_item));

        delete(list, 0);
        // The list holds one row whose only text is the placeholder's label.
        assertEquals(Arrays.asList(Arrays.asList("发布")), Rows.of(list));
    }
}
