/*
 * Turns a list or array of strings into a JSON array string with fastjson, keeping only entries
 * that are non-null and not blank after trimming. Both overloads filter and log the same way, and
 * on any exception they print the stack trace and return the empty string they started with.
 */
package com.telvorix.mars.data.net.upload;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ParamUtils {

    public final static String TAG = ParamUtils.class.getSimpleName();

    public static String convertToJsonArrayString(final List<String> params){
        String result = "";
        List<Object> list = new ArrayList<Object>();
        try {
            if (params != null && params.size() > 0){
                for(String para : params){
                    if (para != null && para.trim().length() > 0){
                        list.add(para);
                    }
                }
            }
            // Kept entries are not trimmed. For example, ["a", " ", null, "b"] yields ["a","b"],
            // and a null or empty input still yields an empty JSON array rather than an empty
            // string.
            result = new JSONArray(list).toString();
            Log.d(TAG, " ==== " + result);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String convertToJsonArrayString(final String[] params){
        String result = "";
        List<Object> list = new ArrayList<Object>();
        try {
            if (params != null && params.length > 0){
                for(String para : params){
                    if (para != null && para.trim().length() > 0){
                        list.add(para);
                    }
                }
            }
            result = new JSONArray(list).toString();
            Log.d(TAG, " ==== " + result);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
