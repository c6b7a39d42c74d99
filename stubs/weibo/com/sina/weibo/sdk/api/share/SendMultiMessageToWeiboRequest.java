// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest:
// a share request, tagged with the caller's transaction id.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
