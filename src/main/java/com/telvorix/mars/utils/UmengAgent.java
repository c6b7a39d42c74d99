/*
 * Sends analytics calls to MobclickAgent and to the Tracker/YohoAppAgent library, gated by
 * ApiService.NEED_OPEN_UMENG; only setCatchUncaughtExceptions and setDebugMode forward regardless.
 * Every MobclickAgentEvent overload leads to the five-argument form. Where the caller leaves them
 * out, it fills in YohoAppAgent.C_ID as the channel, null parameters and submit type 0. That form
 * builds a string map for MobclickAgent and a flat key/value array for Tracker, and both carry an
 * APP_LANGUAGE entry.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.umeng.analytics.MobclickAgent;
import com.telvorix.mars.data.net.ApiService;

import java.util.HashMap;
import java.util.Map;

public class UmengAgent {
    public static void onResume(Context context) {
        if (ApiService.NEED_OPEN_UMENG) {
            // Uncaught-exception capture is switched on again at every resume while reporting is
            // enabled.
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.onPause(context);
        }
    }

    public static void reportError(Context context, Throwable error) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.reportError(context, error);
        }
    }

    public static void MobclickAgentEvent(Context context, String eventName) {
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, null);
    }

    public static void MobclickAgentEvent(Context context, String eventName, String channelID) {
        MobclickAgentEvent(context, eventName, channelID, null);
    }

    public static void MobclickAgentEvent(Context context, String eventName, Object[] eventParams) {
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, eventParams);
    }

    public static void MobclickAgentEvent(Context context, String eventName, String channelID, Object... eventParams) {
        MobclickAgentEvent(context, eventName, channelID, eventParams, 0);
    }
    /**
     * eventName中的"!"在友盟事件名中会被去掉
     * @param context
     * @param eventName 会变成友盟事件和YohoAppAgent事件
     * @param channelID
     * @param eventParams
     * @param submitType 提交类型 0 为两种都提交 1 为友盟 其他为YohoAppAgent
     */
    public static void MobclickAgentEvent(Context context, String eventName, String channelID, Object[] eventParams, int submitType) {
        // Returns before the context is touched, so an empty name or a disabled flag sends nothing
        // to either backend.
        if (TextUtils.isEmpty(eventName) || !ApiService.NEED_OPEN_UMENG) {
            return;
        }
        String yohoEventName = eventName;
        eventName = eventName.replaceAll("!", "");
        Map<String, String> map = new HashMap<String, String>();

        // APP_LANGUAGE is "1" when the device locale's country is CN and "2" otherwise, in both
        // the map and the Tracker array.
        if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            map.put("APP_LANGUAGE", "1");
        } else {
            map.put("APP_LANGUAGE", "2");
        }
        /**YohoAppAgent转换参数*/
        Object[] yohoEventParams;
        // eventParams is read as alternating key and value entries and must have an even length,
        // because an odd count makes the loop below read past the array's end. For {"id", 7} in a
        // CN locale, the Tracker array becomes {"id", 7, "APP_LANGUAGE", "1"} and the map becomes
        // {id=7, APP_LANGUAGE=1}.
        if (eventParams != null) {
            yohoEventParams = new Object[eventParams.length + 2];
            System.arraycopy(eventParams, 0, yohoEventParams, 0, eventParams.length);

            yohoEventParams[yohoEventParams.length - 2] = "APP_LANGUAGE";
            yohoEventParams[yohoEventParams.length - 1] = map.get("APP_LANGUAGE");

            // The language pair is appended last, so it overrides any APP_LANGUAGE key the caller
            // passed. Null keys or values become empty strings.
            for (int i = 0; i < yohoEventParams.length; i += 2) {
                Object key = yohoEventParams[i];
                Object value = yohoEventParams[i + 1];
                if (value == null) {
                    value = "";
                }
                if (key == null) {
                    key = "";
                }
                map.put(key.toString(), value.toString());
            }
        } else {
            yohoEventParams = new Object[2];
            yohoEventParams[0]  = "APP_LANGUAGE";
            yohoEventParams[1]  = map.get("APP_LANGUAGE");
        }

        // The channel goes into the MobclickAgent map as MAIN_TAB_INDEX, while Tracker receives it
        // as a separate argument.
        if (!TextUtils.isEmpty(channelID)) {
            map.put("MAIN_TAB_INDEX", channelID);
        }

        // A stored, non-blank user id is set on YohoAppAgent before the event is sent; a blank one
        // skips setUserId.
        String uid = SharedPrefUtil.instance(context).getString("shared_pref_key_uid", "");
        if (uid != null && uid.trim().length() > 0) {
            YohoAppAgent.setUserId(uid);//设置用户ID
        }

        if (map.size() != 0) {//如果有参数，则需要走自定义事件
            // MobclickAgent gets the name with "!" removed and the map; Tracker gets the original
            // name and the array.
            if (submitType == 0) {
                MobclickAgent.onEvent(context, eventName, map);
                Tracker.onEvent(context, yohoEventName, channelID, yohoEventParams);
            } else if (submitType == 1) {
                MobclickAgent.onEvent(context, eventName, map);
            } else {
                Tracker.onEvent(context, yohoEventName, channelID, yohoEventParams);
            }
        } else {
            if (submitType == 0) {
                MobclickAgent.onEvent(context, eventName);
                Tracker.onEvent(context, yohoEventName, channelID);
            } else if (submitType == 1) {
                MobclickAgent.onEvent(context, eventName);
            } else {
                Tracker.onEvent(context, yohoEventName, channelID);
            }
        }
    }

    /**
     * Unlike MobclickAgentEvent, this sends only to MobclickAgent, with no parameters, and keeps
     * any "!" in the name.
     */
    public static void onEvent(Context context, String eventName) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.onEvent(context, eventName);
        }
    }

    public static void onPageStart(String name) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.onPageStart(name);
        }
    }

    public static void onPageEnd(String name) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.onPageEnd(name);
        }
    }

    public static void setCatchUncaughtExceptions(boolean isOPen) {
        MobclickAgent.setCatchUncaughtExceptions(isOPen);
    }

    public static void onKillProcess(Context context) {
        if (ApiService.NEED_OPEN_UMENG) {
            MobclickAgent.onKillProcess(context);
        }
    }

    public static void setDebugMode(boolean is) {
        MobclickAgent.setDebugMode(is);
    }
}
