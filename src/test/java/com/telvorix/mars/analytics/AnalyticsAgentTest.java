/*
 * Drives the analytics agent through Robolectric the way the start screen and UmengAgent call it,
 * then checks two sides: the rows in the agent's SQLite table "analytics" (read by stored and
 * count) and the requests the Backend rule kept (read by collected and ops). Before each test
 * freshAgent releases the agent's DAO singleton, deletes its database file and calls nextProcess,
 * and after each test defaultPolicy restores REPORT_IMMEDIATE and quits the worker's looper, so no
 * test sees another's state. Records and uploads are produced on ThreadPoolManager's worker and
 * the main looper, so every test calls settle, or nextInterval, which also moves the clock, before
 * it asserts. Calling nextProcess and then start again plays a relaunch, which the launch-policy
 * and crash tests need.
 */
package com.telvorix.mars.analytics;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.utils.UmengAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.IAppAnalyticsConst.IPolicy;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DBHelper;
import cn.prirator.analytics.core.db.YohoDAOImpl;
import cn.prirator.analytics.exceptions.ExceptionHandler;
import cn.prirator.analytics.utils.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The analytics agent as the app starts it (StartActivity.initDataEvent) and feeds it
 * (UmengAgent): records in its database, reports to the stand-in's collector as the policy says.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {

    /**
     * Serves the requests the agent makes; its state() keeps each one in an "analytics" table, and
     * its config can make it refuse reports ("analytics_refuse").
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The application context, fetched afresh for each test in freshAgent.
     */
    private Context mContext;

    @Before
    public void freshAgent() throws Exception {
        mContext = MarsApplicationLike.getContext();
        // The agent's singletons outlive a test; each test starts from an empty store.
        Field dao = YohoDAOImpl.class.getDeclaredField("sYohoDAO");
        dao.setAccessible(true);
        // The DAO singleton may still hold an open database from the previous test, so it is
        // released before the reference is cleared and before the file is deleted below.
        if (dao.get(null) != null) {
            ((YohoDAOImpl) dao.get(null)).ReleaseDB();
            dao.set(null, null);
        }
        // With the file gone, the next YohoDAOImpl.getInstance opens a new, empty store.
        mContext.deleteDatabase("yoho_analytics.db");
        // Clears the agent and preference singletons too, so start's init builds a new agent and
        // reads the settings again.
        nextProcess();
    }

    @After
    public void defaultPolicy() {
        // The policy is static and outlives the test; resetting it keeps the tests that set no
        // policy, such as immediatePolicySendsEachEventAsItIsStored, on immediate sending.
        YohoAppAgent.setCurrentPolicy(IPolicy.REPORT_IMMEDIATE);
        // Ends the worker and any repeating report on it; the next task starts a new one.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Posted as a task so that myLooper() returns the worker thread's looper, not the
                // test thread's.
                Looper.myLooper().quit();
            }
        });
    }

    /** What a new process of the app has: a new agent, its settings read afresh. */
    private static void nextProcess() throws Exception {
        // Both classes keep their singleton in a private static field, but under different names:
        // "instance" on YohoAppAgent and "sInstance" on PreferenceUtil.
        for (Class<?> type : new Class<?>[]{YohoAppAgent.class, PreferenceUtil.class}) {
            Field field = type.getDeclaredField(type == YohoAppAgent.class ? "instance" : "sInstance");
            field.setAccessible(true);
            // Nulling the field makes the next instance() call construct a new object.
            field.set(null, null);
        }
    }

    /** The start screen's calls. */
    private void start() throws InterruptedException {
        // init comes before sendIMEI, in the same order as on the start screen.
        YohoAppAgent.instance().init(mContext);
        YohoAppAgent.instance().sendIMEI(mContext);
        // Without settling, the device and status rows and the activation request may not exist
        // yet when the test asserts.
        settle();
    }

    /** Runs the agent's worker and the main looper until both have nothing left. */
    private static void settle() throws InterruptedException {
        // Three rounds, because a worker task can post to the main looper and a main-looper
        // message can hand new work back to the worker; each round waits for a marker task on the
        // worker and then idles the main looper.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            // The 20-second bound makes a stuck worker fail the test instead of hanging it.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the interval policy's next report fall due, and run. */
    private static void nextInterval() throws InterruptedException {
        // idleFor moves the main looper's clock forward by INTERVAL_REPORT_TIME, so a report
        // scheduled that far ahead runs; settle then waits for the upload it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YohoAppAgent.INTERVAL_REPORT_TIME));
        settle();
    }

    /** Contents of the stored rows of a type, oldest first. */
    private List<JSONObject> stored(String type) {
        // Rows are ordered by _id, so the list keeps insertion order; each row's content column is
        // parsed as JSON, and the list is empty when no row has the type.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        Cursor cursor = YohoDAOImpl.getInstance(mContext).getDB(true).query("analytics",
                new String[]{"content"}, "type=?", new String[]{type}, null, null, "_id ASC");
        while (cursor.moveToNext()) {
            rows.add(JSON.parseObject(cursor.getString(0)));
        }
        cursor.close();
        return rows;
    }

    private long count(String selection, String... args) {
        // Counts rows matching a WHERE clause with bound arguments; for example, count("type=? AND
        // post_status=?", "events", "0") counts event rows whose post_status is "0".
        return DatabaseUtils.queryNumEntries(YohoDAOImpl.getInstance(mContext).getDB(true),
                "analytics", selection, args);
    }

    /** The reports the collector kept at a path, their "_mlogs" parsed. */
    private List<JSONObject> collected(String path) {
        List<JSONObject> reports = new ArrayList<JSONObject>();
        // Each kept request carries its payload as a JSON string under "_mlogs"; the tests read
        // its "events", "device", "status" and "errors" members.
        for (JSONObject row : backend.state().where("analytics", "path", path)) {
            reports.add(JSON.parseObject(row.getString("_mlogs")));
        }
        return reports;
    }

    private static List<String> ops(JSONObject report) {
        List<String> ops = new ArrayList<String>();
        // Keeps the events' order, so comparing the list checks both which events went and in what
        // sequence.
        for (Object event : report.getJSONArray("events")) {
            ops.add(((JSONObject) event).getString("op"));
        }
        return ops;
    }

    @Test
    public void startScreenInitAndImeiLandAsRecords() throws Exception {
        // With the permission granted and a device id set, sendIMEI can read the id that the
        // activation request must carry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        start();

        // Start leaves exactly one device record and one status record, tied to the agent's
        // current UDID and session.
        List<JSONObject> device = stored("device");
        assertEquals(1, device.size());
        assertEquals(YohoAppAgent.getUDID(), device.get(0).getString("udid"));
        assertEquals("Android", device.get(0).getString("os"));
        // Only the length of "afp" is checked, not its content.
        assertEquals(40, device.get(0).getString("afp").length());
        List<JSONObject> status = stored("status");
        assertEquals(1, status.size());
        assertEquals(YohoAppAgent.getSessionId(), status.get(0).getString("sid"));

        // The activation call; the start's own report has no events yet, so nothing else went.
        List<JSONObject> kept = backend.state().table("analytics");
        // Exactly one request reached the backend.
        assertEquals(1, kept.size());
        assertEquals("appActivate/domobA", kept.get(0).getString("path"));
        assertEquals("860000000000001", kept.get(0).getString("imei"));
        // The UDID travels inside the user-agent string as "Udid/" followed by its value.
        assertTrue(kept.get(0).getString("userAgent").contains("Udid/" + YohoAppAgent.getUDID()));
    }

    @Test
    public void immediatePolicySendsEachEventAsItIsStored() throws Exception {
        start();
        // The op with "3" and the pair "ID", 7; the report carries "3" under "C_ID" and 7 under
        // "ID" in the event's param.
        UmengAgent.MobclickAgentEvent(mContext, "YB_MAIN_TAB", "3", new Object[]{"ID", 7});
        settle();

        // Under the immediate policy, the single event produces a single report.
        List<JSONObject> reports = collected("yas_mobile");
        assertEquals(1, reports.size());
        JSONObject event = reports.get(0).getJSONArray("events").getJSONObject(0);
        assertEquals("YB_MAIN_TAB", event.getString("op"));
        assertEquals(YohoAppAgent.getSessionId(), event.getString("sid"));
        assertEquals("3", event.getJSONObject("param").getString("C_ID"));
        assertEquals(7, event.getJSONObject("param").getIntValue("ID"));
        assertEquals(YohoAppAgent.getUDID(), reports.get(0).getJSONObject("device").getString("udid"));
        // Once sent, the event row is gone from the store.
        assertEquals(0, count("type=?", "events"));
    }

    @Test
    public void intervalPolicySendsStoredRecordsTogetherAndKeepsThemWhenRefused() throws Exception {
        // Set before start, so the agent starts under the interval policy.
        YohoAppAgent.setCurrentPolicy(IPolicy.REPORT_INTERVAL);
        start();
        for (String op : new String[]{"YB_A", "YB_B", "YB_C"}) {
            UmengAgent.MobclickAgentEvent(mContext, op);
        }
        settle();
        // All three events are stored and nothing is sent until the interval falls due.
        assertEquals(3, count("type=?", "events"));
        assertEquals(0, collected("yas_mobile").size());

        // One interval later, the three events go together in one report, in the order they were
        // stored.
        nextInterval();
        List<JSONObject> reports = collected("yas_mobile");
        assertEquals(1, reports.size());
        assertEquals(Arrays.asList("YB_A", "YB_B", "YB_C"), ops(reports.get(0)));
        assertEquals(0, count("type=?", "events"));

        // From here on, the backend refuses analytics reports.
        backend.state().config().put("analytics_refuse", true);
        UmengAgent.MobclickAgentEvent(mContext, "YB_D");
        nextInterval();
        // The refused event stays in the store with post_status "0", and the collector still holds
        // only the first report, so a refused report is not kept.
        assertEquals(1, count("type=? AND post_status=?", "events", "0"));
        assertEquals(1, collected("yas_mobile").size());
        // The refusal is noted as an error record.
        assertEquals("ANALYTICS", stored("errors").get(0).getString("et"));
    }

    @Test
    public void launchPolicySendsThePreviousSessionAtTheNextStart() throws Exception {
        // Under the launch policy, events wait for the next start.
        YohoAppAgent.setCurrentPolicy(IPolicy.REPORT_LAUNCH);
        start();
        String firstSession = YohoAppAgent.getSessionId();
        UmengAgent.MobclickAgentEvent(mContext, "YB_A");
        UmengAgent.MobclickAgentEvent(mContext, "YB_B");
        settle();
        assertEquals(0, collected("yas_mobile").size());

        // Together with the next start, this plays a relaunch: a new agent with a new session id.
        nextProcess();
        start();

        List<JSONObject> reports = collected("yas_mobile");
        assertEquals(1, reports.size());
        // The report sent at the relaunch carries the first session's status, so the previous
        // session is what goes.
        assertEquals(firstSession, reports.get(0).getJSONArray("status").getJSONObject(0).getString("sid"));
        // Both events of the first session are in that one report.
        assertEquals(2, reports.get(0).getJSONArray("events").size());
        // Nothing of the sent session is left; the new one waits for the launch after it.
        assertEquals(0, count("session_id=?", firstSession));
        assertEquals(1, count("type=? AND session_id=?", "status", YohoAppAgent.getSessionId()));
    }

    @Test
    public void crashIsStoredAndSentWithTheNextCrashReport() throws Exception {
        start();
        // As uncaughtException hands a crash over: without a context, it is stored, not sent.
        ExceptionHandler.handleException(null, new IllegalStateException("first crash"));
        settle();
        List<JSONObject> errors = stored("errors");
        assertEquals(1, errors.size());
        assertEquals("CRASH", errors.get(0).getString("et"));
        assertTrue(errors.get(0).getJSONObject("param").getString("st").contains("first crash"));
        assertEquals(0, collected("yas_mobile").size());

        // A relaunch; the stored crash must survive it unsent.
        nextProcess();
        start();
        assertEquals(1, count("type=?", "errors"));
        // With a context, the second crash is sent at once, together with the stored one.
        ExceptionHandler.handleException(mContext, new IllegalStateException("second crash"));
        settle();

        List<JSONObject> reports = collected("yas_mobile");
        assertEquals(1, reports.size());
        JSONArray sent = reports.get(0).getJSONArray("errors");
        // Both crashes are in the report, the stored one first.
        assertEquals(2, sent.size());
        assertTrue(sent.getJSONObject(0).getJSONObject("param").getString("st").contains("first crash"));
        // After sending, no error rows are left.
        assertEquals(0, count("type=?", "errors"));
    }

    @Test
    public void withoutANetworkEventsWaitInTheStore() throws Exception {
        start();
        // A null active network makes the device look offline to the agent.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        UmengAgent.MobclickAgentEvent(mContext, "YB_A");
        settle();
        assertEquals(0, collected("yas_mobile").size());
        // The event stays in the store, unsent, with post_status "0".
        assertEquals(1, count("type=? AND post_status=?", "events", "0"));
    }

    @Test
    public void anOlderStoreIsUpgradedWithItsRecords() {
        // Builds a version-1 store by hand, with DBHelper's create statement and one row, so that
        // opening it through the DAO runs DBHelper's upgrade.
        SQLiteDatabase old = mContext.openOrCreateDatabase("yoho_analytics.db", 0, null);
        old.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES);
        old.execSQL("INSERT INTO analytics (udid, session_id, type, content) VALUES (?, ?, ?, ?)",
                new Object[]{"u1", "s1", "events", "{\"op\":\"YB_OLD\"}"});
        old.setVersion(1);
        old.close();

        // This first getDB opens the store at the current version, and opening it upgrades the
        // file.
        Cursor cursor = YohoDAOImpl.getInstance(mContext).getDB(false)
                .rawQuery("SELECT content, time, post_status, url FROM analytics", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("{\"op\":\"YB_OLD\"}", cursor.getString(0));
        // The old row keeps its content, and time, post_status and url read back as "-1", "0" and
        // "0".
        assertEquals(Arrays.asList("-1", "0", "0"),
                Arrays.asList(cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        cursor.close();
    }
}
