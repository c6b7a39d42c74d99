// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener: result of a Weibo
// sign-in (onComplete gets access_token, uid, refresh_token, expires_in).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
