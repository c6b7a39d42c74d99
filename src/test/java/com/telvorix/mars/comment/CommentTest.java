/*
 * Robolectric tests of comment likes, replies and permissions, run against a Backend rule with a
 * signed-in user. openFromStorePage lays out a store page, taps the reply button of the row
 * showing the given comment text and builds the comment screen from the intent that tap records.
 * listOf unwraps the pull-to-refresh view and lays out its inner RecyclerView, so rows can be read
 * by position: the comment header first, then the likers' avatar strip, then the replies. The last
 * test calls the use cases directly and reads their first error message through errorOf.
 */
package com.telvorix.mars.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.domain.interactor.comment.ChangeCommentTypeUseCase;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.interactor.comment.DeleteCommentUseCase;
import com.telvorix.mars.main.StoreDetailTest;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.comment.ApproveListActivity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Rule
    public Backend backend = new Backend();

    /** The comment screen as the store page's row of the comment opens it (its reply button). */
    private CommentActivity openFromStorePage(String storeId, String commentText) {
        // Builds the store page for the given store id with an empty second argument, then forces
        // a layout so its rows exist as children.
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, StoreDetailActivity
                .getStartUpIntent(RuntimeEnvironment.getApplication(), storeId, "")).setup().get();
        RecyclerView list = (RecyclerView) StoreDetailTest.layOut(store.findViewById(R.id.store_detail_list));
        // Every row showing the text has its reply button tapped; getNextStartedActivity then
        // returns the earliest intent that was recorded.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.comment_text_detail);
            if (text != null && commentText.equals(text.getText().toString())) {
                row.findViewById(R.id.reply_comment).performClick();
            }
        }
        Intent intent = shadowOf(store).getNextStartedActivity();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Runs the messages the comment screen posted while loading, so its rows are filled before
        // they are read.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static RecyclerView listOf(CommentActivity screen) {
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) screen.findViewById(R.id.my_base_list);
        return (RecyclerView) StoreDetailTest.layOut(list.getRefreshableView());
    }

    @Test
    public void likingACommentRaisesItsCountAndPutsTheUserFirstAmongItsLikers() {
        backend.signIn("4");
        CommentActivity screen = openFromStorePage("1001", "本周新到一支哥伦比亚日晒，欢迎来试。");
        // Child 0 is the comment header, which holds the like count and the like button.
        View header = listOf(screen).getChildAt(0);
        assertEquals("1", ((TextView) header.findViewById(R.id.fav_count)).getText().toString());

        header.findViewById(R.id.reply_like).performClick();
        assertEquals("2", ((TextView) header.findViewById(R.id.fav_count)).getText().toString());
        // Child 1 is the likers' strip; after the like it shows two avatars, the earlier liker and
        // user "4".
        LinearLayout avatars = (LinearLayout) listOf(screen).getChildAt(1).findViewById(R.id.ll_content);
        assertEquals(2, avatars.getChildCount());

        // The likers' page, opened as the strip's "more" entry opens it.
        Intent likers = new Intent(screen, ApproveListActivity.class).putExtra("comment_id", "6");
        // The likers' page is built straight from an intent carrying comment_id "6", without
        // tapping through the strip.
        ApproveListActivity approve = Robolectric.buildActivity(ApproveListActivity.class, likers).setup().get();
        List<String> shown = StoreDetailTest.texts(approve.findViewById(R.id.content_view));
        assertEquals(2, ((RecyclerView) approve.findViewById(R.id.content_view)).getAdapter().getItemCount());
        // indexOf gives -1 for a missing name, so the check first requires that the new liker is
        // shown, then requires it before 咖啡猎人; the failure message prints every shown text.
        int newest = shown.indexOf("书虫阿May");
        assertTrue(shown.toString(), newest >= 0 && newest < shown.indexOf("咖啡猎人"));
    }

    @Test
    public void aReplySentShowsUnderTheCommentAndItsWriterCanDeleteIt() {
        backend.signIn("4");
        CommentActivity screen = openFromStorePage("1001", "本周新到一支哥伦比亚日晒，欢迎来试。");
        ((EditText) screen.findViewById(R.id.comment_content)).setText("周末去试试");
        screen.findViewById(R.id.send).performClick();
        assertTrue(StoreDetailTest.texts(listOf(screen)).contains("周末去试试"));
        // The backend now holds exactly one reply for comment "6".
        assertEquals(1, backend.state().where("subcomments", "commentId", "6").size());

        // Child 2 is the first reply, after the header and the likers' strip.
        View reply = listOf(screen).getChildAt(2);
        reply.findViewById(R.id.content).performClick();
        // Tapping the reply opens a popup with a delete entry, which asks for confirmation in an
        // AlertDialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rel_pop_intelligence_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the deletion before the list and the backend are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(StoreDetailTest.texts(listOf(screen)).contains("周末去试试"));
        assertTrue(backend.state().where("subcomments", "commentId", "6").isEmpty());
    }

    @Test
    public void onlyItsWriterDeletesACommentAndOnlyTheStoresOwnerMakesItHandpicked() {
        backend.signIn("4");
        // The delete use case is made while user "4" is signed in, and it is subscribed again
        // later under user "5". The two outcomes show the check uses whoever is signed in when it
        // is subscribed.
        DeleteCommentUseCase delete = new DeleteCommentUseCase();
        delete.setCommentId("6");
        assertEquals("只能删除自己的点评", errorOf(delete));

        // Gives user "5" a session code in the backend state before the test signs in as that
        // user.
        backend.state().user("5").put("sessionCode", "s-u5");
        backend.signIn("5");
        ChangeCommentTypeUseCase change = new ChangeCommentTypeUseCase();
        // The type change is refused for comment "3" and accepted for comment "6", which then
        // reads as handpicked in the backend.
        change.setType(1);
        change.setId("3");
        assertEquals("只有店主可以修改点评类型", errorOf(change));
        change.setId("6");
        assertEquals(null, errorOf(change));
        assertTrue(backend.state().comment("6").getBooleanValue("handpicked"));

        assertEquals(null, errorOf(delete));
        assertEquals(null, backend.state().comment("6"));
    }

    /**
     * Subscribes a TestSubscriber and returns the message of its first error event, or null when
     * no error was delivered.
     */
    private static String errorOf(UseCase<Object> useCase) {
        TestSubscriber<Object> result = new TestSubscriber<Object>();
        useCase.subscribe(result);
        return result.getOnErrorEvents().isEmpty() ? null : result.getOnErrorEvents().get(0).getMessage();
    }
}
