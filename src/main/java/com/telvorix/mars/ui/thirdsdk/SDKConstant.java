/*
 * Sets up the third-party login, sharing and push SDKs once and keeps their handles in public
 * static fields for other classes to use. getInstance creates the single instance lazily. Its
 * constructor registers the WeChat API, creates the QQ Tencent instance, starts the Facebook SDK,
 * registers the Weibo share API and starts Fabric with the Twitter kits. It then initialises the
 * push manager and stores its client id in shared preferences. Each step has its own try/catch, so
 * a failing SDK only prints a stack trace and the later steps still run.
 */
package com.telvorix.mars.ui.thirdsdk;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.TweetUi;
import com.telvorix.mars.ui.view.push.PushIntentService;
import com.telvorix.mars.ui.view.push.PushService;
import com.telvorix.mars.utils.SharedPrefUtil;

import io.fabric.sdk.android.Fabric;

public class SDKConstant {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * The single instance: created by the first getInstance call and returned on every later call.
     */
    private static SDKConstant mSDKConstant;
    public static IWXAPI mWXApi;
    public static Tencent mTencent;
    private final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String YOHO_QQ_APP_ID = "YOUR_YOHO_QQ_APP_ID";
    public static final String WX_GRANT_TYPE = "authorization_code";
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public static final String TWITTER_API_KEY = "YOUR_TWITTER_API_KEY";
    public static final String TWITTER_API_SECRET = "YOUR_TWITTER_API_SECRET";
    public static int shareWXFlag = 0;

    /**
     * 微博分享用的API
     */
    public static IWeiboShareAPI mWeiboShareAPI = null;


    /**
     * Public, so calling it directly runs every SDK setup again and overwrites the static handles,
     * which getInstance avoids once the instance exists.
     */
    public SDKConstant(Context context) {
        try {
            mWXApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            mWXApi.registerApp(WX_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mTencent = Tencent.createInstance(QQ_APP_ID, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FacebookSdk.sdkInitialize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getWeiboShareAPI(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    TWITTER_API_KEY,
                    TWITTER_API_SECRET);
            // All three Fabric.with calls share the same authConfig built from the Twitter key and
            // secret above.
            Fabric.with(context, new Twitter(authConfig));
            Fabric.with(context, new TwitterCore(authConfig), new TweetUi());
            Fabric.with(context, new TwitterCore(authConfig), new TweetComposer());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PushManager.getInstance().initialize(context, PushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(),
                    PushIntentService.class);
            // The client id can be null or blank at this point; only a non-blank id is written
            // under shared_pref_key_getui_token, otherwise any value stored earlier stays.
            String cid = PushManager.getInstance().getClientid(context);
            if (cid != null && cid.trim().length() > 0) {
                SharedPrefUtil.instance(context).putString("shared_pref_key_getui_token", cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the first call the context argument is ignored, because the cached instance is
     * returned as it is.
     */
    public static SDKConstant getInstance(Context context) {
        if (mSDKConstant == null) {
            mSDKConstant = new SDKConstant(context);
        }
        return mSDKConstant;
    }

    /**
     * 创建微博分享接口并且注册。
     */
    public static void getWeiboShareAPI(Context context) {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINA_APP_KEY);
        }
        mWeiboShareAPI.registerApp();
    }

}
