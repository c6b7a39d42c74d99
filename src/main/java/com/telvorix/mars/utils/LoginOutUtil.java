/*
 * Resets stored account state at logout. clear() overwrites the user's notification flags and the
 * profile, session, binding and Youzan strings with false, "" or -1. It then drops failed
 * publishing data and two preload caches, broadcasts CLEAR_FAILED_USECASE and logs out of the
 * Youzan SDK. clearCookie() separately wipes WebView cookies and is not called by clear(). Values
 * are overwritten with defaults rather than removed, so later readers get those defaults. For
 * example, MarsSystemUtil.loginIfNecessary reads the emptied uid as logged out.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.youzan.sdk.YouzanSDK;

public enum LoginOutUtil {
    INSTANCE;  //只有一个实例

    /**
     * Event object sent on RxBus by clear(); receivers can compare an incoming event against this
     * constant.
     */
    public static final String CLEAR_FAILED_USECASE = "CLEAR_FAILED_USECASE";
    /**
     * 清空用户信息
     * @param mContext
     */
    public void clear(Context mContext){
        /**
         * 设置声音和消息推送的初始值
         */
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_music", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_night", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_comment_my_address", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_collect_my_address", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_comment_me", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_follow_me", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_collect_my_line", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_activity_info", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_system_info", false);
        SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_praise_me", false);

        // Blanking shared_pref_key_uid is what MarsSystemUtil.loginIfNecessary checks, so after
        // clear() that method reports that login is needed.
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_uid", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_pwd", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_nike_name", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_head_pic", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_background", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_identify", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_desc", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_store_id", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_is_fav", "");
        // The level is stored as an int, so it is reset to -1 rather than to an empty string.
        SharedPrefUtil.instance(mContext).putInt("shared_pref_key_user_level",-1);

        SharedPrefUtil.instance(mContext).putString("shared_pref_key_session_code", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_binding_phone", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_binding_qq", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_binding_wechat", "");
        SharedPrefUtil.instance(mContext).putString("shared_pref_key_binding_weibo", "");

        //清除发布业务中失败的数据
        ReleaseProgressFloatService.clearFailUseCase();

        // Sent only after clearFailUseCase() returns, so a receiver reacting to the event finds
        // the failed data already cleared.
        RxBus.INSTANCE.send(CLEAR_FAILED_USECASE);
        //清除缓存
        PreloadUtil.removeCacheByKey("1", "main_activity_main_moment_fragment_v1/follow/content/data", mContext);
        PreloadUtil.removeCacheByKey("1", "mylevel_activity_v1/growth/growth/getInfo", mContext);
        // These three keys are the source of getTelvoRixCookie's _UID, app_uid and app_session_key
        // values, so after clear those cookies carry empty fields.
        SharedPrefUtil.instance(mContext).putString("app_session_key", "");
        SharedPrefUtil.instance(mContext).putString("app_yoho_uid", "");
        SharedPrefUtil.instance(mContext).putString("app_yoho_range", "");

        // The Youzan token and cookie values are blanked before YouzanSDK.userLogout is called
        // below.
        SharedPrefUtil.instance(mContext).putString("yozan_token_key", "");
        SharedPrefUtil.instance(mContext).putString("youzan_cookie_key", "");
        SharedPrefUtil.instance(mContext).putString("youzan_cookie_value", "");

        // Passes the application context, so callers may hand in any Context, including an
        // Activity.
        YouzanSDK.userLogout(mContext.getApplicationContext());
    }
    /**
     * 清除cookie
     */
    public void clearCookie(Context mContext) {
        // A null context does nothing and leaves every cookie in place.
        if (mContext != null) {
            // On platform versions before API 21, CookieSyncManager has to exist before
            // CookieManager is used; newer versions do not need it.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 removal is asynchronous, and the empty callback ignores the success
                // flag, so the caller cannot tell when removal has finished.
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {

                    }
                });
            } else {
                // Before API 21 the removal is synchronous.
                cookieManager.removeAllCookie();
            }

        }
    }

}
