/*
 * Checks what the app's start, MarsApplication handing over to MarsApplicationLike, leaves behind
 * under Robolectric, which runs the manifest's application before each test. startRunsEveryInit
 * checks each init by its effect: screen sizes, the font, Fresco's disk cache, the greenDAO search
 * history, the live module, the Baidu SDK's context, the share SDK handles and a SharedPreferences
 * entry. The location-push test walks live threads to their ScheduledThreadPoolExecutor through
 * poolOf, picks out this start's task and runs it directly. LeakCanaryProcessApp makes the start
 * believe it runs in the ":leakcanary" process, where only the context is set.
 */
package com.telvorix.mars.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.prirator.livevideo.LiveModule;
import com.squareup.leakcanary.internal.HeapAnalyzerService;
import com.telvorix.mars.MarsApplication;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.GreenDaoCore;
import com.telvorix.mars.utils.greendao.SearchHistoryDbHelper;
import com.telvorix.mars.utils.greendao.SearchHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sun.misc.Unsafe;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application as the manifest starts it (MarsApplication -> MarsApplicationLike): each init's
 * effect.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startRunsEveryInit() throws Exception {
        // Robolectric's application is the same object the start saved as the app context.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MarsApplicationLike.getContext());
        // The start stores a positive width that is no larger than the height.
        assertTrue(MarsApplicationLike.SCREEN_W > 0 && MarsApplicationLike.SCREEN_W <= MarsApplicationLike.SCREEN_H);

        String font = CalligraphyConfig.get().getFontPath();
        assertEquals("fonts/bokr75w.ttf", font);
        // The font path is set, and the asset it names loads as a typeface.
        assertNotNull(TypefaceUtils.load(app.getAssets(), font));

        // Fresco's main disk cache is the one FrescoUtils set up in this start's cache dir.
        assertTrue(Fresco.hasBeenInitialized());
        // Writes a 3-byte entry through the main file cache; the file it lands in shows which
        // directory the cache uses.
        FileBinaryResource cached = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache()
                .insert(new SimpleCacheKey("k"), WriterCallbacks.from(new byte[]{1, 2, 3}));
        assertTrue(cached.getFile().getPath().startsWith(FrescoUtils.getFrescoCachePath1(app)));

        // A write and then a read through GreenDaoCore's session show the search-history database
        // is open and usable.
        SearchHistoryDbHelper.INSTANCE.insertOrReplace("coffee", "1", 0);
        List<SearchHistoryEntity> rows = GreenDaoCore.getDaoSession().getSearchHistoryEntityDao().loadAll();
        assertEquals("coffee", rows.get(0).getContent());

        // The live module is configured with the API base URL and host app type 2.
        assertEquals(ApiService.ApiBaseUrl, LiveModule.getShareUrl());
        assertEquals(2, LiveModule.getHostAppType());

        // SDKInitializer keeps its context in a private static field, read here by reflection.
        Field baiduContext = SDKInitializer.class.getDeclaredField("sContext");
        baiduContext.setAccessible(true);
        assertSame(app, baiduContext.get(null));
        // The WeChat, QQ and Weibo handles exist only if their inits ran.
        assertNotNull(SDKConstant.mWXApi);
        assertNotNull(SDKConstant.mTencent);
        assertNotNull(SDKConstant.mWeiboShareAPI);
        // This entry is written by the start's init, which the analyzer-process test relies on by
        // checking its absence.
        assertEquals("YOUR_YOUZAN_CLIENT_ID", app.getSharedPreferences("youzan_sdk", Context.MODE_PRIVATE)
                .getString("client_id", null));
    }

    @Test
    public void locationPushRunsAMinuteAfterStartThenEveryTenMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The task found and the pool whose queue holds it, needed later to take the task out.
        Runnable task = null;
        ScheduledThreadPoolExecutor schedule = null;
        // Every live thread is checked, since the pool running the task is not reachable through
        // any public field.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            ScheduledThreadPoolExecutor pool = poolOf(thread);
            // Threads that are not pool workers yield no pool and contribute nothing.
            for (Runnable r : pool == null ? Collections.<Runnable>emptyList() : pool.getQueue()) {
                // This start's task; earlier tests' starts left theirs too, with less time to go.
                if (r.toString().contains(MarsApplicationLike.class.getName() + "$")
                        && ((Delayed) r).getDelay(TimeUnit.SECONDS) <= 60
                        && (task == null || ((Delayed) r).compareTo((Delayed) task) > 0)) {
                    task = r;
                    schedule = pool;
                }
            }
        }
        assertNotNull(task);
        // More than 30 seconds left shows it is this start's task, scheduled about a minute out.
        assertTrue(((Delayed) task).getDelay(TimeUnit.SECONDS) > 30);

        // Run it now, as the schedule would after the minute.
        schedule.remove(task);
        // Cleared so the next started service is the one this run starts.
        shadowOf(app).clearStartedServices();
        // Run on the test thread; a periodic ScheduledFutureTask sets its next run time after
        // running, which gives the delay checked below.
        task.run();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YohoIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("push_location", service.getStringExtra("command_tag"));
        // A next delay in (590, 600] seconds shows the period is ten minutes.
        long next = ((Delayed) task).getDelay(TimeUnit.SECONDS);
        assertTrue(next > 590 && next <= 600);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartStoresPortraitSizes() {
        // Under the landscape qualifier, the stored width is still the smaller side.
        assertTrue(MarsApplicationLike.SCREEN_W < MarsApplicationLike.SCREEN_H);
        // The stored height equals the landscape display width, so the start swaps the sides into
        // portrait order.
        assertEquals(MarsApplicationLike.SCREEN_H, RuntimeEnvironment.getApplication()
                .getResources().getDisplayMetrics().widthPixels);
    }

    /** The application started in LeakCanary's analyzer process (":leakcanary"). */
    public static class LeakCanaryProcessApp extends MarsApplication {
        @Override
        public void onCreate() {
            // The main process's LeakCanary.install enabled the analyzer before it started this one.
            getPackageManager().setComponentEnabledSetting(new ComponentName(this, HeapAnalyzerService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // The shadow reports a single running process, named the package plus ":leakcanary"
            // and carrying this pid, so a lookup of the current process's name finds the
            // analyzer's.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                    getPackageName() + ":leakcanary", Process.myPid(), null)));
            // Called after both fakes are in place, so the start sees them.
            super.onCreate();
        }
    }

    @Test
    @Config(application = LeakCanaryProcessApp.class)
    public void analyzerProcessSetsTheContextAndSkipsTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        // Even in the analyzer process the app context is set.
        assertSame(app, MarsApplicationLike.getContext());
        // No client_id entry shows the start skipped the inits that write it.
        assertFalse(app.getSharedPreferences("youzan_sdk", Context.MODE_PRIVATE).contains("client_id"));
    }

    /**
     * The scheduled pool a thread works for, or null. The JDK keeps it private: read through
     * Unsafe (Thread.target on JDK 17, Thread.holder.task on later JDKs, then Worker.this$0).
     */
    private static ScheduledThreadPoolExecutor poolOf(Thread thread) throws Exception {
        // Unsafe's single instance sits in its private static field "theUnsafe".
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Object worker;
        // Reads the thread's Runnable straight from its field; where Thread has no "target" field,
        // it reads the task held in "holder" instead.
        try {
            worker = unsafe.getObject(thread, unsafe.objectFieldOffset(Thread.class.getDeclaredField("target")));
        } catch (NoSuchFieldException e) {
            Object holder = unsafe.getObject(thread, unsafe.objectFieldOffset(Thread.class.getDeclaredField("holder")));
            worker = unsafe.getObject(holder, unsafe.objectFieldOffset(holder.getClass().getDeclaredField("task")));
        }
        // A thread not run by a ThreadPoolExecutor has no Worker as its task, so it yields null.
        if (worker == null || !worker.getClass().getName().equals("java.util.concurrent.ThreadPoolExecutor$Worker")) {
            return null;
        }
        // this$0 is the Worker's enclosing executor; only a scheduled pool is returned.
        Object pool = unsafe.getObject(worker, unsafe.objectFieldOffset(worker.getClass().getDeclaredField("this$0")));
        return pool instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) pool : null;
    }
}
