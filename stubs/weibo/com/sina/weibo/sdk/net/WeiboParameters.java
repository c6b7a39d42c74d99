// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters: the parameters of an
// open API request (text values and at most a picture).
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final String appKey;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Bitmap value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
