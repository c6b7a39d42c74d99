/*
 * Keeps a per-page disk cache of preloaded screen data in ACache and starts the background
 * requests that fill it. Each data type key is joined with a page number by composeKey to address
 * the stored payload, while the bare data type key holds a request time that needToReload checks
 * against a one-minute gap. Objects go in as serializable values through putCacheData and come out
 * through getCacheDataByKey; lists go in as fastjson text through putStringCacheData and come out
 * through getCacheListDataByKey. A failed read removes both the payload and its time entry.
 * preloadData clears the time entries and then starts PreloadIntentService once per key.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.telvorix.mars.service.PreloadIntentService;
import com.telvorix.mars.utils.cache.ACache;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreloadUtil {

    /**
     * Screen prefixes; the public keys below join a prefix, an optional fragment name and a
     * request path, e.g. MAIN_ACTIVITY + "_" + MAIN_HOME_FRAGMENT + "_v1/bizarea/bizareas/index"
     * gives main_activity_main_home_fragment_v1/bizarea/bizareas/index.
     */
    private static final String MAIN_ACTIVITY = "main_activity";
    private static final String START_ACTIVITY = "start_activity";
    private static final String MAIN_HOME_FRAGMENT = "main_home_fragment";
    private static final String MAIN_DISCOVERY_FRAGMENT = "main_discovery_fragment";
    private static final String MAIN_MOMENT_FRAGMENT = "main_moment_fragment";
    private static final String MYLEVEL_ACTIVITY = "mylevel_activity";
    private static final String EDITACTIVITIES_ACTIVITY = "editactivities_activity";

    public static final String YOUZAN_CITY_PRUDCT_NUM = "youzan_city_prudct_num";

    // 活动
    public static final String MAINACT_ACTIVITIES = EDITACTIVITIES_ACTIVITY
            + "_TblActivityPrevRest/savePrevActivity";

    // 首页 YOHO TV 根据不同城市的发现
    public static final String MAINACT_HOMEFRAG_TOPICLIST = MAIN_ACTIVITY
            + "_" + MAIN_HOME_FRAGMENT + "_v1/topic/topics/topiclist";

    // 首页 去其它地方玩
    public static final String MAINACT_HOMEFRAG_BIZINDEX = MAIN_ACTIVITY
            + "_" + MAIN_HOME_FRAGMENT
            + "_v1/bizarea/bizareas/index";

    //首页 精彩评论
    public static final String MAINACT_HOMEFAG_COMMENTLIST = MAIN_ACTIVITY
            + "_" + MAIN_HOME_FRAGMENT
            + "_v2/comment/comments/commentlist";

    // 首页 严选好店
    public static final String MAINACT_HOMEFRAG_RECOMMEND_STOER = MAIN_ACTIVITY
            + "_" + MAIN_HOME_FRAGMENT
            + "_v2/store/store/recommendStore";


    public static final String MAINACT_DISCOVERY_BANNER = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_v2/system/common/getBanner";

    public static final String MAINACT_DISCOVERY_CATEGORY = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_v1/store/store/category";

    public static final String MAINACT_DISCOVERY_LINELIST = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_v1/line/lines/linelist";

    public static final String MAINACT_DISCOVERY_ACTIVITY = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_TblActivityPrevRest/getActivityProdList";

    /**
     * Same request path as MAINACT_HOMEFRAG_TOPICLIST, but the discovery fragment prefix keeps the
     * two cache keys and their time entries apart.
     */
    public static final String MAINACT_DISCOVERY_TOPLIST = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_v1/topic/topics/topiclist";

    public static final String MAINACT_DISCOVERY_BIZLIST = MAIN_ACTIVITY
            + "_" + MAIN_DISCOVERY_FRAGMENT
            + "_v1/bizarea/bizareas/bizlist";

    public static final String MAINACT_MOMENT_MOMENTLIST = MAIN_ACTIVITY
            + "_" + MAIN_MOMENT_FRAGMENT
            + "_v1/follow/content/data";

    public static final String MAINACT_LEVEL = MYLEVEL_ACTIVITY + "_v1/growth/growth/getInfo";

    public static final String MAINACT_GET_THRESHOLD = START_ACTIVITY + "_TblUserInviteRest/getThreshold";

    private static final String SPLIT = "_";

    /**
     * One minute; needToReload treats a stored request time older than this as stale.
     */
    private static final long REQUEST_TIME_GAP_MILLIS = 60 * 1000;

    /**
     * 预加载的缓存有时间限制
     *
     * @param context
     * @param request_key
     */
    private static void removeStringCache(Context context, String request_key) {
        if (context == null || request_key == null) {
            return;
        }
        // Removes the entry under the bare request key, which holds a request time rather than
        // page data; with it gone, needToReload finds no time and returns true, so the data is
        // fetched again.
        ACache aCache = ACache.get(context);
        try {
            aCache.remove(request_key);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the page after the data type with no separator, e.g. MAINACT_LEVEL and page "1" give
     * mylevel_activity_v1/growth/growth/getInfo1; returns null if either part is null.
     */
    public static String composeKey(String page, String data_type) {
        if (page == null || data_type == null) {
            return null;
        }
        return data_type + page;
    }

    /**
     * The result is cast to T without a check, so a caller asking for the wrong type gets a
     * ClassCastException at its own assignment, not inside this method. Returns null for null
     * input, a missing entry or a failed read.
     */
    public static <T> T getCacheDataByKey(String page, String data_type, Context context, Class<T> clz) {
        if (page == null || data_type == null || context == null) {
            return null;
        }
        String key = composeKey(page, data_type);

        Object obj = null;
        try {
            ACache aCache = ACache.get(context);
            InputStream is = aCache.get(key);
            // A missing entry returns null and leaves the time entry alone, so reload checks still
            // go by the stored time.
            if (is == null) {
                obj = null;
            } else {
                // A stream that deserializes to null is treated as corrupt and handled below by
                // dropping both entries.
                obj = SerilizableUtil.InputSrteamToObject(is);


                /**
                 * 反序列化失败时 obj 为空，删除缓存的内容
                 */
                if (obj == null) {
                    /**
                     * 删除缓存 key
                     */
                    removeCacheByKey(page, data_type, context);
                    /**
                     * 删除缓存有时间限制的 key
                     */
                    removeStringCache(context, data_type);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading is handled like a null result: the payload and its time
            // entry are both removed so the next check forces a fresh request.
            removeCacheByKey(page, data_type, context);
            removeStringCache(context, data_type);
            obj = null;
        }
        return (T) obj;
    }

    /**
     * Counterpart of putStringCacheData: reads the stored JSON text and parses it with fastjson
     * into objects of clz. Returns null for null input, a missing entry or a parse failure.
     */
    public static <T> List<T> getCacheListDataByKey(String page, String data_type, Context context, Class<T> clz) {
        if (page == null || data_type == null || context == null) {
            return null;
        }
        String key = composeKey(page, data_type);
        List<T> listObj = null;
        try {
            ACache aCache = ACache.get(context);
            String jsonStr = aCache.getAsString(key);
            if (jsonStr == null) {
                listObj = null;
            } else {
                // Copying into a new ArrayList gives the caller an ArrayList whatever list type
                // parseArray returned.
                listObj = new ArrayList<T>(JSONArray.parseArray(jsonStr, clz));
                if (listObj == null) {
                    /**
                     * 删除缓存 key
                     */
                    removeCacheByKey(page, data_type, context);
                    /**
                     * 删除缓存有时间限制的 key
                     */
                    removeStringCache(context, data_type);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure drops the stored text and its time entry, the same clean-up as the
            // object reader.
            removeCacheByKey(page, data_type, context);
            removeStringCache(context, data_type);
            listObj = null;
        }
        return listObj;
    }

    /**
     * Removes only the page-specific payload; the time entry under the bare data type stays, so
     * needToReload results do not change.
     */
    public static void removeCacheByKey(String page, String data_type, Context context) {
        if (page == null || data_type == null || context == null) {
            return;
        }
        String key = composeKey(page, data_type);
        if (key == null) {
            return;
        }
        try {
            ACache aCache = ACache.get(context);
            aCache.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚全部的缓存数据
     *
     * @param context
     */
    public static void clearAllCacheData(Context context) {
        if (context == null) {
            return;
        }
        // Only page "1" entries are removed; other pages and the time entries kept under the bare
        // keys stay in the cache.
        String page = "1";
        ACache aCache = ACache.get(context);
        //首页 YOHO TV 根据城市而改变的发现
        try {
            // Each removal has its own try so a failure on one key still lets the later keys be
            // cleared.
            aCache.remove(composeKey(page, MAINACT_HOMEFRAG_TOPICLIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //首页 去其它地方玩
        try {
            aCache.remove(composeKey(page, MAINACT_HOMEFRAG_BIZINDEX));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_HOMEFAG_COMMENTLIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_HOMEFRAG_RECOMMEND_STOER));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_DISCOVERY_TOPLIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_DISCOVERY_BIZLIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_DISCOVERY_LINELIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_DISCOVERY_CATEGORY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aCache.remove(composeKey(page, MAINACT_MOMENT_MOMENTLIST));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            aCache.remove(composeKey(page, MAINACT_LEVEL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any stored object for the composed key. Null arguments make it a no-op.
     */
    public static void putCacheData(String page, Serializable object,
                                    String data_type, Context context) {
        if (object == null || page == null || data_type == null || context == null) {
            return;
        }
        if (!(object instanceof Serializable)) {
            return;
        }
        String key = composeKey(page, data_type);
        if (key == null) {
            return;
        }
        ACache aCache = ACache.get(context);
        try {
            InputStream is = aCache.get(key);
            // An existing entry's stream is closed before the entry is removed; a failure here is
            // only logged and the put below still runs.
            if (is != null) {
                is.close();
                aCache.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored under the composed key, where getCacheDataByKey reads it back.
        aCache.put(key, object);
    }

    /**
     * Only an ArrayList is accepted; any other list type, such as a LinkedList, returns without
     * writing. The list becomes fastjson text that replaces any earlier entry for the key.
     */
    public static <T> void putStringCacheData(String page, Object listObj,
                                              String data_type, Context context) {
        if (listObj == null || page == null || data_type == null || context == null) {
            return;
        }
        if (!(listObj instanceof ArrayList)) {
            return;
        }
        String key = composeKey(page, data_type);
        if (key == null) {
            return;
        }
        ACache aCache = ACache.get(context);
        try {
            InputStream is = aCache.get(key);
            if (is != null) {
                is.close();
                aCache.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text form is what getCacheListDataByKey expects when it parses the entry back into a
        // list.
        String jsonStr = JSONArray.toJSONString(listObj);
        aCache.put(key, jsonStr);
    }

    /**
     * Does nothing without a context or network. Otherwise it clears the time entries of eleven
     * preload keys, then starts PreloadIntentService for those same keys, one start request per
     * key, each naming its key in the preload_key extra.
     */
    public static void preloadData(Context context) {
        if (context == null || !MarsSystemUtil.isNetworkAvailable(context)) {
            return;
        }
        //首页 精彩评论
        removeStringCache(context, MAINACT_HOMEFAG_COMMENTLIST);
        //首页 严选好店
        removeStringCache(context, MAINACT_HOMEFRAG_RECOMMEND_STOER);
        //首页 去其它地方玩
        removeStringCache(context, MAINACT_HOMEFRAG_BIZINDEX);
        //首页 YOHO TV
        removeStringCache(context, MAINACT_HOMEFRAG_TOPICLIST);

        // Discovery and the keys below get the same reset, so their next needToReload check
        // returns true.
        removeStringCache(context, MAINACT_DISCOVERY_BANNER);
        removeStringCache(context, MAINACT_DISCOVERY_BIZLIST);
        removeStringCache(context, MAINACT_DISCOVERY_CATEGORY);
        removeStringCache(context, MAINACT_DISCOVERY_LINELIST);
        removeStringCache(context, MAINACT_DISCOVERY_TOPLIST);

        //时刻
        removeStringCache(context, MAINACT_MOMENT_MOMENTLIST);

        //会员等级
        removeStringCache(context, MAINACT_LEVEL);

        // Moments and member level need a user: a uid that is blank after trimming skips both
        // requests. Only the moments request carries the uid extra.
        String uid = SharedPrefUtil.instance(context).getString("shared_pref_key_uid", "");
        if (uid != null && uid.trim().length() > 0) {


            Intent intent = new Intent(context, PreloadIntentService.class);
            intent.putExtra("preload_key", MAINACT_MOMENT_MOMENTLIST);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uid", uid);
            context.startService(intent);

            Intent intent_level = new Intent(context, PreloadIntentService.class);
            intent_level.putExtra("preload_key", MAINACT_LEVEL);
            intent_level.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent_level);
        }

        //启动Advance Banner 图片
        Intent intent_banner = new Intent(context, PreloadIntentService.class);
        // Banner and category requests start whether or not a user or city is known.
        intent_banner.putExtra("preload_key", MAINACT_DISCOVERY_BANNER);
        intent_banner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent_banner);

        //启动"分类"
        Intent intent_category = new Intent(context, PreloadIntentService.class);
        intent_category.putExtra("preload_key", MAINACT_DISCOVERY_CATEGORY);
        intent_category.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent_category);

        //需要的数据依赖于当前的城市
        String city_id = SharedPrefUtil.instance(context).getString("shared_pref_key_current_city_id", "");

        // City-dependent lists start only when a city id is stored; only the empty string is
        // rejected, so a whitespace-only id still passes and is sent in the city_id extra of each
        // of the seven requests.
        if (!"".equals(city_id)) {
            //专栏
            Intent intent_linelist = new Intent(context, PreloadIntentService.class);
            intent_linelist.putExtra("preload_key", MAINACT_DISCOVERY_LINELIST);
            intent_linelist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_linelist.putExtra("city_id", city_id);
            context.startService(intent_linelist);

            //去其他地方玩
            Intent intent_bizlist = new Intent(context, PreloadIntentService.class);
            intent_bizlist.putExtra("preload_key", MAINACT_DISCOVERY_BIZLIST);
            intent_bizlist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_bizlist.putExtra("city_id", city_id);
            context.startService(intent_bizlist);

            //YOHO TV
            Intent intent_topiclist = new Intent(context, PreloadIntentService.class);
            intent_topiclist.putExtra("preload_key", MAINACT_DISCOVERY_TOPLIST);
            intent_topiclist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_topiclist.putExtra("city_id", city_id);
            context.startService(intent_topiclist);

            //精彩评论
            Intent intent_commentlist = new Intent(context, PreloadIntentService.class);
            intent_commentlist.putExtra("preload_key", MAINACT_HOMEFAG_COMMENTLIST);
            intent_commentlist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_commentlist.putExtra("city_id", city_id);
            context.startService(intent_commentlist);

            //严选好店
            Intent intent_recommend_store = new Intent(context, PreloadIntentService.class);
            intent_recommend_store.putExtra("preload_key", MAINACT_HOMEFRAG_RECOMMEND_STOER);
            intent_recommend_store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_recommend_store.putExtra("city_id", city_id);
            context.startService(intent_recommend_store);

            //首页 去其它地方玩
            Intent intent_bizIndex = new Intent(context, PreloadIntentService.class);
            intent_bizIndex.putExtra("preload_key", MAINACT_HOMEFRAG_BIZINDEX);
            intent_bizIndex.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_bizIndex.putExtra("city_id", city_id);
            context.startService(intent_bizIndex);

            //启动YOHO TV根据城市不同而加载的数据
            Intent intent_topicList = new Intent(context, PreloadIntentService.class);
            intent_topicList.putExtra("preload_key", MAINACT_HOMEFRAG_TOPICLIST);
            intent_topicList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_topicList.putExtra("city_id", city_id);
            context.startService(intent_topicList);
        }

    }

    /**
     * Reads the request time stored under the bare key and reports true when more than
     * REQUEST_TIME_GAP_MILLIS has passed. E.g. a stored 1000 and a current 61000 give a gap of
     * 60000, not above the limit, so false; at 61001 it returns true. Null arguments return false.
     */
    public static boolean needToReload(String request_key, Context context) {
        boolean needToReload = false;
        if (context == null || request_key == null) {
            return needToReload;
        }

        ACache aCache = ACache.get(context);
        String time = aCache.getAsString(request_key);
        // A missing value falls back to the default 0.
        long timespan = MarsSystemUtil.parseToLong(time, 0);
        if (System.currentTimeMillis() - timespan > REQUEST_TIME_GAP_MILLIS) {
            //距离请求时间已经超过1分钟
            needToReload = true;
        }
        return needToReload;
    }

}
