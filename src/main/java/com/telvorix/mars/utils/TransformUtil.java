/*
 * Flattens a JSONObject into a map of URL-decoded string values.
 */
package com.telvorix.mars.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class TransformUtil {
    /**
     * Returns null for null input, and also when any decode throws, such as on a malformed percent
     * escape, so a partial map is never returned. Each value is read with optString and decoded as
     * UTF-8, so "a%20b" becomes "a b".
     */
    public static HashMap<String, String> json2Map(JSONObject json) {
        HashMap<String, String> mMap = new HashMap<String, String>();
        if (null == json) {
            mMap = null;
        } else {
            try {
                Iterator<String> mIterator = json.keys();
                while (mIterator.hasNext()) {
                    String mKey = mIterator.next();
                    if (json.optString(mKey) != null) {
                        mMap.put(
                                mKey,
                                URLDecoder.decode(json.optString(mKey),
                                        "utf-8"));
                    } else {
                        mMap.put(mKey, json.optString(mKey));
                    }
                }
            } catch (Exception e) {
                mMap = null;
            }
        }
        return mMap;
    }
}
