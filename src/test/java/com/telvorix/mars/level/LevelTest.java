/*
 * Opens the level screen as user 2 and checks the level labels and growth figures drawn from the
 * Backend rule. It also checks the three points figures and the six privilege items. Finally it
 * scrolls the page and checks that the title's text colour turns to title_black.
 */
package com.telvorix.mars.level;

import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.level.MyLevelActivity;
import com.telvorix.mars.ui.view.widget.LevelScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(MyLevelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void levelScreenShowsTheLevelMyGrowthReaches() {
        backend.signIn("2");
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class,
                MyLevelActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Drains the main looper so the level data is shown before it is read.
        ShadowLooper.idleMainLooper();
        // Growth 650 lies between level 4 (600) and level 5 (1000).
        assertEquals(Arrays.asList("Lv.4", "Lv.5", "成长值 650/1000"),
                Arrays.asList(text(level, R.id.tx_level_this), text(level, R.id.tx_level_next), text(level, R.id.tx_level_num)));
        // Three points figures are shown in the order mobile, head, then the plain points field.
        assertEquals(Arrays.asList("30", "20", "5"), Arrays.asList(text(level, R.id.tx_level_points_mobile),
                text(level, R.id.tx_level_points_head), text(level, R.id.tx_level_points)));
        // The privileges strip holds six items.
        assertEquals(6, Rows.list(level.getWindow().getDecorView(), R.id.level_privilege_horizontal).getAdapter().getItemCount());

        // Scrolling the page darkens the title over its fading-in bar.
        LevelScrollView page = (LevelScrollView) level.findViewById(R.id.level_scroll);
        // Scrolls 150 pixels down; the next assert checks the scroll view kept that offset.
        page.scrollTo(0, 150);
        assertEquals(150, page.getScrollY());
        // At offset 150 the title's text colour must equal the title_black resource.
        assertEquals(level.getResources().getColor(R.color.title_black), ((TextView) level.findViewById(R.id.text_title)).getCurrentTextColor());
    }
}
