// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler: Weibo sign-in without a
// Weibo client or page; a token made from the app's AuthInfo goes to the listener (main thread).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    /**
     * Request code of the Weibo client's sign-in screen, whose result authorizeCallBack reads.
     */
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SsoHandler.this.listener == listener) {
                    SsoHandler.this.listener = null;
                    listener.onComplete(authInfo.grant());
                }
            }
        });
    }

    /**
     * Passes a sign-in screen's result to the pending listener; results of other requests are
     * ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WeiboAuthListener pending = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            pending.onComplete(data.getExtras());
        } else {
            pending.onCancel();
        }
    }
}
