// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.ImageObject: the image file of a Weibo
// share.
package com.sina.weibo.sdk.api;

public class ImageObject {

    public String imagePath;
}
