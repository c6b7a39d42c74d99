/*
 * Robolectric tests that drive the app's event screens the way a user reaches them: either a jump
 * payload parsed by JumpActionUtil from a bare host activity, or a screen's own startup intent.
 * Each screen is set up, the main looper is idled so its loaded content is in place, and rows are
 * read back through the Rows helpers. Clicks are checked by the intent they start, and results
 * between screens are handed back by hand with receiveResult. The Backend rule holds the data and
 * sign-in state, and several tests assert on its stored records after an action.
 */
package com.telvorix.mars.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.WriterException;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.ShadowCodeCamera;
import com.telvorix.mars.ui.view.business.activity.ActivitiesNavigateActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesSortActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeDetailFirst;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.FollewUsersListActivity;
import com.telvorix.mars.ui.view.business.activity.MyActivity;
import com.telvorix.mars.ui.view.business.activity.ShopAllActivityActivity;
import com.telvorix.mars.ui.view.business.activity.SortSecondaryActivity;
import com.telvorix.mars.ui.view.business.activity.WebPageLoginActivity;
import com.telvorix.mars.ui.view.business.activity.WebScanCodeActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.ui.view.business.personal.ViralFragmentAdapter;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events: the city's list by category, a store's events, an event's page (time, followers,
 * collecting), my events and deleting one, picking a sub-category, the map to the place, and
 * signing a web page in by its scanned code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class EventsTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own Backend; tests sign
     * in with signIn and read or seed records through state().
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Plain activity that serves as context for startup intents and as the activity JumpActionUtil
     * starts from; its shadow queues what it started, which jump reads back.
     */
    private Activity mHost;

    @Before
    public void inShanghai() {
        // Stored before any screen is built so a screen reading the current city at creation sees
        // city "1"; the category counts below depend on that city's events.
        SharedPrefUtil.instance(RuntimeEnvironment.getApplication()).putString("shared_pref_key_current_city_id", "1");
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen a jump payload (banner, push, web page) opens. */
    private Intent jump(String action, String params) {
        // params is pasted raw between the braces of the params object, so callers pass quoted
        // pairs such as "\"cat_id\":\"42\"", or "" for an empty object.
        JumpActionUtil.getInstance().parseUrl(mHost,
                "openby:mars={\"action\":\"" + action + "\",\"params\":{" + params + "}}", false);
        // Returns null if parsing the payload started nothing.
        return shadowOf(mHost).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume in order.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks the screen queued on the main looper during setup, so the content it
        // loads is present before any assertion reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> titles(View root, int listId) {
        // One title per laid-out row, read from each row's activity_title view, top to bottom.
        return Rows.column(Rows.list(root, listId), R.id.activity_title);
    }

    private static String text(Activity screen, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the list (laid out) whose title is the text. */
    private static View row(View root, int listId, String title) {
        RecyclerView list = Rows.list(root, listId);
        // Only the RecyclerView's current child views are searched, not the adapter's items; the
        // tall screen in @Config leaves room for every row to be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.activity_title)).getText().toString())) {
                return row;
            }
        }
        // A missing row fails the test with the title it looked for.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aCategoryPageListsOnlyItsEventsAndADayNarrowsThem() {
        // cat_id 42 is the exhibitions category; the sub-category test below gets "42" as the
        // parent id of an exhibitions pick.
        AllActivityActivity screen = open(AllActivityActivity.class, jump("go.activity_list", "\"cat_id\":\"42\""));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.category_viewpager);
        ViralFragmentAdapter pages = (ViralFragmentAdapter) pager.getAdapter();
        assertEquals("展览", pages.getPageTitle(pager.getCurrentItem()));
        View exhibitions = pages.getItem(pager.getCurrentItem()).getView();
        // Running events first, then the ended one under the "previous" divider.
        assertEquals(Arrays.asList("城市光影摄影展", "冬季水彩小展"), titles(exhibitions, R.id.base_list));
        // The ended event is the one carrying the visible activity_previous divider.
        assertTrue(row(exhibitions, R.id.base_list, "冬季水彩小展").findViewById(R.id.activity_previous).isShown());
        assertEquals(Arrays.asList("周五爵士之夜"), titles(pages.getItem(1).getView(), R.id.base_list));
        // "All" holds the city's events of every category; Beijing's stays out.
        assertEquals(4, titles(pages.getItem(0).getView(), R.id.base_list).size());

        // The month argument is zero-based: 11 shows as "12", giving 2020-12-15.
        screen.onClickDate(2020, 11, 15);
        ShadowLooper.idleMainLooper();
        assertEquals("2020-12-15", text(screen, R.id.all_date_txt));
        // Picking a day refilters every page, not just the current one; page 1 ends up empty.
        assertEquals(Arrays.asList("冬季水彩小展"), titles(exhibitions, R.id.base_list));
        assertEquals(Collections.emptyList(), titles(pages.getItem(1).getView(), R.id.base_list));
    }

    @Test
    public void aStoresEventsPageListsItsEvents() {
        StoreInfoEntity store = new StoreInfoEntity();
        store.setId("1005");
        ShopAllActivityActivity screen = open(ShopAllActivityActivity.class,
                ShopAllActivityActivity.getStartUpIntent(mHost, store));
        View root = screen.getWindow().getDecorView();
        assertEquals(Arrays.asList("城市光影摄影展", "冬季水彩小展"), titles(root, R.id.my_base_list));

        // The click target is the row's activity_parent view; the detail intent carries the event
        // id "3" under activityId.
        row(root, R.id.my_base_list, "城市光影摄影展").findViewById(R.id.activity_parent).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("activityId"));
    }

    @Test
    public void anEventsPageShowsItsTimeAsActivityUtilsFormatsIt() {
        ActivityDetailActivity detail = open(ActivityDetailActivity.class, jump("go.activity", "\"activity_id\":\"1\""));
        assertEquals("周五爵士之夜", text(detail, R.id.big_title));
        // Date range, weekday rule and hours are joined with spaces into one line.
        assertEquals("01月05日-12月27日 每周五 20:00-23:00", text(detail, R.id.activity_time_txt));
        assertEquals("80-120", text(detail, R.id.price_consum));
        // Edit stays hidden here since no one is signed in.
        assertFalse(detail.findViewById(R.id.activity_edit).isShown());
        detail.findViewById(R.id.ll_location_store).performClick();
        Intent place = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), place.getComponent().getClassName());
        // Tapping the place opens the store page with the event's store id, 1003.
        assertEquals("1003", place.getStringExtra("store_id"));
        detail.findViewById(R.id.activity_share_img).performClick();
        // Sharing both shows a dialog and reveals share_parent, which repeats the event title.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(detail.findViewById(R.id.share_parent).isShown());
        assertEquals("周五爵士之夜", text(detail, R.id.big_title_share));

        // An event not yet approved is only shown to its poster, from their list, marked so.
        open(ActivityDetailActivity.class, jump("go.activity", "\"activity_id\":\"6\""));
        // Through a jump, event 6 only yields this toast; the screen opened on the line above is
        // discarded.
        assertEquals("活动不存在或未通过审核", ShadowToast.getTextOfLatestToast());
        detail = open(ActivityDetailActivity.class, ActivityDetailActivity.getStartUpIntent(mHost, "6", "0", true));
        assertEquals(detail.getString(R.string.my_activity_checking), text(detail, R.id.status_tip_tv));
        // No collect button is offered on an event still under review.
        assertFalse(detail.findViewById(R.id.love_img).isShown());

        // An event on single days lists each of them on the time page.
        detail = open(ActivityDetailActivity.class, jump("go.activity", "\"activity_id\":\"3\""));
        detail.findViewById(R.id.choose_time_layout).performClick();
        ActivitiesTimeDetailFirst times = open(ActivitiesTimeDetailFirst.class, shadowOf(detail).getNextStartedActivity());
        // Each single day shows as its date, a dash with nothing after it, then the hours.
        assertEquals(Arrays.asList("06月01日- 10:00-20:00", "06月30日- 10:00-20:00"),
                Rows.texts(times.findViewById(R.id.ll_detail_list)));
    }

    @Test
    public void collectingAnEventMakesTheUserOneOfItsFollowers() {
        // The same intent is reused; every open builds a fresh screen that reloads from the
        // backend.
        Intent event = ActivityDetailActivity.getStartUpIntent(mHost, "1", "1", true);
        ActivityDetailActivity detail = open(ActivityDetailActivity.class, event);
        // Collecting while signed out sends the user to the login screen instead.
        detail.findViewById(R.id.love_img).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        backend.signIn("3");
        detail = open(ActivityDetailActivity.class, event);
        // Two avatars before user 3 collects, one per uid already in collectUids.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.user_img_layout)).getChildCount());
        detail.findViewById(R.id.love_img).performClick();
        // The new uid is appended after the existing ones.
        assertEquals(Arrays.asList("1", "2", "3"), backend.state().activity("1").getJSONArray("collectUids"));

        detail = open(ActivityDetailActivity.class, event);
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.user_img_layout)).getChildCount());
        detail.findViewById(R.id.user_img_layout).performClick();
        // Tapping the avatar row opens the followers list for this event.
        FollewUsersListActivity followers = open(FollewUsersListActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.they_want_to_go), text(followers, R.id.text_title));
        assertEquals(Arrays.asList("夜游者", "咖啡猎人", "火星小编"),
                Rows.column(Rows.list(followers.getWindow().getDecorView(), R.id.follew_list), R.id.user_name));

        // A second tap on an event this user already collected removes their uid again.
        detail.findViewById(R.id.love_img).performClick();
        assertEquals(Arrays.asList("1", "2"), backend.state().activity("1").getJSONArray("collectUids"));
    }

    @Test
    public void myEventsHoldWhatIPostedAndDeletingOneRemovesIt() {
        backend.signIn("1");
        // Kept as a controller so the list can be paused and resumed later to make it reload.
        ActivityController<MyActivity> mine = Robolectric.buildActivity(MyActivity.class, jump("go.mine_activity", "")).setup();
        ShadowLooper.idleMainLooper();
        View root = mine.get().getWindow().getDecorView();
        // User 1 posted events 3 and 1, listed in this order.
        assertEquals(Arrays.asList("城市光影摄影展", "周五爵士之夜"), titles(root, R.id.base_list));

        row(root, R.id.base_list, "城市光影摄影展").findViewById(R.id.activity_parent).performClick();
        ActivityDetailActivity detail = open(ActivityDetailActivity.class, shadowOf(mine.get()).getNextStartedActivity());
        detail.findViewById(R.id.activity_edit).performClick();
        // Edit is started for a result, which the test passes back to the detail screen itself.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        EditActivitiesMainActivity editor = open(EditActivitiesMainActivity.class, edit.intent);
        editor.findViewById(R.id.iv_title_function).performClick();
        // The title-bar action opens a dialog whose second row asks to delete; the positive button
        // of the next dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.window_mine_info_second_relativeLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting removes event 3 from the backend entirely, not just from the list.
        assertNull(backend.state().activity("3"));
        assertTrue(editor.isFinishing());
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The detail screen closes once the editor reports the deletion.
        assertTrue(detail.isFinishing());

        // Pausing and resuming makes the list reload; root is still the same decor view, so it is
        // read again.
        mine.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("周五爵士之夜"), titles(root, R.id.base_list));
    }

    @Test
    public void aSubCategoryIsPickedUnderItsParent() {
        // Both extra arguments are null, so no category starts out chosen.
        ActivitiesSortActivity sort = open(ActivitiesSortActivity.class,
                ActivitiesSortActivity.getStartUpIntent(mHost, null, null));
        RecyclerView categories = Rows.list(sort.getWindow().getDecorView(), R.id.ac_sec);
        assertEquals(Arrays.asList("音乐", "展览", "市集"), Rows.column(categories, R.id.cate_title));
        // Index 1 is 展览; choosing a top category opens its sub-categories for a result.
        categories.getChildAt(1).findViewById(R.id.cate_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(sort).getNextStartedActivityForResult();

        SortSecondaryActivity subs = open(SortSecondaryActivity.class, pick.intent);
        RecyclerView rows = Rows.list(subs.getWindow().getDecorView(), R.id.ac_sec);
        // Sub-category names sit in views with the id R.id.price.
        assertEquals(Arrays.asList("摄影", "绘画"), Rows.column(rows, R.id.price));
        rows.getChildAt(1).findViewById(R.id.price).performClick();
        // Tapping a sub-category finishes that screen straight away with its result.
        assertTrue(subs.isFinishing());
        shadowOf(sort).receiveResult(pick.intent, shadowOf(subs).getResultCode(), shadowOf(subs).getResultIntent());
        Intent chosen = shadowOf(sort).getResultIntent();
        assertEquals("绘画", chosen.getStringExtra(ActivitiesSortActivity.EXTRA_STRING_TAG_NAME));
        assertEquals("422", chosen.getStringExtra(ActivitiesSortActivity.EXTRA_STRING_TAG_ID));
        // The result carries the sub-category's name and id plus its parent's id: 绘画 is 422 under
        // 42.
        assertEquals("42", chosen.getStringExtra(ActivitiesSortActivity.EXTRA_STRING_PTAG_ID));
    }

    @Test
    public void theMapMarksThePlaceAndHandsTheRouteToAMapApp() {
        ActivitiesNavigateActivity map = open(ActivitiesNavigateActivity.class, ActivitiesNavigateActivity.getStartUpIntent(
                mHost, "低语酒吧", "上海市静安区愚园路201号", new LatLng(31.2240, 121.4440)));
        // Idling for a second also runs tasks the map posted with a delay of up to that long.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("低语酒吧", text(map, R.id.text_title));
        assertEquals(Arrays.asList("低语酒吧", "上海市静安区愚园路201号"),
                Rows.texts(map.findViewById(R.id.map_detail)).subList(0, 2));
        map.findViewById(R.id.navi_start).performClick();
        // No map app is installed in the test environment, so the route button only shows this
        // toast.
        assertEquals(map.getString(R.string.install_map), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedCodeSignsTheWebPageIn() throws WriterException {
        backend.signIn("2");
        JSONObject page = new JSONObject();
        // A pending web login record whose code the scanner must match; status 0 before the scan.
        page.put("code", "pc-7f3a");
        page.put("status", 0);
        backend.state().insert("webLogins", page);
        // Granted up front so the scanner can reach its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<WebPageLoginActivity> login = Robolectric.buildActivity(WebPageLoginActivity.class,
                WebPageLoginActivity.getStartUpIntent(mHost)).setup();
        login.get().findViewById(R.id.ll_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login.get()).getNextStartedActivityForResult();

        // A code no web page shows is refused, and the scanner stays open for the next one.
        WebScanCodeActivity scanner = Robolectric.buildActivity(WebScanCodeActivity.class, scan.intent).setup().get();
        // ShadowCodeCamera hands the scanner a decoded code as if the camera had read it.
        ShadowCodeCamera.show("pc-0000");
        assertEquals("二维码已失效，请刷新网页后重新扫描", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        ShadowCodeCamera.show("pc-7f3a");
        assertTrue(scanner.isFinishing());
        // These read the same object that was inserted, so they rely on the backend updating that
        // record in place: uid becomes the signed-in "2" and status goes to 1.
        assertEquals("2", page.getString("uid"));
        assertEquals(1, page.getIntValue("status"));

        // Paused before the result arrives and resumed after, matching the order a real activity
        // gets a result in.
        login.pause();
        shadowOf(login.get()).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        login.resume();
        // After a successful scan the page text switches to the logged-in wording.
        assertEquals(login.get().getString(R.string.webpage_login), text(login.get(), R.id.tv_webpage_1));
        login.get().findViewById(R.id.ll_scan).performClick();
        // Once signed in, the scan button closes the screen rather than opening the scanner again.
        assertTrue(login.get().isFinishing());
    }
}
