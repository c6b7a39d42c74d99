package com.telvorix.mars.rank;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.rank.RankActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RankTest {

    @Rule
    public Backend backend = new Backend();

    private static String text(RankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsUsersByGrowth() {
        backend.signIn("2");
        RankActivity activity = Robolectric.buildActivity(RankActivity.class,
                RankActivity.getStartUpIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(Arrays.asList("火星小编", "咖啡猎人", "胡同客"),
                Arrays.asList(text(activity, R.id.rank_text1), text(activity, R.id.rank_text2), text(activity, R.id.rank_text3)));
        RecyclerView list = Rows.list(activity.getWindow().getDecorView(), R.id.recycler_my_fans);
        assertEquals(Arrays.asList("梧桐咖啡店主", "夜游者", "书虫阿May"), Rows.column(list, R.id.user_name));
        assertEquals(Arrays.asList("4", "5", "6"), Rows.column(list, R.id.user_rank));
    }
}
