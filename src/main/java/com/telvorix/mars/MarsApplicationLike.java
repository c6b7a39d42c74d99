/*
 * Runs the process-wide startup that the Tinker application shell hands over.
 * onBaseContextAttached installs MultiDex and Tinker and records the screen size. onCreate then
 * sets up fonts, logging, image loading, the database, the live-video module and several
 * analytics, crash, map and shop SDKs, in a fixed order. Results go into static fields (screen
 * size, density, device id, version info, application context, leak watcher) that other code reads
 * through this class. A LeakCanary analyzer process stops right after storing the context, so no
 * SDK starts there.
 */
package com.telvorix.mars;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.yohoutils.Model.VersionBaseInfo;
import cn.yohoutils.SystemUtil;

import com.baidu.mobstat.StatService;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.prirator.livevideo.LiveModule;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.utils.BaiduMapUtil;
import com.telvorix.mars.utils.ChannelInfoHelper;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.GreenDaoCore;
import com.youzan.sdk.YouzanSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * 所有的功能，都写在ApplicationLike的实现类中。
 *
 */
public class MarsApplicationLike extends DefaultApplicationLike
{

    private static final String TAG = com.telvorix.mars.MarsApplicationLike.class.getSimpleName();
    /**
     * The width always holds the shorter screen side and the height the longer one, whatever the
     * orientation at launch.
     */
    public static int SCREEN_H = 0;
    public static int SCREEN_W = 0;
    public static float DENSITY = 0;
    public static String UDID = "";
    public final static Locale mCurrentLocale = Locale.CHINA;
    public static Map<String, Object> mHashMap = new HashMap<String, Object>();
    public static VersionBaseInfo VERNAME_INFO;
    private static RefWatcher mRefWatcher;
    /**
     * Set at the start of onCreate. getContext returns null before that.
     */
    private static Context mContext;

    public MarsApplicationLike(Application application, int tinkerFlags, boolean
            tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime,
                               Intent tinkerResultIntent){
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base){
        // This runs before onCreate, so the screen metrics are ready when any onCreate initializer
        // runs.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        //安装tinker
        Beta.installTinker(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        SCREEN_W = dm.widthPixels;
        SCREEN_H = dm.heightPixels;
        DENSITY = dm.density;
        // A landscape launch at 1920x1080 is swapped to SCREEN_W 1080 and SCREEN_H 1920.
        if (SCREEN_W > SCREEN_H) {
            int tmp = SCREEN_H;
            SCREEN_H = SCREEN_W;
            SCREEN_W = tmp;
        }

    }
    @Override
    public void onCreate(){
        super.onCreate();
        // Stored before the analyzer-process check, so getContext also works in that process.
        mContext = getApplication();

        // LeakCanary's heap analysis runs in its own process. Returning here skips every SDK setup
        // below for that process.
        if(LeakCanary.isInAnalyzerProcess(getApplication())){
            return;
        }

        // App 字体
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/bokr75w.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        mRefWatcher = LeakCanary.install(getApplication());
        VERNAME_INFO = SystemUtil.getAppVerInfo(getApplication());
        UDID = MarsSystemUtil.getUdId(getApplication());

        Logger.init(TAG).methodOffset(2).logLevel(LogLevel.FULL);
        FrescoUtils.init(getApplication(), 100);
        SDKConstant.getInstance(getApplication());

        GreenDaoCore.initUseApplicationContext(getApplication());
        GreenDaoCore.enableQueryBuilderLog(false);
        // Resets the stored update-check value to 0 on every launch.
        SharedPrefUtil.instance(getApplication()).putLong("shared_pref_key_checked_update", 0);

        MarsSystemUtil.getSystemLanguage(getApplication());

        // The init calls run one after another in onCreate. Each one from initBaiduMap onward
        // catches its own exceptions, so one failing SDK does not stop the ones after it.
        initLiveMode();

        initLbsPush();

        initBaiduMap();

        initBaiduMTJ();

        initBugly();

        initUmeng();

        initTinker();

        initYouZan();
    }

    private void initYouZan(){
        YouzanSDK.init(getApplication(), "YOUR_YOUZAN_CLIENT_ID");
        //关闭debug模式
        YouzanSDK.isDebug(false);
    }

    /**
     * Returns null in the analyzer process and before onCreate, because install is skipped or has
     * not run yet.
     */
    public static RefWatcher getRefWatcher()
    {
        return mRefWatcher;
    }

    private void initTinker(){
        // Every callback only writes a log line under the "tinker" tag. Patch handling itself is
        // driven by the Beta flags set below.
        BetaPatchListener betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String downloadFileUrl) {
                Logger.t("tinker").d("%s", "补丁下载地址" + downloadFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Progress is savedLength*100/totalLength, worked out in long arithmetic. For
                // example, 512 of 2048 bytes logs 25%. A total of 0 logs 0% instead of dividing by
                // zero.
                Logger.t("tinker").d("%s", "补丁下载地址" + String.format(Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading, (int)
                                (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Logger.t("tinker").d("%s", "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                Logger.t("tinker").d("%s", "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                Logger.t("tinker").d("%s", "补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                Logger.t("tinker").d("%s", "补丁应用失败");
            }

            @Override
            public void onPatchRollback() {
                Logger.t("tinker").d("%s", "onPatchRollback()");
            }
        };

        Beta.betaPatchListener = betaPatchListener;
        //设置自动下载补丁
        Beta.canAutoDownloadPatch = true;
        //设置自动合成补丁
        Beta.canAutoPatch = true;
        //设置用户可以手动重启
        Beta.canNotifyUserRestart = true;
        //非开发设备
        Bugly.setIsDevelopmentDevice(getApplication(), false);
    }

    public static Context getContext()
    {
        return mContext;
    }

    /**
     * The live module gets its root directory only if storage write permission is already granted
     * at startup. Otherwise setRootPath is never called.
     */
    private void initLiveMode(){
        LiveModule.initialize(getApplication());
        LiveModule.setShareUrl(ApiService.ApiBaseUrl);
        // 设置直播间根目录
        if (ActivityCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LiveModule.setRootPath(MarsSystemUtil.getSDRootStorageDirectory().getAbsolutePath());
        }
    }

    private void initLbsPush(){
        // The executor is a single thread and is never shut down. The first location push starts
        // after 60 seconds, and each later one starts 10 minutes after the previous run finishes.
        ScheduledExecutorService mSchedule = Executors.newSingleThreadScheduledExecutor();
        mSchedule.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                // An exception escaping a fixed-delay task would cancel every later run. Catching
                // Throwable keeps the schedule alive.
                try {
                    Intent service = new Intent(getApplication(), YohoIntentService.class);
                    service.putExtra("command_tag", "push_location");
                    getApplication().startService(service);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 60000L, 600000L, TimeUnit.MILLISECONDS);
    }

    private void initBaiduMap(){
        try {
            BaiduMapUtil.initBaiduMap(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBaiduMTJ(){
        try {
            StatService.setAppKey("YOUR_BAIDU_MTJ_APP_KEY");//应用的标识
            // The same channel string from ChannelInfoHelper is given to the Baidu statistics,
            // Bugly and Umeng setups.
            StatService.setAppChannel(getApplication(), ChannelInfoHelper.getChannelInfo(getApplication()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBugly(){
        try {
            BuglyStrategy buglyStrategy = new BuglyStrategy();
            // The version and channel are set on the strategy before Bugly.init, so crash reports
            // carry them from the start.
            buglyStrategy.setAppVersion(MarsSystemUtil.getVerison(getApplication()));
            buglyStrategy.setAppChannel(ChannelInfoHelper.getChannelInfo(getApplication()));
            Bugly.init(getApplication(),"YOUR_BUGLY_APP_ID",false ,buglyStrategy);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUmeng(){
        try {
            // Umeng analytics starts with the same channel string as the other SDKs.
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplication(), "YOUR_UMENG_APP_KEY",ChannelInfoHelper.getChannelInfo(getApplication()));
            MobclickAgent.startWithConfigure(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
