// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.RequestListener: result of an open API
// request (the JSON answer, or the error).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
