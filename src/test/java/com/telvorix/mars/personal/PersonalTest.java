/*
 * Robolectric tests for the personal pages: following users, editing the profile name and
 * pictures, the name length limit, deleting one's own comments and listing collected events by
 * city. Every screen is opened through open, which builds it fully, idles the main looper for a
 * second so asynchronous loads land, and records its controller in mOpened; closeScreens then
 * pauses, stops and destroys each of them after the test. Results handed between screens, pictures
 * from the album and service runs are all driven by hand through Robolectric shadows, and each
 * test checks both the visible screen and the Backend rule's server state.
 */
package com.telvorix.mars.personal;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.personal.EditPersonalDataActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalActivityListActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCommentActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.personal.SelectCollectionCityActivity;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import marsserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps short lists fully laid out; the row helper still scrolls for longer ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PersonalTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Controllers of every screen opened through open, in opening order, so closeScreens can tear
     * each one down.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<ActivityController<?>>();

    @Test
    public void followTheWriterOfACommentOnTheHomePage() {
        backend.signIn("4");
        MainActivity home = open(MainActivity.class, MainActivity.getStartUpIntent(app(), "1", "上海"));
        // Finds the home-feed row whose comment_store_name view shows the writer's name, then taps
        // that row's round avatar.
        row(Rows.list(root(home), R.id.home_list), R.id.comment_store_name, "咖啡猎人")
                .findViewById(R.id.user_image_round).performClick();
        // The home screen may start other activities too; startedBy skips them until the personal
        // page's intent.
        PersonalPageActivity page = open(PersonalPageActivity.class, startedBy(home, PersonalPageActivity.class));
        assertEquals("咖啡猎人", text(page, R.id.name));
        TextView follow = (TextView) page.findViewById(R.id.follow_personal_page);
        assertEquals("+ 关注", follow.getText().toString());

        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        // The new follower 4 is listed first, ahead of the two followers user 2 already had.
        assertEquals(Arrays.asList("4", "3", "1"), backend.state().followerIds(State.FOLLOW_USER, "2"));
        assertEquals(Collections.singletonList("2"), backend.state().followedIds("4", State.FOLLOW_USER));

        // A second tap undoes the follow: the label returns, a toast confirms, and the follower
        // count drops from 3 back to 2.
        follow.performClick();
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.state().followerIds(State.FOLLOW_USER, "2").size());
        assertTrue(backend.state().followedIds("4", State.FOLLOW_USER).isEmpty());
    }

    @Test
    public void aUsersPageListsTheirCommentsAndSignInsAndTellsAFollowBack() {
        backend.signIn("2");
        // A sign-in record for user 3 at store 1001, inserted straight into the server's signs
        // table so the page's sign-in list has one row.
        JSONObject sign = new JSONObject();
        sign.put("uid", "3");
        sign.put("storeId", "1001");
        sign.put("createTime", 1714550000L);
        backend.state().insert("signs", sign);
        PersonalPageActivity page = open(PersonalPageActivity.class, PersonalPageActivity.getInstance(app(), "3"));
        assertEquals(Arrays.asList("找了十分钟才找到入口，酒确实值得。", "设计不错，价格偏高。"),
                comments(Rows.list(root(page), R.id.comment_list)));
        // The sign-in row shows the store's name rather than its id.
        assertEquals(Collections.singletonList("Wutong Coffee"),
                Rows.column(Rows.list(root(page), R.id.register_list), R.id.name));

        // User 3 follows user 2 already, so following back makes them follow each other.
        page.findViewById(R.id.follow_personal_page).performClick();
        assertEquals("互相关注", text(page, R.id.follow_personal_page));
        // User 1 and user 2 follow each other from the seed.
        assertEquals("互相关注", text(open(PersonalPageActivity.class,
                PersonalPageActivity.getInstance(app(), "1")), R.id.follow_personal_page));

        // Clearing the stored uid makes the app treat the user as signed out.
        SharedPrefUtil.instance(app()).putString("shared_pref_key_uid", "");
        page = open(PersonalPageActivity.class, PersonalPageActivity.getInstance(app(), "3"));
        // Following while signed out must open the login screen instead of changing any follow.
        page.findViewById(R.id.follow_personal_page).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editMyNameAndAvatarAndReadThemBackAfterReopening() throws IOException {
        backend.signIn("1");
        // Runs the info-refresh command synchronously so the locally stored user info is filled
        // before the edit screen reads the name.
        runService(new Intent(app(), YohoIntentService.class).putExtra("command_tag", "update_user_info"));
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class, new Intent(app(), EditPersonalDataActivity.class));
        EditText name = (EditText) edit.findViewById(R.id.edit_name);
        assertEquals("火星小编", name.getText().toString());

        // The avatar tap opens a dialog; its second row starts the album pick checked below.
        edit.findViewById(R.id.edit_user_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_mine_info_second_relativeLayout).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picked picture; the screen answers by starting a crop request.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop intent's output extra names the file the screen will read; the test writes a
        // PNG there, as a crop app would.
        File avatar = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        writePng(avatar);
        // The result carries no data, so the screen has to take the picture from the output file.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        name.setText("火星老编");
        // The title button confirms the edit; the screen must toast, finish and upload.
        edit.findViewById(R.id.title_function).performClick();
        assertEquals("资料已更新", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JSONObject me = backend.state().user("1");
        assertEquals("火星老编", me.getString("nickname"));
        String headpic = me.getString("headpic");
        // The uploaded avatar's address lies under the server's upload path.
        assertTrue(headpic, headpic.startsWith(backend.state().getBaseUrl() + "upload/"));

        Intent update;
        // Consumes started services until the info-refresh one the save asked for, skipping any
        // other services started meanwhile.
        do {
            update = shadowOf(app()).getNextStartedService();
        } while (!"update_user_info".equals(update.getStringExtra("command_tag")));
        // Running that refresh stores the new name and picture locally, which the reopened screen
        // and UserInfoUtil must both show.
        runService(update);
        edit = open(EditPersonalDataActivity.class, new Intent(app(), EditPersonalDataActivity.class));
        assertEquals("火星老编", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(headpic, UserInfoUtil.getHeadPic(app()));
    }

    @Test
    public void withoutACropAppThePickedPictureBecomesMyAvatar() throws IOException {
        backend.signIn("1");
        // Permissions are granted up front so the album pick isn't stopped by a permission
        // request.
        Launch.grantPermissions();
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class, new Intent(app(), EditPersonalDataActivity.class));
        // With no crop app the picked picture itself must become the avatar.
        pickFromTheAlbumWithoutACropApp(edit, R.id.edit_user_header);

        edit.findViewById(R.id.title_function).performClick();
        String headpic = backend.state().user("1").getString("headpic");
        assertTrue(headpic, headpic.startsWith(backend.state().getBaseUrl() + "upload/"));
    }

    @Test
    public void aBackgroundPickedOnADeviceWithoutACropScreenIsUploaded() throws IOException {
        backend.signIn("1");
        Launch.grantPermissions();
        PersonalPageActivity page = open(PersonalPageActivity.class, PersonalPageActivity.getInstance(app(), "1"));
        // The background button runs the same album flow as the avatar.
        pickFromTheAlbumWithoutACropApp(page, R.id.user_background);
        // The background upload finishes asynchronously, so the looper is idled before the server
        // state is read.
        idle();
        String background = backend.state().user("1").getString("background");
        assertTrue(background, background.startsWith(backend.state().getBaseUrl() + "upload/"));
    }

    @Test
    public void aNameOverTheLimitShowsTheMessageAndChangesNothing() {
        backend.signIn("1");
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class, new Intent(app(), EditPersonalDataActivity.class));
        EditText name = (EditText) edit.findViewById(R.id.edit_name);
        // Eight repeats of a four-character name, exactly 32 characters, the limit.
        String full = "火星小编火星小编火星小编火星小编火星小编火星小编火星小编火星小编";
        name.setText(full);
        // A 33rd character is rejected: the text stays at 32 and a toast names the limit.
        name.getText().append("编");
        assertEquals(full, name.getText().toString());
        assertEquals("最多输入 32 个字", ShadowToast.getTextOfLatestToast());

        // An empty name can't be confirmed.
        name.setText("");
        // With an empty name the confirm button stops being clickable, and the server keeps the
        // old nickname.
        assertFalse(edit.findViewById(R.id.title_function).isClickable());
        assertEquals("火星小编", backend.state().user("1").getString("nickname"));
    }

    @Test
    public void myCommentsListWhatIPostedAndDeletingOneRemovesIt() {
        backend.signIn("1");
        PersonalCommentActivity mine = open(PersonalCommentActivity.class, new Intent(app(), PersonalCommentActivity.class));
        RecyclerView list = Rows.list(root(mine), R.id.my_base_list);
        // User 1's three comments, in the list's order.
        assertEquals(Arrays.asList("蟹粉小笼汤汁很足，十一点前去不用排队。", "楼上的摄影展免费，书的选品很有眼光。",
                "杂志区能待一整天，二楼的咖啡也不错。"), comments(list));

        // The second row's share button opens a menu whose delete entry asks for confirmation in
        // an AlertDialog; its positive button deletes.
        list.getChildAt(1).findViewById(R.id.reply_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_lly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("蟹粉小笼汤汁很足，十一点前去不用排队。", "杂志区能待一整天，二楼的咖啡也不错。"), comments(list));
        // The deleted second row was comment 5 in the server state, which is now gone.
        assertEquals(null, backend.state().comment("5"));
    }

    @Test
    public void myCollectedEventsAreListed() {
        backend.signIn("4");
        PersonalActivityListActivity collected = open(PersonalActivityListActivity.class,
                new Intent(app(), PersonalActivityListActivity.class));
        ViewPager tabs = (ViewPager) collected.findViewById(R.id.personal_collection_view_pagers);
        // The collected-events tab is selected and the looper idled so its fragment loads its
        // list.
        tabs.setCurrentItem(PersonalActivityListActivity.FRAGMENT_ACTIVITY);
        idle();
        assertEquals(Collections.singletonList("城市光影摄影展"), activities(tabs, PersonalActivityListActivity.FRAGMENT_ACTIVITY));
    }

    @Test
    public void pickingACityShowsOnlyThatCitysCollectedEvents() {
        backend.signIn("4");
        // Adds user 4 to the collectors of event 4, giving the user a second collected event, in
        // another city.
        backend.state().activity("4").getJSONArray("collectUids").add("4");
        PersonalActivityListActivity collected = open(PersonalActivityListActivity.class,
                new Intent(app(), PersonalActivityListActivity.class));
        ViewPager tabs = (ViewPager) collected.findViewById(R.id.personal_collection_view_pagers);
        tabs.setCurrentItem(PersonalActivityListActivity.FRAGMENT_ACTIVITY);
        idle();
        assertEquals(Arrays.asList("城市光影摄影展", "三里屯电子夜"), activities(tabs, PersonalActivityListActivity.FRAGMENT_ACTIVITY));

        // Tapping the city title starts the city picker, whose result is handed back by hand
        // below.
        collected.findViewById(R.id.title_current).performClick();
        Intent pick = shadowOf(collected).getNextStartedActivity();
        SelectCollectionCityActivity cities = open(SelectCollectionCityActivity.class, pick);
        row((RecyclerView) cities.findViewById(R.id.city_list), R.id.address_name, "北京").findViewById(R.id.address_item).performClick();
        // Passes the picker's result code and intent to the list screen, as the system would on
        // its return.
        shadowOf(collected).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idle();
        assertEquals("北京", text(collected, R.id.title_current));
        // After picking the city only that city's event remains.
        assertEquals(Collections.singletonList("三里屯电子夜"), activities(tabs, PersonalActivityListActivity.FRAGMENT_ACTIVITY));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * Taps the picture button and picks an album picture; no app on the device answers the crop
     * request.
     */
    private static void pickFromTheAlbumWithoutACropApp(Activity screen, int button) throws IOException {
        // The button opens the picture dialog; its second row starts the album pick.
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_mine_info_second_relativeLayout).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // A temporary PNG is registered as the content behind the returned uri, so the screen can
        // read the picked bytes.
        File picked = File.createTempFile("picked", ".png");
        writePng(picked);
        Uri uri = Uri.parse("content://media/1");
        shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        // Makes Robolectric throw ActivityNotFoundException for intents no activity resolves, so
        // the crop request finds no app.
        shadowOf(app()).checkActivities(true);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs main-looper tasks due within one second of looper time, covering short posted delays.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * setup takes the screen through create, start, resume and visible before it is recorded and
     * idled.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        idle();
        return screen.get();
    }

    /** Closes the screens a test opened, so their event-bus subscriptions end with it. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            // Lifecycle calls run in this order, so each screen's event-bus subscriptions end with
            // its destroy.
            screen.pause().stop().destroy();
        }
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity of that class the screen started. */
    private static Intent startedBy(Activity activity, Class<?> type) {
        Intent intent;
        // Every started intent of another class is consumed along the way.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The laid-out row whose view of that id shows the text, scrolling the list to find it. */
    private static View row(RecyclerView list, int id, String text) {
        // Each position is scrolled into view in turn, because only laid-out children can be
        // searched; the first row whose view shows the text wins.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View view = list.getChildAt(i).findViewById(id);
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // No row at any position showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /** The comments' texts, without the topic that follows them. */
    private static List<String> comments(RecyclerView list) {
        List<String> texts = new ArrayList<String>();
        for (String text : Rows.column(list, R.id.comment_text_detail)) {
            // Keeps only the part before the first space, so expected comment texts must contain
            // no space.
            texts.add(text.split(" ")[0]);
        }
        return texts;
    }

    /** The activity titles on a page of the tabs. */
    private static List<String> activities(ViewPager tabs, int position) {
        // Reads the view of the pager's fragment at that position and the activity titles in its
        // base_list.
        View page = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(position).getView();
        return Rows.column(Rows.list(page, R.id.base_list), R.id.activity_title);
    }

    private static void runService(Intent intent) {
        // Runs the service's intent handling synchronously on the test thread instead of on a
        // worker.
        Robolectric.buildIntentService(YohoIntentService.class, intent).create().handleIntent();
    }

    /** A 1×1 PNG, as the crop screen would leave. */
    private static void writePng(File file) throws IOException {
        // Decoded with the default flags into the bytes written below; the file is removed when
        // the JVM exits.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==", 0);
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(png);
        out.close();
    }
}
