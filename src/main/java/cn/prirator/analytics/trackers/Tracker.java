/*
 * Builds analytics records (user events, performance samples, error reports, DNS measurements and
 * patch values) as JSON rows in a local store, and can then start an upload. Each public entry
 * point first reads the is_report preference on the caller's thread. Most of them then build their
 * payload on a ThreadPoolManager worker, save it with writeLog under a type tag ("events",
 * "performance", "errors", "dnsdata", "patch") and call report, which uploads only under the
 * immediate policy. The four error helpers build a small JSON body and pass it to onError. For
 * NETWORK and IMAGELOAD errors, onError sends an extra HTTP request and rewrites the stored row
 * with its result before reporting. The shared static state is CONTEXT and the EVENT_INDEX
 * sequence, which is read and changed from pool threads.
 */
package cn.prirator.analytics.trackers;

import android.content.Context;
import android.text.TextUtils;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.IAppAnalyticsConst.IPolicy;
import cn.prirator.analytics.core.IAppAnalyticsConst.IResponseCode;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.yohoutils.Model.VersionBaseInfo;
import cn.prirator.analytics.policyexectors.ImmediatelyPolicyExector;
import cn.prirator.analytics.requests.HttpUtil;
import cn.yohoutils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;
import cn.prirator.analytics.utils.PreferenceUtil;
import cn.yohoutils.SystemUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly, and all state sits in the static
 * fields below, shared by every pool task.
 */
public class Tracker extends BaseTracker {

    /**
     * Application context from the most recent call that got a non-null context. Storing
     * getApplicationContext() rather than the passed object means a short-lived context such as an
     * Activity is not kept by this static field.
     */
    public static Context CONTEXT;

    /**
     * Log tag for every message in this class, including those from the performance, DNS, patch
     * and error paths.
     */
    private static final String TAG = "EventTracker";

    /**
     * Start value of the event sequence and, being final, the one fixed object that the increment
     * blocks lock on. EVENT_INDEX++ replaces the boxed Integer held in EVENT_INDEX with a new one
     * each time, so that field could not serve as a stable lock.
     */
    public static final Integer EVENT_INIT_INDEX = 1;
    /**
     * Per-process event sequence number. It is incremented before it is read, so the first event
     * after the class loads is tagged indx "2", the next "3", and so on; it starts again from 1
     * whenever the class is loaded again.
     */
    public static Integer EVENT_INDEX = EVENT_INIT_INDEX;

    /**
     * Uses the agent's default channel id and no extra parameters, so the stored param object
     * holds only C_ID.
     */
    public static void onEvent(Context context, String opName){
        onEvent(context, opName, YohoAppAgent.C_ID, null);
    }

    /**
     * Explicit channel id, no extra parameters.
     */
    public static void onEvent(Context context, String opName, String channelId){
        onEvent(context, opName, channelId, null);
    }

    /**
     * Default channel id, with parameters given as alternating key/value entries.
     */
    public static void onEvent(Context context, String opName, Object[] param){
        onEvent(context, opName, YohoAppAgent.C_ID, param);
    }


    /**
     *
     * @param context
     * @param opName
     * @param channelId
     * @param param
     *            alternating parameter names and values
     */
    public static void onEvent(final Context context, final String opName, final String channelId, final Object[] param){
        // Only a non-null context updates CONTEXT; a null one leaves the previous value in place.
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            // Reporting gate checked on the caller's thread. When it is false, nothing is built,
            // stored or queued, and only a debug line is logged.
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                Logger.d(TAG, "can report");
                // Payload building, storage and the upload trigger run on a pool thread, so the
                // caller returns at once and failures inside are only logged.
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            // Captured before the payload is built and used as the stored row's
                            // time point. The "ts" value below is read separately, so it can be a
                            // few milliseconds later.
                            String time = String.valueOf(System.currentTimeMillis());

                            // generats event
                            Logger.d(TAG, "EVENT_INDEX++"+EVENT_INDEX);
                            // The increment and the read of the value written into "indx" are
                            // both done under the lock.
                            int indx;
                            synchronized (EVENT_INIT_INDEX) {
                                EVENT_INDEX++;
                                indx = EVENT_INDEX;
                            }
                            // User and session ids are read when the task runs, not when onEvent
                            // was called, so a session change in between tags the event with the
                            // new session.
                            JSONObject eventJo = new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:"+EVENT_INDEX);
                            eventJo.put("ts", ""+System.currentTimeMillis());
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", opName);

                            JSONObject jsonParamObj = buildNewJsonObj();
                            if (null != param) {
                                try {
                                    int length = param.length;
                                    Object nextObj;
                                    // Walks the array two entries at a time: param[index] is the
                                    // key and param[index+1] the value. For example,
                                    // {"page","home","count",3} gives {"page":"home","count":3}.
                                    // An odd length throws on the missing last value; the outer
                                    // catch absorbs that and keeps the pairs already added.
                                    for (int index = 0; index < length; index += 2) {
                                        nextObj = param[index + 1];
                                        try {
                                            // Only Integer, String, Long, Double, JSONObject and
                                            // JSONArray values are copied. A null value or any
                                            // other type, such as Float or Boolean, is skipped
                                            // without a log line.
                                            if (nextObj instanceof Integer) {
                                                jsonParamObj.put((String) param[index],
                                                        (Integer) nextObj);
                                            } else if (nextObj instanceof String) {
                                                jsonParamObj.put((String) param[index],
                                                        (String) nextObj);
                                            } else if (nextObj instanceof Long) {
                                                jsonParamObj.put((String) param[index],
                                                        (Long) nextObj);
                                            } else if (nextObj instanceof Double) {
                                                jsonParamObj.put((String) param[index],
                                                        (Double) nextObj);
                                            } else if (nextObj instanceof JSONObject) {
                                                jsonParamObj.put((String) param[index],
                                                        (JSONObject) nextObj);
                                            } else if (nextObj instanceof JSONArray) {
                                                jsonParamObj.put((String) param[index],
                                                        (JSONArray) nextObj);
                                            }
                                        } catch (Throwable e) {
                                            // A non-String key fails its cast inside this inner
                                            // try, so only that pair is dropped and the loop goes
                                            // on to the next one.
                                            e.printStackTrace();
                                            Logger.e(TAG, "onEvent put error");
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    Logger.e(TAG, "onEvent error");
                                }
                            }
                            if(null==jsonParamObj){
                                jsonParamObj = buildNewJsonObj();
                            }
                            // The channel id is put last, so it replaces any "C_ID" key given in
                            // the parameter array.
                            jsonParamObj.put("C_ID", channelId);
                            eventJo.put("param", jsonParamObj);

                            String content = eventJo.toString();
                            // Stored under the "events" type with the time captured at the start
                            // of run. A failed write is only logged inside writeLog and does not
                            // stop the report call.
                            writeLog(context, "events", content, time);
                            // A null URL is passed on to the policy executor; whether anything is
                            // uploaded depends on the policy check in report.
                            report(context, null, false);
                        }catch(Throwable t){
                            // Catches everything, so a failure while building one event never
                            // escapes the pool thread.
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            }else{
                Logger.d(TAG, "can't report");
            }
        }catch(Throwable t){
            // Covers the preference lookup and the task submission on the caller's thread.
            Logger.d(TAG, "onEvent error");
        }
    }


    /**
     *
     * @param context
     * @param opName
     * @param jsonObject
     */
    public static void onEvent(final Context context, final String opName, final JSONObject jsonObject) {
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                Logger.d(TAG, "can report");
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            String time = String.valueOf(System.currentTimeMillis());

                            // generats event
                            Logger.d(TAG, "EVENT_INDEX++"+EVENT_INDEX);
                            int indx;
                            synchronized (EVENT_INIT_INDEX) {
                                EVENT_INDEX++;
                                indx = EVENT_INDEX;
                            }
                            JSONObject eventJo = new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:"+EVENT_INDEX);
                            eventJo.put("ts", ""+System.currentTimeMillis());
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", opName);
                            JSONObject jsonParams;
                            // A null object is replaced by an empty one, so C_ID can still be
                            // added.
                            if (jsonObject == null) {
                                jsonParams = buildNewJsonObj();
                            } else {
                                // The caller's own object is used, not a copy, so the C_ID put
                                // below also changes the object the caller holds.
                                jsonParams = jsonObject;
                            }
                            // Always the agent's default channel id, because this overload takes
                            // no channel argument.
                            jsonParams.put("C_ID", YohoAppAgent.C_ID);
                            eventJo.put("param", jsonParams);

                            String content = eventJo.toString();
                            writeLog(context, "events", content, time);
                            report(context, null, false);
                        }catch(Throwable t){
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            }else{
                Logger.d(TAG, "can't report");
            }
        }catch(Throwable t){
            Logger.d(TAG, "onEvent error");
        }
    }

    /**
     * performance
     * @param context
     * @param type
     * @param param
     */
    public static void onPerformance(final Context context, final String type, final Object[] param){
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                mPreferenceUtil = PreferenceUtil.getInstance(context);
                // Second gate, checked only after the general flag passes. When it is false the
                // call returns without even a log line.
                boolean isPerformanceReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.performance_is_report");
                if(isPerformanceReport){
                    ThreadPoolManager.execute(new Runnable() {

                        @Override
                        public void run() {
                            Logger.d(TAG, "can report");
                            try{
                                String time = String.valueOf(System.currentTimeMillis());

                                // generats event
                                JSONObject eventJo = new JSONObject();
                                eventJo.put("uid", YohoAppAgent.getUserId());
                                eventJo.put("sid", YohoAppAgent.getSessionId());
                                eventJo.put("udid", YohoAppAgent.getUDID());
                                eventJo.put("type", type);
                                // The network generation is read on the worker thread, so it shows
                                // the connection when the task runs rather than when onPerformance
                                // was called.
                                eventJo.put("net", String.valueOf(NetWorkUtil.getNetGeneration(context)));

                                // Stays null when no parameters are given; org.json's put with a
                                // null value then leaves no "param" entry in the payload.
                                JSONObject jsonParamObj = null;
                                if(null != param){
                                    try{
                                        int length = param.length;
                                        Object nextObj;
                                        // Created only inside this branch, so an empty array gives
                                        // an empty "param" object rather than none.
                                        jsonParamObj = buildNewJsonObj();
                                        for(int index = 0;index<length;index+=2){
                                            nextObj = param[index+1];
                                            try{
                                                // Narrower type set than onEvent: JSONObject and
                                                // JSONArray values are skipped here, along with null
                                                // and every other type.
                                                if(nextObj instanceof Integer){
                                                    jsonParamObj.put((String)param[index], (Integer)nextObj);
                                                }else if(nextObj instanceof String){
                                                    jsonParamObj.put((String)param[index],(String)nextObj);
                                                }else if(nextObj instanceof Long){
                                                    jsonParamObj.put((String)param[index],(Long)nextObj);
                                                }else if(nextObj instanceof Double){
                                                    jsonParamObj.put((String)param[index],(Double)nextObj);
                                                }
                                            }catch(Throwable t){
                                                Logger.e(TAG, "onPerformance put error");
                                            }
                                        }
                                    }catch(Throwable t){
                                        Logger.e(TAG, "onPerformance error");
                                    }
                                }
                                eventJo.put("param", jsonParamObj);

                                String content = eventJo.toString();
                                // Stored under the "performance" type. There is no report call, so
                                // this row waits in the store until an upload starts from another
                                // path.
                                writeLog(context, "performance", content, time);
                            }catch(Throwable t){
                                Logger.e(TAG, "onPerformance execute error");
                            }
                        }
                    });
                }
            }else{
                Logger.d(TAG, "can't report");
            }
        }catch(Throwable t){
            Logger.d(TAG, "onPerformance error");
        }
    }

    /**
     * error
     * @param context
     * @param url
     * @param et
     * @param param
     */
    public static void onError(final Context context, final String url, final String et, final JSONObject param){
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                Logger.d(TAG, "can report");

                // Final so that the request listeners can add to this same object after the first
                // write.
                final JSONObject eventJo = buildNewJsonObj();
                try{
                    // Serves both as the "ts" field and as the row's time point. The same value is
                    // passed to modifyErrorTec, together with the session id, type and UDID, when
                    // the stored row is rewritten.
                    final String timePoint = String.valueOf(System.currentTimeMillis());
                    eventJo.put("uid", YohoAppAgent.getUserId());
                    eventJo.put("sid", YohoAppAgent.getSessionId());
                    eventJo.put("ts", timePoint);
                    eventJo.put("et", et);
                    // The caller's object is stored by reference; the listener callbacks later add
                    // "tec" and "cts" to it.
                    eventJo.put("param", param);


                    String content = eventJo.toString();
                    // Writes through the agent's own context rather than the argument, then logs
                    // whether the insert worked.
                    boolean isInserted = writeLog(YohoAppAgent.mContext, "errors", content, timePoint);
                    Logger.d(TAG, et+" error is inserted into DB:"+isInserted);

                    // Only NETWORK and IMAGELOAD errors get the extra HTTP request. Every other
                    // type, such as PoC or ANALYTICS, goes straight to report.
                    if(TextUtils.equals(et, "NETWORK")||TextUtils.equals(et, "IMAGELOAD")){
                        // DAO fetched once before the request, so both callbacks use the same
                        // instance to rewrite the row.
                        final IYohoDAO yohoDao = DAOFactory.getIYohoDAOInstance(context);
                        HttpUtil http = new HttpUtil();
                        http.setRequestListener(new HttpUtil.RequestListener() {

                            @Override
                            public void onSuccess(String resp) {
                                Logger.d(TAG, "onSuccess");
                                try {
                                    // On success, "tec" holds IResponseCode.SUCCESS and "cts" the
                                    // response text. If param is null these puts throw, the empty
                                    // catch swallows that, and the rewrite below uses the
                                    // unchanged JSON.
                                    param.put("tec", IResponseCode.SUCCESS);
                                    param.put("cts", resp);
                                    eventJo.put("param", param);
                                } catch (Throwable t) {

                                }
                                // Hands the updated JSON to the DAO with the session id, "errors"
                                // type, time point and UDID used for the first write, so the
                                // stored record carries the request outcome.
                                yohoDao.modifyErrorTec(eventJo.toString(), YohoAppAgent.getSessionId(), "errors", timePoint, YohoAppAgent.getUDID());
                                // On both branches, reporting waits until the request has finished
                                // and the row has been rewritten.
                                report(context, url, false);
                            }

                            @Override
                            public void onError(String errorCode, String resp) {
                                Logger.d(TAG, "onError");
                                try {
                                    // On failure, "tec" takes the request's error code instead of
                                    // the success code, and "cts" again gets the response text.
                                    param.put("tec", errorCode);
                                    param.put("cts", resp);
                                    eventJo.put("param", param);
                                } catch (Throwable t) {

                                }
                                yohoDao.modifyErrorTec(eventJo.toString(), YohoAppAgent.getSessionId(), "errors", timePoint, YohoAppAgent.getUDID());
                                report(context, url, false);
                            }
                        });
                        // GET to a fixed external URL with an empty second argument. The stored
                        // row's "tec" and "cts" come from this request's outcome through the
                        // listener above.
                        http.get("http://m.baidu.com/", "");
                    }else{
                        // Types without the extra request are reported at once, right after the
                        // write.
                        report(context, url, false);
                    }
                }catch(Throwable t){
                    Logger.e(TAG, "onError error");
                }
            }
        }catch(Throwable t){
            Logger.e(TAG, "onError");
        }
    }

    /**
     * Stores one batch of DNS measurements: the device's network state and provider, plus one JSON
     * object for each entry of dnsInfoList. Each entry uses the same alternating key/value layout
     * as the event parameters.
     */
    public static void onDNS(final Context context, final String uid, final List<Object[]> dnsInfoList){
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try {
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        Logger.d(TAG, "can report");

                        final JSONObject eventJo = buildNewJsonObj();
                        try {
                            final String timePoint = String.valueOf(System.currentTimeMillis());
                            // Network validity is stored as the number 1 or 0, not as a boolean.
                            eventJo.put("netstatus", NetWorkUtil.isValid(context)?1:0);
                            // The uid comes from the argument here, not from YohoAppAgent as in
                            // the event paths.
                            eventJo.put("uid", uid);
                            eventJo.put("provider", NetWorkUtil.getProviderName(context));
                            eventJo.put("net", NetWorkUtil.getNetGenerationName(context));
                            VersionBaseInfo verSionInfo = SystemUtil.getAppVerInfo(context);
                            // The version lookup may return null; then "appversion" is left out of
                            // the payload.
                            if (null != verSionInfo) {
                                eventJo.put("appversion", verSionInfo.mVerName);
                            }
                            JSONArray param = buildNewJsonArray();
                            // A null list leaves "param" as an empty JSON array.
                            if(null!=dnsInfoList){
                                int length = dnsInfoList.size();
                                Object nextObj;
                                for(int i = 0;i < length;i+=1){
                                    Object[] dnsInfo = dnsInfoList.get(i);
                                    JSONObject dns = buildNewJsonObj();
                                    // A null entry still takes its slot as an empty object, so
                                    // array index i always matches list index i.
                                    if(null==dnsInfo){
                                        param.put(i, dns);
                                        continue;
                                    }
                                    int size = dnsInfo.length;
                                    // a missing value ends this entry but keeps what was collected
                                    try {
                                        for (int index = 0; index < size; index += 2) {
                                            nextObj = dnsInfo[index + 1];
                                            // Per-pair handling as in the performance path: only
                                            // Integer, String, Long and Double values, and a
                                            // non-String key drops just that pair.
                                            try {
                                                if (nextObj instanceof Integer) {
                                                    dns.put((String) dnsInfo[index],
                                                            (Integer) nextObj);
                                                } else if (nextObj instanceof String) {
                                                    dns.put((String) dnsInfo[index],
                                                            (String) nextObj);
                                                } else if (nextObj instanceof Long) {
                                                    dns.put((String) dnsInfo[index],
                                                            (Long) nextObj);
                                                } else if (nextObj instanceof Double) {
                                                    dns.put((String) dnsInfo[index],
                                                            (Double) nextObj);
                                                }
                                            } catch (Throwable e) {
                                                Logger.e(TAG, "onDNS put error");
                                            }
                                        }
                                    } catch (Throwable e) {
                                        Logger.e(TAG, "onDNS error");
                                    }
                                    // Added after the pair loop even when the loop ended early, so
                                    // partly filled entries are kept.
                                    param.put(i, dns);
                                }
                            }
                            eventJo.put("param", param);
                            String content = eventJo.toString();
                            // Stored under "dnsdata" and reported to a DNS-specific URL.
                            writeLog(context, "dnsdata", content, timePoint);
                            report(context, "http://error-report.analytics.example/android_dns_report.do", false);
                        } catch (Throwable t) {
                            Logger.e(TAG, "onDNS error" + t.getMessage());
                        }


                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onDNS");
        }
    }

    /**
     * Records the given patcht and patchv values inside "param", with uid and ts at the top level.
     * It is gated and queued like the other trackers.
     */
    public static void onPatch(final Context context, final String uid, final String patcht, final String patchv){
        if(null!=context){
            CONTEXT = context.getApplicationContext();
        }
        try {
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if (isReport) {
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        Logger.d(TAG, "can report");
                        JSONObject patchJo = buildNewJsonObj();
                        try {
                            final String timePoint = String.valueOf(System.currentTimeMillis());
                            patchJo.put("uid", uid);
                            patchJo.put("ts", timePoint);

                            JSONObject param = buildNewJsonObj();
                            param.put("patcht", patcht);
                            param.put("patchv", patchv);
                            patchJo.put("param", param);

                            String content = patchJo.toString();
                            // Like onError, writes through the agent's context and logs whether
                            // the insert worked.
                            boolean isInserted = writeLog(YohoAppAgent.mContext, "patch", content, timePoint);
                            Logger.d(TAG, "patch is inserted into DB:" + isInserted);
                            // Reported to a patch-specific URL right after storing.
                            report(context, "http://error-report.analytics.example/android_patch_report.do", false);
                        } catch (Throwable t) {
                            Logger.e(TAG, "onError error");
                        }


                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onError");
        }
    }

    /**
     * Does not set CONTEXT itself; onError, called from the pool thread, does that when the
     * context is non-null. The is_report flag is checked here and again inside onError.
     */
    public static void onNetworkError(final Context context, final String url, final String errorCode, final String httpMothed, final String body, final String response){
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject json = buildNewJsonObj();
                            // "ec" and "ei" are always set. The three optional fields below are
                            // added only when they are non-null and non-empty.
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(httpMothed)){
                                json.put("method", httpMothed);
                            }
                            if(!TextUtils.isEmpty(body)){
                                json.put("body", body);
                            }
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            // Empty placeholders. Because the type is NETWORK, onError's request
                            // callbacks overwrite both with the request's result.
                            json.put("tec", "");
                            json.put("cts", "");
                            // Runs onError on this pool thread with the general error-report URL.
                            onError(context, "http://error-report.analytics.example/android_report.do", "NETWORK", json);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onNetworkError error");
                        }
                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onNetworkError error");
        }
    }

    /**
     * Same shape as onNetworkError but tagged "PoC" and without the tec/cts placeholders. onError
     * sends this type straight to report with no extra request.
     */
    public static void onPocError(final Context context, final String url, final String errorCode, final String httpMothed, final String body, final String response){
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject json = buildNewJsonObj();
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(httpMothed)){
                                json.put("method", httpMothed);
                            }
                            if(!TextUtils.isEmpty(body)){
                                json.put("body", body);
                            }
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            onError(context, "http://error-report.analytics.example/android_report.do", "PoC", json);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onNetPocError error");
        }
    }

    /**
     * Image-load failure with only "response" optional. As in the network case, the empty tec/cts
     * are later replaced by the request outcome, because the type is IMAGELOAD.
     */
    public static void onImageError(final Context context, final String url, final String errorCode, final String response){
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject json = buildNewJsonObj();
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            json.put("tec", "");
                            json.put("cts", "");
                            onError(context, "http://error-report.analytics.example/android_report.do", "IMAGELOAD", json);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImageError error");
                        }
                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onImageError error");
        }
    }

    /**
     * Same fields as onPocError but tagged "ANALYTICS", so onError reports it right after the
     * write, with no extra request.
     */
    public static void onAnalyticsError(final Context context, final String url, final String errorCode, final String httpMethod, final String body, final String response){
        try{
            // check if we can upload, and if we can, do upload
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance(context);
            boolean isReport = mPreferenceUtil.getDefTrueBoolean("cn.yohoutils.analytics.is_report");
            if(isReport){
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject json = buildNewJsonObj();
                            json.put("ec", errorCode);
                            json.put("ei", url);
                            if(!TextUtils.isEmpty(httpMethod)){
                                json.put("method", httpMethod);
                            }
                            if(!TextUtils.isEmpty(body)){
                                json.put("body", body);
                            }
                            if(!TextUtils.isEmpty(response)){
                                json.put("response", response);
                            }
                            onError(context, "http://error-report.analytics.example/android_report.do", "ANALYTICS", json);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }

        }catch(Throwable t){
            Logger.e(TAG, "onNetPocError error");
        }
    }

    /**
     * Starts an upload only when the agent's current policy equals REPORT_IMMEDIATE. Under any
     * other policy it does nothing, and the stored rows stay in the store.
     */
    private static void report(Context context, String url, boolean handleNetworkError){
        int policy = YohoAppAgent.getCurrentPolicy();
        if(policy == IPolicy.REPORT_IMMEDIATE){
            // A new executor is created for each call. Both callbacks are empty, so upload results
            // are neither logged nor retried here, and every caller in this class passes false for
            // handleNetworkError.
            new ImmediatelyPolicyExector().execute(context, url, new HttpUtil.RequestListener(){

                @Override
                public void onSuccess(String resp) {
                    // do nothing
                }

                @Override
                public void onError(String errorCode, String resp) {
                    // do nothing
                }

            }
                    , YohoAppAgent.USER_AGENT, handleNetworkError);
        }
    }

    /**
     * Inserts one row through the DAO, tagged with the agent's UDID, app key and current session
     * id. It returns false when addValue fails or anything throws, so callers never see an
     * exception. Only onError and onPatch read the result, and only to log it.
     */
    private static boolean writeLog(Context context, String type, String content, String timePoint){
        boolean isSuccess = false;
        try{
            IYohoDAO yohoDao = DAOFactory.getIYohoDAOInstance(context);
            isSuccess = yohoDao.addValue(YohoAppAgent.getUDID(), YohoAppAgent.getAppKey(), YohoAppAgent.getSessionId(), type, content, timePoint);
        }catch(Throwable t){
            Logger.e(TAG, "writeLog error");
        }
        return isSuccess;
    }

    /**
     * Returns a fresh object on every call, so no two payloads share a JSON instance.
     */
    private static JSONObject buildNewJsonObj(){
        return new JSONObject();
    }

    /**
     * Returns a fresh array on every call; used for the DNS entry list.
     */
    private static JSONArray buildNewJsonArray(){
        return new JSONArray();
    }
}
