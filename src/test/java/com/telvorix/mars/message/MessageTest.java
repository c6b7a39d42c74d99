/*
 * Robolectric tests that drive the messages screen against the server state held by the Backend
 * rule. One test checks that the start screen raises a new-message flag in shared preferences,
 * that the message list is ordered newest first with only the top row using the big-image holder,
 * and that a later start leaves the flag down once the list has been opened. The other has user 4
 * reply to and like a comment through the comment screen, then signs in as user 2 and reads the
 * two resulting messages. Each test signs in before building any activity, because the screens
 * read the session when they are created.
 */
package com.telvorix.mars.message;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvorix.mars.R;
import com.telvorix.mars.main.StoreDetailTest;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.start.StartActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 4000dp-tall screen lets every row of a short list be laid out at once, which the loop over
 * getChildCount below relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageTest {

    /**
     * Preference key the start screen sets when there are unread messages; the test reads and
     * resets it directly.
     */
    private static final String NEW_MESSAGE = "shared_pref_key_is_have_new_message";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void messagesArriveNewestFirstAndTheNewMessageCheckTurnsFalseOnceRead() {
        SharedPrefUtil prefs = SharedPrefUtil.instance(RuntimeEnvironment.getApplication());
        backend.signIn("1");
        Robolectric.buildActivity(StartActivity.class).setup();
        // The false default makes a missing key fail here, so the start screen must have written
        // true for user 1.
        assertTrue(prefs.getBoolean(NEW_MESSAGE, false));
        // Lowered by hand so the last assertion sees only what the second start writes: the flag
        // stays false only if opening the message list marked the messages as read.
        prefs.putBoolean(NEW_MESSAGE, false);

        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = Rows.list(screen.getWindow().getDecorView(), R.id.my_base_list);
        // Four rows, ordered by time from the latest down.
        assertEquals(Arrays.asList("2024-05-01 21:26", "2024-05-01 16:26", "2024-05-01 13:40", "2024-05-01 13:23"),
                Rows.column(list, R.id.time));
        List<String> holders = new ArrayList<String>();
        // Only laid-out children are visited; the tall screen makes that all four rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            holders.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
        }
        // Only the newest message gets the big-image holder; every older one gets the small one.
        assertEquals(Arrays.asList("BigImageViewHolder", "SmallImageViewHolder", "SmallImageViewHolder",
                "SmallImageViewHolder"), holders);
        // Only the first two rows' texts are compared.
        assertEquals(Arrays.asList("火星 关注的店铺有新动态： 低语酒吧", "咖啡猎人 回复了你：好呀，周六上午？"),
                Rows.column(list, R.id.content).subList(0, 2));

        // A fresh start screen, which must now leave the flag false.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertFalse(prefs.getBoolean(NEW_MESSAGE, false));
    }

    @Test
    public void aReplyToAndALikeOfSomeonesCommentReachTheirMessages() {
        backend.signIn("4");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.getInstance(RuntimeEnvironment.getApplication(), "1", 0, false)).setup().get();
        // Lets the comment screen finish loading its list before the reply is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) comment.findViewById(R.id.comment_content)).setText("周末一起去");
        // Sends the reply; the like on the first row of the list follows it.
        comment.findViewById(R.id.send).performClick();
        ((ViewGroup) StoreDetailTest.layOut(Rows.list(comment.getWindow().getDecorView(), R.id.my_base_list)))
                .getChildAt(0).findViewById(R.id.reply_like).performClick();

        // Switches to user 2, whose message list must now show both actions.
        backend.signIn("2");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The like message quotes the liked comment's content, read back from the server state,
        // and the reply message puts the reply text after a newline. The like was done last, so it
        // is the first row.
        assertEquals(Arrays.asList("书虫阿May 赞了你的点评\"" + backend.state().comment("1").getString("content") + "\"",
                "书虫阿May 评论了你的晒单\n周末一起去"),
                Rows.column(Rows.list(screen.getWindow().getDecorView(), R.id.my_base_list), R.id.content).subList(0, 2));
    }
}
