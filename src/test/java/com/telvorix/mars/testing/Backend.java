package com.telvorix.mars.testing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.youzan.sdk.tool.Preference;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import cn.prirator.analytics.requests.ReportAddress;
import cn.prirator.analytics.utils.PreferenceUtil;
import marsserver.MarsServer;
import marsserver.State;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Starts the backend stand-in with fresh state for each test, points the app's base URL setting,
 * its WeChat API setting, the analytics agent's report host and the shop SDK's shop host at it,
 * and makes Rx work run at once on the calling thread.
 */
public class Backend extends ExternalResource {

    // One port for every test: the app keeps its API proxies across tests in the same sandbox.
    private static int sPort;

    private MarsServer mServer;

    @Override
    protected void before() {
        mServer = MarsServer.start(sPort);
        sPort = mServer.getPort();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_base_url_0", mServer.getBaseUrl())
                .putString("wx_api_base_url", mServer.getBaseUrl()).commit();
        ApiService.setMode(0);
        new PreferenceUtil(context).setString(ReportAddress.PREFERENCE_REPORT_HOST, mServer.getBaseUrl());
        context.getSharedPreferences(Preference.FILE, Context.MODE_PRIVATE).edit()
                .putString(Preference.KEY_SHOP_HOST, mServer.getBaseUrl()).commit();

        Func1<Scheduler, Scheduler> immediate = new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        };
        RxJavaHooks.setOnIOScheduler(immediate);
        RxJavaHooks.setOnNewThreadScheduler(immediate);
        answerOnMainThreadWith(Schedulers.immediate());
    }

    /** Makes the app's main-thread scheduler the one given (immediate unless a test holds answers). */
    public static void answerOnMainThreadWith(final Scheduler main) {
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return main;
            }
        });
        AndroidSchedulers.reset();
    }

    @Override
    protected void after() {
        mServer.stop();
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    public MarsServer server() {
        return mServer;
    }

    public State state() {
        return mServer.getState();
    }

    /**
     * Leaves what a login leaves (LoginFragment.setContent): the seeded user's uid and session code.
     */
    public void signIn(String uid) {
        JSONObject user = state().find("users", uid);
        SharedPrefUtil prefs = SharedPrefUtil.instance(RuntimeEnvironment.getApplication());
        prefs.putString("shared_pref_key_uid", uid);
        prefs.putString("shared_pref_key_session_code", user.getString("sessionCode"));
    }
}
