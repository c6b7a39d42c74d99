// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage: a share made of a
// text and an optional image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
