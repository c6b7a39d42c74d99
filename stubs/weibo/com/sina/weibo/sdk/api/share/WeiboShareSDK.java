// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK: makes the share
// API; without a Weibo client, a share is answered at once.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The result goes, as the Weibo client sends it, to the app's activity for
 * {@link #ACTION_SDK_REQ_ACTIVITY}, which reads it with handleWeiboResponse.
 */
public final class WeiboShareSDK {

    /**
     * Action of the intent that brings a share result back to the app.
     */
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private static final int ERR_OK = 0;
    private static final int ERR_FAIL = 2;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static final class ShareApi implements IWeiboShareAPI {

        private final String appKey;
        private boolean registered;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_FAIL);
            handler.onResponse(response);
            return true;
        }

        /**
         * Without a token the share first signs in and hands the granted token to the listener.
         * A request with neither text nor image fails.
         */
        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                                   final AuthInfo authInfo, String token, final WeiboAuthListener listener) {
            if (TextUtils.isEmpty(token) && authInfo != null && listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(authInfo.grant());
                    }
                });
            }
            WeiboMultiMessage message = request == null ? null : request.multiMessage;
            boolean hasContent = message != null && (message.textObject != null || message.imageObject != null);
            Intent result = new Intent(ACTION_SDK_REQ_ACTIVITY);
            result.setPackage(activity.getPackageName());
            result.putExtra(EXTRA_ERR_CODE, registered && hasContent ? ERR_OK : ERR_FAIL);
            result.putExtra(EXTRA_TRANSACTION, request == null ? null : request.transaction);
            activity.startActivity(result);
            return true;
        }
    }
}
