/*
 * Tests the settings screens against the test backend. Shared helpers open activities, click,
 * type, tap like a finger, run the started service commands and read a toggle's private state. The
 * tests cover push switches stored on the server and restored after the next login, feedback
 * sending, update checks, choosing another server and a test location on the developer screen,
 * log-out, password change, cache clearing and the more-apps links. Most helpers idle the main
 * looper after acting, so that posted answers land before the next assertion.
 */
package com.telvorix.mars.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.livevideo.platform.ConfigManager;
import com.telvorix.mars.R;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.GetPsdFromPhoneActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginFragment;
import com.telvorix.mars.ui.view.business.loginandregister.ui.SetNewPasswordActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.setting.DevelopSettingActivity;
import com.telvorix.mars.ui.view.business.setting.SettingAboutMarsActivity;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity;
import com.telvorix.mars.ui.view.business.setting.SettingInfoPushActivity;
import com.telvorix.mars.ui.view.business.setting.SettingMainActivity;
import com.telvorix.mars.ui.view.business.setting.SettingMoreAppActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton;
import com.telvorix.mars.utils.LoginOutUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.cache.ACache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import marsserver.MarsServer;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Shorthand for Robolectric's application in the current test.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles after setup, so answers posted while the activity was opening are already shown.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // The custom edit text is handled in its own branch, with its own cast, rather than as a
        // plain EditText.
        if (view instanceof TelvoRixEditText) {
            ((TelvoRixEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that isn't clickable. */
    static void tap(View view) {
        // Down and up at the same moment and at point (1, 1) inside the view make one tap. The
        // view's own touch handling then decides whether a click happens.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the YohoIntentService commands started so far, in order. */
    public static void runServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents without a component are skipped before the class name is read. Services of
            // any other class leave the queue unrun.
            if (started.getComponent() != null
                    && YohoIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(YohoIntentService.class, started).create().handleIntent();
            }
        }
    }

    /** Logged in as the seeded user, with what the login's service calls leave. */
    void logIn(String uid) {
        backend.signIn(uid);
        // getSettings runs before the service loop, so any service it starts is handled in this
        // same call.
        LoginFragment.getSettings();
        runServices();
    }

    /** Whether the switch is shown on (the widget keeps it to itself). */
    static boolean isOn(Activity activity, int id) throws Exception {
        // Reads the private field by reflection; if the field is renamed, this throws
        // NoSuchFieldException.
        Field on = ToggleButton.class.getDeclaredField("mToggleOn");
        on.setAccessible(true);
        return on.getBoolean(activity.findViewById(id));
    }

    @Test
    public void aPushSwitchTurnedOffIsStoredAndShownOffAfterTheNextLogin() throws Exception {
        logIn("1");
        ActivityController<SettingInfoPushActivity> push = Robolectric.buildActivity(
                SettingInfoPushActivity.class, new Intent(app(), SettingInfoPushActivity.class)).setup();
        // The system-message switch starts on for this seeded user.
        assertTrue(isOn(push.get(), R.id.system_info));
        click(push.get(), R.id.system_info);
        // The stored settings are read from the server only after the screen is destroyed.
        push.pause().stop().destroy();
        JSONObject stored = backend.state().user("1").getJSONObject("pushSettings");
        assertEquals(0, stored.getIntValue("system_msg"));
        // Only the clicked switch changes, and the store-recommend setting stays 1.
        assertEquals(1, stored.getIntValue("store_recommend"));

        // Clears the login state so that the next login reads the switches back from the server
        // rather than keeping them locally.
        LoginOutUtil.INSTANCE.clear(app());
        logIn("1");
        SettingInfoPushActivity again = open(SettingInfoPushActivity.class, new Intent(app(), SettingInfoPushActivity.class));
        assertFalse(isOn(again, R.id.system_info));
        assertTrue(isOn(again, R.id.activity_info));
        assertTrue(isOn(again, R.id.night));
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsNotSent() {
        backend.signIn("3");
        SettingFeedBackActivity feedback = open(SettingFeedBackActivity.class,
                SettingFeedBackActivity.getStartUpIntent(app(), null));
        TextView send = (TextView) feedback.findViewById(R.id.title_function);
        EditText text = (EditText) feedback.findViewById(R.id.feed_back);
        // tap, not performClick, so the send button does nothing while it is not clickable. The
        // first tap comes with no text at all.
        tap(send);
        text.setText("店铺图标太小了");
        // Text typed and then cleared must leave the button unable to send again.
        text.setText("");
        tap(send);
        assertTrue(backend.state().table("feedbacks").isEmpty());

        text.setText("店铺图标太小了");
        // The counter shows the length of the text, and those seven characters give 7.
        assertEquals(feedback.getString(R.string.text_count, 7), ((TextView) feedback.findViewById(R.id.text_count)).getText().toString());
        tap(send);
        JSONObject sent = backend.state().table("feedbacks").get(0);
        assertEquals("3", sent.getString("uid"));
        assertEquals("店铺图标太小了", sent.getString("content"));
        assertEquals(feedback.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
        // A successful send shows a toast and closes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackAnsweredAfterTheScreenIsLeftCrashesNothing() {
        backend.signIn("3");
        TestScheduler main = new TestScheduler(); // answers wait until the test lets them in
        Backend.answerOnMainThreadWith(main);
        ActivityController<SettingFeedBackActivity> feedback = Robolectric.buildActivity(SettingFeedBackActivity.class,
                SettingFeedBackActivity.getStartUpIntent(app(), null)).setup();
        ((EditText) feedback.get().findViewById(R.id.feed_back)).setText("店铺图标太小了");
        tap(feedback.get().findViewById(R.id.title_function));
        // The screen is gone before the send's answer is let in.
        feedback.pause().stop().destroy();
        main.triggerActions();
        // The feedback is stored on the server even though the answer reached a destroyed screen.
        assertEquals("店铺图标太小了", backend.state().table("feedbacks").get(0).getString("content"));
    }

    @Test
    public void checkForUpdateOffersTheServersNewVersionOrSaysThereIsNone() {
        SettingAboutMarsActivity about = open(SettingAboutMarsActivity.class, new Intent(app(), SettingAboutMarsActivity.class));
        click(about, R.id.mars_update);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog title carries the server's version name, 3.0.0.
        assertEquals(about.getString(R.string.update_found, "3.0.0"),
                ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("全新火星，发现城市里的好店", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The positive button starts a view of the download URL on the backend's base URL.
        assertEquals(backend.state().getBaseUrl() + "download/mars-3.0.0.apk", download.getDataString());

        // With the server's latest version code lowered to 1, the next check finds no update.
        backend.state().config().getJSONObject("latestVersion").put("versionCode", 1);
        click(about, R.id.mars_update);
        assertEquals(about.getString(R.string.check_no_update), ShadowToast.getTextOfLatestToast());
        // No new dialog is built, so the latest dialog is still the earlier offer.
        assertSame(offer, ShadowAlertDialog.getLatestDialog());
    }

    /** Picks the entry of the developer screen's list at that position, as a tap does. */
    static void pick(DevelopSettingActivity develop, int position) {
        // Passes the position as both the item's position and its id.
        develop.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theServerChosenOnTheDeveloperScreenAnswersTheNextUpdateCheckHomeListAndLogin() {
        // Port 0 lets the second server take any free port, and its base URL is then read back
        // from it.
        MarsServer other = MarsServer.start(0);
        ActivityController<MainActivity> main = null;
        try {
            PreferenceManager.getDefaultSharedPreferences(app()).edit()
                    .putString("api_base_url_1", other.getBaseUrl()).commit();
            // The second server answers with no update and a renamed area, so each screen shows
            // which server it asked.
            other.getState().config().getJSONObject("latestVersion").put("versionCode", 1);
            other.getState().find("bizareas", "201").put("name", "朝阳新区");
            backend.signIn("1"); // the home screen then asks the user API too, before the switch
            Launch.grantPermissions();
            Launch.chooseCity("2", "北京");
            main = Robolectric.buildActivity(MainActivity.class, MainActivity.getStartUpIntent(app(), "2", "北京")).setup();
            PullToRefreshRecyclerView home = Launch.tab(main.get(), 0);
            SettingAboutMarsActivity about = open(SettingAboutMarsActivity.class, new Intent(app(), SettingAboutMarsActivity.class));
            click(about, R.id.mars_update);
            // Before the switch, the default backend still offers an update.
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

            DevelopSettingActivity develop = open(DevelopSettingActivity.class, DevelopSettingActivity.getStartUpIntent(app()));
            // Entry 1 opens the server chooser, and clickOnItem(1) picks the second server in it.
            pick(develop, 1);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals(1, SharedPrefUtil.instance(app()).getInt("shared_pref_key_current_server", 0));
            assertEquals(develop.getString(R.string.develop_evn_1), develop.findPreference("shared_pref_key_evn_setting").getSummary());

            click(about, R.id.mars_update);
            assertEquals(about.getString(R.string.check_no_update), ShadowToast.getTextOfLatestToast());
            // The home list already open must use the new server when it is pulled down.
            Launch.pullDown(home);
            assertTrue(String.valueOf(Launch.rows(home)).contains("朝阳新区"));
            LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class,
                    LoginAndRegisterActivity.getStartUpIntent(app(), false));
            type(login, R.id.login_user_name, "13800000002");
            type(login, R.id.login_password, "coffee123");
            click(login, R.id.login_btn);
            // The session code must be the one the second server gave its user 2, which shows the
            // login went there.
            assertEquals(other.getState().user("2").getString("sessionCode"),
                    SharedPrefUtil.instance(app()).getString("shared_pref_key_session_code", ""));
        } finally {
            if (main != null) {
                // Destroyed in the finally block so that a failed assertion still stops the screen
                // and the server.
                main.pause().stop().destroy(); // its pictures load no more into a later test
            }
            other.stop();
        }
    }

    @Test
    public void aTestLocationTypedOnTheDeveloperScreenIsSavedAndReported() {
        backend.signIn("4");
        DevelopSettingActivity develop = open(DevelopSettingActivity.class, DevelopSettingActivity.getStartUpIntent(app()));
        // Positions 3 and 4 are the latitude and longitude entries.
        enter(develop, 3, "31.2304");
        enter(develop, 4, "121.4737");
        // The latitude is stored as the float typed, so it is compared with no tolerance.
        assertEquals(31.2304f, SharedPrefUtil.instance(app()).getFloat("shared_pref_key_location_lat", 0), 0);
        assertEquals("121.4737", develop.findPreference("shared_pref_key_location_lon").getSummary());
        // Saving the location starts a service command, and running it reports the location to the
        // server.
        runServices();
        JSONObject reported = backend.state().user("4").getJSONObject("location");
        assertEquals(31.2304, reported.getDoubleValue("latitude"), 1e-4);
        assertEquals(121.4737, reported.getDoubleValue("longitude"), 1e-4);
    }

    static void enter(DevelopSettingActivity develop, int position, String text) {
        pick(develop, position);
        // The entry's dialog has a text field with the platform's edit id, and its positive button
        // saves what was typed.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logOutResetsThePushRegistrationAndLeavesTheSettingsLoggedOut() {
        backend.signIn("1");
        SharedPrefUtil.instance(app()).putString("shared_pref_key_getui_token", "token-1");
        // The refresh_device command registers this device and the stored token for the signed-in
        // user.
        app().startService(new Intent(app(), YohoIntentService.class).putExtra("command_tag", "command_refresh_device"));
        runServices();
        JSONObject device = backend.state().table("devices").get(0);
        assertEquals("1", device.getString("uid"));
        assertTrue(backend.state().user("1").getJSONArray("deviceTokens").contains("token-1"));

        SettingMainActivity settings = open(SettingMainActivity.class, new Intent(app(), SettingMainActivity.class));
        click(settings, R.id.bt_exist);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // device is the same object the server table holds, so it shows the server's change after
        // the log-out.
        assertEquals("", device.getString("uid"));
        assertFalse(backend.state().user("1").getJSONArray("deviceTokens").contains("token-1"));
        // A log-out the user asked for must not show the re-login hint.
        assertFalse(ShadowToast.showedToast(app().getString(R.string.relogin_hint)));
        // The default "x" tells a missing key apart from a stored empty session code.
        assertEquals("", SharedPrefUtil.instance(app()).getString("shared_pref_key_session_code", "x"));
        assertEquals(null, ConfigManager.getUser());

        SettingMainActivity again = open(SettingMainActivity.class, new Intent(app(), SettingMainActivity.class));
        // Reopened while logged out, the screen hides the account-only rows.
        assertEquals(View.GONE, again.findViewById(R.id.account_security).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_push_data).getVisibility());
    }

    @Test
    public void aPasswordChangedFromAccountSecurityIsTheOneTheNextLoginTakes() {
        logIn("2");
        SettingAccountSecurityActivity security = open(SettingAccountSecurityActivity.class,
                new Intent(app(), SettingAccountSecurityActivity.class));
        assertEquals("13800000002", ((TextView) security.findViewById(R.id.binding_phone_status)).getText().toString());
        click(security, R.id.binding_change_pwd_layout);
        GetPsdFromPhoneActivity find = open(GetPsdFromPhoneActivity.class, shadowOf(security).getNextStartedActivity());
        type(find, R.id.getpsdfromphone_telnum, "13800000002");
        click(find, R.id.next);
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, shadowOf(find).getNextStartedActivity());
        // The SMS code is read from the server's smsCodes table, since no phone receives it.
        type(check, R.id.check_num_ed, backend.state().first("smsCodes", "mobile", "13800000002").getString("code"));
        click(check, R.id.check);
        SetNewPasswordActivity reset = open(SetNewPasswordActivity.class, shadowOf(check).getNextStartedActivity());
        type(reset, R.id.setnewpsd_psd, "mocha789");
        click(reset, R.id.setnewpsd_ok);

        LoginOutUtil.INSTANCE.clear(app()); // logged out, as the log-out button leaves it
        // The login screen is the one the reset screen started, so the flow is followed to its
        // end.
        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, shadowOf(reset).getNextStartedActivity());
        type(login, R.id.login_user_name, "13800000002");
        type(login, R.id.login_password, "mocha789");
        click(login, R.id.login_btn);
        // A login with the new password ends as user 2.
        assertEquals("2", UserInfoUtil.getuId(app()));
    }

    @Test
    public void clearingTheCacheEmptiesItAndItsLabel() throws Exception {
        // 2048 one-byte characters give 2048 bytes, which the label shows as 2048 / 1024 =
        // "2.00KB".
        char[] kilobytes = new char[2048];
        Arrays.fill(kilobytes, 'x');
        ACache.get(app()).put("cache_key_city_list", new String(kilobytes));
        SettingMainActivity settings = open(SettingMainActivity.class, new Intent(app(), SettingMainActivity.class));
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        click(settings, R.id.rl_clear_cache);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clearing finishes off the main thread. The loop polls up to 100 times, 20ms apart
        // (about two seconds), and idles the looper each time so that the success toast can
        // appear.
        for (int i = 0; i < 100 && !ShadowToast.showedToast(app().getString(R.string.clear_successed)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // After clearing, the size label is empty rather than a zero size.
        assertEquals("", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        assertEquals(null, ACache.get(app()).getAsString("cache_key_city_list"));
    }

    @Test
    public void moreAppsOpenTheStorePageOrSayTheDownloadIsOnItsWay() {
        SettingMoreAppActivity more = open(SettingMoreAppActivity.class, new Intent(app(), SettingMoreAppActivity.class));
        click(more, R.id.yoho_buy);
        // The first link opens a view intent, and the second shows a download-on-its-way toast.
        assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
        click(more, R.id.yoho_now);
        assertEquals(more.getString(R.string.load_app_hit), ShadowToast.getTextOfLatestToast());
    }
}
