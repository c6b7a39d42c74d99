/*
 * Checks the invite feature end to end against the Backend rule. It covers the invite screen's
 * code and count, the two pages of the history pager and the rules web page. It also registers
 * with a friend's code through the SMS-code and password screens, checks the 50 points each side
 * gets after the new user's first comment, and tries a wrong code. open and click drain the main
 * looper after acting, so the next step sees loaded views. The qualifiers give a screen 4000dp
 * tall, which leaves lists room to lay out their rows.
 */
package com.telvorix.mars.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.base.WebPageTest;
import com.telvorix.mars.post.PostTest;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.invite.InviteActivity;
import com.telvorix.mars.ui.view.business.invite.InviteHistoryActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.EnterPasswordActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.widget.InviteCodeView;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class InviteTest {

    @Rule
    public Backend backend = new Backend();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up the activity, then idles the main looper so its first loads finish.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * TelvoRixEditText is tried first; any other view is cast to EditText and throws
     * ClassCastException if it is not one.
     */
    static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        if (view instanceof TelvoRixEditText) {
            ((TelvoRixEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rows of one page (0 those whose invite succeeded, 1 the others) of the history. */
    static RecyclerView historyPage(InviteHistoryActivity history, int page) {
        ViewPager pager = (ViewPager) history.findViewById(R.id.invite_pager);
        // Takes the page fragment from the adapter's getItem and its list with id
        // recycler_my_follow.
        return Rows.list(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView(), R.id.recycler_my_follow);
    }

    /** Sends the register page with a phone and an invite code. */
    static LoginAndRegisterActivity register(String phone, String inviteCode) {
        // Passes true and "2" to the register page's start intent as the screen expects.
        LoginAndRegisterActivity gate = open(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.getStartUpIntent(app(), true, "2"));
        type(gate, R.id.registerusername, phone);
        type(gate, R.id.registerinvitecode, inviteCode);
        click(gate, R.id.registerbtn);
        return gate;
    }

    @Test
    public void inviteScreenShowsMyCodeAndWhomIInvited() throws Exception {
        backend.signIn("1");
        InviteActivity invite = open(InviteActivity.class, InviteActivity.getStartUpIntent(app()));
        InviteCodeView code = (InviteCodeView) invite.findViewById(R.id.invite_code);
        // The code view shows eight characters, user 1's code 10000001, which the rules page below
        // also shows.
        assertEquals(Arrays.asList("1", "0", "0", "0", "0", "0", "0", "1"), Rows.texts(code));
        assertEquals("已成功邀请 1 人", ((TextView) invite.findViewById(R.id.invite_ok)).getText().toString());

        invite.findViewById(R.id.invite_detail).performClick();
        InviteHistoryActivity history = open(InviteHistoryActivity.class, shadowOf(invite).getNextStartedActivity());
        // The succeeded page has one row: the invitee's name, 50 and 1.
        assertEquals(Arrays.asList(Arrays.asList("书虫阿May", "50", "1")), Rows.of(historyPage(history, 0)));
        // The page of other invites shows only the empty hint.
        assertEquals(Arrays.asList(history.getString(R.string.invite_no_empty_hint)), Rows.texts(historyPage(history, 1)));

        invite.findViewById(R.id.invite_info).performClick();
        String rules = WebPageTest.shown(open(YohoMarsWebViewActivity.class, shadowOf(invite).getNextStartedActivity()));
        // Passing the page text as the message shows what the page held if either phrase is
        // missing.
        assertTrue(rules, rules.contains("邀请好友注册并发布第一条点评，双方各得50火星币") && rules.contains("我的邀请码 10000001"));
    }

    @Test
    public void registeringWithAFriendsCodeAddsMeToTheirInvitees() {
        String phone = "13900000031";
        // Registers with 10000002, the code that the history of user 2 later ties to the new user.
        LoginAndRegisterActivity gate = register(phone, "10000002");
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, shadowOf(gate).getNextStartedActivity());
        // Reads the SMS code that the backend stored for this mobile and types it in.
        type(check, R.id.check_num_ed, backend.state().first("smsCodes", "mobile", phone).getString("code"));
        click(check, R.id.check);
        EnterPasswordActivity password = open(EnterPasswordActivity.class, shadowOf(check).getNextStartedActivity());
        type(password, R.id.setpsd_psd, "secret88");
        click(password, R.id.setpsd_ok);
        // Looks up the new user by phone, which gives the test their id and nickname.
        JSONObject me = backend.state().userByMobile(phone);

        backend.signIn("2");
        InviteHistoryActivity history = open(InviteHistoryActivity.class, InviteHistoryActivity.getStartUpIntent(app()));
        // The new user joins an existing invitee on the page of invites that have not succeeded.
        assertEquals(Arrays.asList(me.getString("nickname"), "胡同客"), Rows.column(historyPage(history, 1), R.id.user_name));

        // My first comment earns us both the 50 of the rule: the invite moves to the succeeded page.
        backend.signIn(me.getString("id"));
        // Opens the comment screen for store 1003 by its name.
        CreateCommentActivity post = open(CreateCommentActivity.class,
                CreateCommentActivity.getStoreStartUpIntent(app(), "1003", "低语酒吧"));
        ((RatingBar) post.findViewById(R.id.comment_rating)).setRating(4);
        type(post, R.id.comment_detail, "推开书架才能进门，调酒师很会聊。");
        PostTest.send(post, R.id.title_function);
        // Runs the posting service so that the comment reaches the backend before points are
        // checked.
        PostTest.runPostingService();
        // The new user's newest points line is the invite reward of +50.
        assertEquals(Arrays.asList("受邀注册", "+50"), firstPointsLine());
        assertEquals(50, me.getIntValue("points"));

        backend.signIn("2");
        history = open(InviteHistoryActivity.class, InviteHistoryActivity.getStartUpIntent(app()));
        assertEquals(Arrays.asList(me.getString("nickname")), Rows.column(historyPage(history, 0), R.id.user_name));
        assertEquals(Arrays.asList("胡同客"), Rows.column(historyPage(history, 1), R.id.user_name));
        assertEquals(Arrays.asList("邀请好友注册", "+50"), firstPointsLine());
        // User 2 goes from 320 points to 370.
        assertEquals(320 + 50, backend.state().user("2").getIntValue("points"));
    }

    /** Reason and points of the newest line of the signed-in user's points history. */
    static java.util.List<String> firstPointsLine() {
        // DetailActivity is opened with a plain intent to it.
        DetailActivity points = open(DetailActivity.class, new Intent(app(), DetailActivity.class));
        // Keeps the first two texts of the first row, the reason and the points.
        return Rows.of(Rows.list(points.getWindow().getDecorView(), R.id.my_base_list)).get(0).subList(0, 2);
    }

    @Test
    public void aWrongInviteCodeShowsTheAppsMessageAndSendsNoCode() {
        // 99999999 is a code that no user in the backend has.
        LoginAndRegisterActivity gate = register("13900000032", "99999999");
        // The title of the latest alert dialog carries the app's wrong-code message.
        assertEquals(gate.getString(R.string.register_invite_code_wrong), ((TextView) ShadowAlertDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // No SMS code was stored for this mobile, so none was sent.
        assertNull(backend.state().first("smsCodes", "mobile", "13900000032"));
    }
}
