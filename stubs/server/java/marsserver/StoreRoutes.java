// Part of the backend stand-in (see MarsServer): routes of the app's StoreApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * StoreApi: store categories, the recommended stores of a city, the filtered, sorted store list,
 * a store's page, its fans, the stores a user collects, signing in at a store ("signs"), error
 * reports ("storeReports") and the store picker's search.
 */
public final class StoreRoutes {

    /** Points a sign-in earns. */
    static final int SIGN_POINTS = 5;
    /** How near (metres) the caller must be to sign in at a store. */
    static final double SIGN_RADIUS = 1000;

    private StoreRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/store/store/signstorelist", StoreRoutes::signList);
        server.route("v2/store/store/customcreate", StoreRoutes::customCreate);
        server.route("v1/store/store/category", StoreRoutes::categories);
        server.route("v2/store/store/recommendStore", StoreRoutes::recommendStores);
        server.route("v1/store/stores/storelist", StoreRoutes::storeList);
        server.route("v1/store/store/info", StoreRoutes::info);
        server.route("v1/store/stores/follower", StoreRoutes::fans);
        server.route("v1/store/stores/follow", StoreRoutes::collections);
        server.route("v2/store/store/signstore", StoreRoutes::sign);
        server.route("v2/store/store/storefeedback", StoreRoutes::feedback);
        server.route("v1/store/stores/search", StoreRoutes::search);
    }

    /**
     * The orders of the store list ("order_by"), as {id, name}; the first is the default. 1 the
     * recommended first, 2 best score, 3 newest, 4 lowest spending, 5 highest spending.
     */
    static final String[][] ORDERS = {
            {"1", "推荐排序"}, {"2", "评分最高"}, {"3", "最新入驻"}, {"4", "人均最低"}, {"5", "人均最高"}};

    /** List&lt;CategoryInfoEntity&gt;: every store category. */
    static Object categories(Request request) {
        JSONArray categories = new JSONArray();
        for (JSONObject category : request.state().table("categories")) {
            categories.add(Views.category(category));
        }
        return categories;
    }

    /**
     * A shop the logged-in caller suggests: a row of "customStores" (status 0, not yet reviewed)
     * with its name, category ("tag_id"), place (city by "city_id", or by "city_name" when the id
     * is 0 or unknown), address, position and the optional phone, hours and website. Answers
     * {"id"}.
     */
    static Object customCreate(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        String name = request.required("store_name").trim();
        JSONObject category = state.require("categories", request.required("tag_id"), "分类不存在");
        String cityName = request.required("city_name").trim();
        String address = request.required("address").trim();
        double lat = request.doubleParam("latitude", Double.NaN);
        double lon = request.doubleParam("longitude", Double.NaN);
        if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
            throw new ApiException("缺少经纬度");
        }
        JSONObject city = state.city(request.param("city_id"));
        if (city == null) {
            city = state.first("cities", "name", cityName);
        }
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("id"));
        row.put("storeName", name);
        JSONArray categoryIds = new JSONArray();
        categoryIds.add(category.getString("id"));
        row.put("categoryIds", categoryIds);
        row.put("cityId", city == null ? "" : city.getString("id"));
        row.put("cityName", cityName);
        row.put("address", address);
        row.put("latitude", lat);
        row.put("longitude", lon);
        row.put("mobile", request.param("mobile", ""));
        row.put("openingTime", request.param("opening_time", ""));
        row.put("website", request.param("website", ""));
        row.put("status", 0);
        row.put("createTime", state.now());
        state.insert("customStores", row);
        JSONObject reply = new JSONObject(true);
        reply.put("id", row.getString("id"));
        return reply;
    }

    /**
     * List&lt;StoreInfoEntity&gt;: the stores of the city ("city_id") marked recommended, in
     * their recommendation order; isFav for the caller.
     */
    static Object recommendStores(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.required("city_id");
        String viewerId = request.viewerId();
        JSONArray stores = new JSONArray();
        for (JSONObject store : Views.sorted(state.where("stores", "cityId", cityId), "recommendSort", true)) {
            if (store.getBooleanValue("recommend")) {
                stores.add(Views.store(state, store, viewerId));
            }
        }
        return stores;
    }

    /**
     * StoreListRspEntity {"last","list"}: the stores of "city_id", "biz_area_id" (or "bizareaid")
     * and "category_id" (each when sent), in the order "order_by" names, paged. The category is a
     * store category or a group of categoryGroups; with no category, "level" may name a group.
     */
    static Object storeList(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.param("city_id");
        String bizId = request.param("biz_area_id", request.param("bizareaid"));
        List<String> categoryIds = categoryIds(state, request.param("category_id", request.param("level")));
        int page = request.page();
        int limit = request.limit(10);
        List<JSONObject> stores = new ArrayList<JSONObject>();
        for (JSONObject store : state.table("stores")) {
            if ((Request.isBlank(cityId) || cityId.equals(store.getString("cityId")))
                    && (Request.isBlank(bizId) || bizId.equals(store.getString("bizAreaId")))
                    && (categoryIds == null || inCategories(store, categoryIds))) {
                stores.add(store);
            }
        }
        stores = order(stores, request.param("order_by"));
        JSONArray list = new JSONArray();
        for (JSONObject store : State.slice(stores, page, limit)) {
            list.add(Views.store(state, store, request.viewerId()));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(stores.size(), page, limit));
        reply.put("list", list);
        return reply;
    }

    /** The category ids a filter value stands for: itself, or a group's; null for no filter. */
    static List<String> categoryIds(State state, String id) {
        if (Request.isBlank(id)) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        JSONObject group = state.find("categoryGroups", id);
        if (group != null) {
            ids.addAll(group.getJSONArray("categoryIds").toJavaList(String.class));
        } else {
            ids.add(id);
        }
        return ids;
    }

    static boolean inCategories(JSONObject store, List<String> categoryIds) {
        JSONArray ids = store.getJSONArray("categoryIds");
        if (ids != null) {
            for (Object id : ids) {
                if (categoryIds.contains(String.valueOf(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stores in the order of an ORDERS id; the first order for an unknown one. */
    static List<JSONObject> order(List<JSONObject> stores, String orderBy) {
        if ("2".equals(orderBy)) {
            return Views.sorted(stores, "score", true);
        } else if ("3".equals(orderBy)) {
            return Views.sorted(stores, "createTime", true);
        } else if ("4".equals(orderBy)) {
            return Views.sorted(stores, "consumption", false);
        } else if ("5".equals(orderBy)) {
            return Views.sorted(stores, "consumption", true);
        }
        return Views.sorted(Views.sorted(stores, "score", true), "recommendSort", true);
    }

    /**
     * StoreInfoEntity of "id", isFav for the caller; refused when there is no such store. "short"
     * is taken as sent: the whole store is given either way.
     */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        JSONObject store = state.require("stores", request.required("id"), "店铺不存在");
        return Views.store(state, store, request.viewerId());
    }

    /** StoreFansInfoEntity {"last","list"}: the users collecting "store_id", newest first, paged. */
    static Object fans(Request request) throws ApiException {
        State state = request.state();
        String storeId = request.required("store_id");
        state.require("stores", storeId, "店铺不存在");
        String viewerId = request.viewerId();
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (String uid : state.followerIds(State.FOLLOW_STORE, storeId)) {
            JSONObject user = state.user(uid);
            if (user != null) {
                users.add(Views.user(state, user, viewerId));
            }
        }
        return State.page(users, request.page(), request.limit(20));
    }

    /**
     * StoreListRspEntity {"last","list"}: the stores "uid" collects, newest first, only those of
     * the city "city_filter" when sent; paged.
     */
    static Object collections(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String city = request.param("city_filter");
        String viewerId = request.viewerId();
        List<JSONObject> stores = new ArrayList<JSONObject>();
        for (String id : state.followedIds(uid, State.FOLLOW_STORE)) {
            JSONObject store = state.store(id);
            if (store != null && (Request.isBlank(city) || city.equals(store.getString("cityId")))) {
                stores.add(Views.store(state, store, viewerId));
            }
        }
        return State.page(stores, request.page(), request.limit(20));
    }

    /**
     * The logged-in caller signs in at "store_id" from longitude/latitude (a whole envelope, data
     * {"points"}): refused farther than SIGN_RADIUS from the store or a second time the same day;
     * otherwise kept in "signs" and SIGN_POINTS added to the caller's points.
     */
    static Object sign(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        JSONObject store = state.require("stores", request.required("store_id"), "店铺不存在");
        double lat = request.doubleParam("latitude", 0);
        double lon = request.doubleParam("longitude", 0);
        double away = State.distance(lat, lon, store.getDoubleValue("latitude"),
                store.getDoubleValue("longitude"));
        if (away > SIGN_RADIUS) {
            return Reply.message(MarsServer.CODE_FAIL, "你不在店铺附近，无法签到");
        }
        String uid = me.getString("id");
        String today = state.today();
        for (JSONObject sign : state.where("signs", "uid", uid)) {
            if (store.getString("id").equals(sign.getString("storeId"))
                    && today.equals(State.date(sign.getLongValue("createTime")))) {
                return Reply.message(MarsServer.CODE_FAIL, "今天已经在这家店签到过了");
            }
        }
        JSONObject sign = new JSONObject(true);
        sign.put("uid", uid);
        sign.put("storeId", store.getString("id"));
        sign.put("createTime", state.now());
        state.insert("signs", sign);
        me.put("points", me.getIntValue("points") + SIGN_POINTS);
        JSONObject record = new JSONObject(true);
        record.put("uid", uid);
        record.put("point", SIGN_POINTS);
        record.put("reason", "到店签到");
        record.put("createTime", state.now());
        state.insert("pointRecords", record);
        JSONObject data = new JSONObject(true);
        data.put("points", SIGN_POINTS);
        return Reply.envelope(MarsServer.CODE_OK, "签到成功", data);
    }

    /**
     * Keeps an error report of "store_id" with its "content" (and the caller, when logged in) in
     * "storeReports" (a whole envelope).
     */
    static Object feedback(Request request) throws ApiException {
        State state = request.state();
        JSONObject store = state.require("stores", request.required("store_id"), "店铺不存在");
        JSONObject report = new JSONObject(true);
        report.put("storeId", store.getString("id"));
        report.put("uid", request.viewerId());
        report.put("content", request.required("content"));
        report.put("createTime", state.now());
        state.insert("storeReports", report);
        return Reply.message(MarsServer.CODE_OK, "感谢反馈，我们会尽快核实");
    }

    /**
     * StoreSignInfoRspEntity {"last","list":[{"time","store"}]}: the sign-ins of "uid" at stores
     * (rows of "signs" {uid, storeId, createTime}), newest first; paged by page/limit.
     */
    static Object signList(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        int page = request.page();
        int limit = request.limit(10);
        List<JSONObject> signs = new ArrayList<JSONObject>();
        for (JSONObject sign : Views.sorted(state.where("signs", "uid", uid), "createTime", true)) {
            if (state.store(sign.getString("storeId")) != null) {
                signs.add(sign);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject sign : State.slice(signs, page, limit)) {
            JSONObject item = new JSONObject(true);
            item.put("time", State.dateTime(sign.getLongValue("createTime")));
            item.put("store", Views.store(state, state.store(sign.getString("storeId")), request.viewerId()));
            list.add(item);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(signs.size(), page, limit));
        reply.put("list", list);
        return reply;
    }

    /**
     * StoreSearchListEntity {"last","list"} of the store picker: the stores whose name, English
     * name or address holds "keyword" (every store when it is blank), of "city_id" when sent and,
     * when "radius" (km) is sent, within it of where the logged-in caller last reported being
     * (none when it never did), nearest first; paged by page/limit.
     */
    static Object search(Request request) {
        String keyword = request.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        String cityId = request.param("city_id");
        double radius = request.doubleParam("radius", 0) * 1000;
        JSONObject user = request.user();
        final JSONObject at = user == null ? null : user.getJSONObject("location");
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject store : request.state().table("stores")) {
            String text = (store.getString("storeName") + "\n" + store.getString("storeEnglishName") + "\n"
                    + store.getString("address")).toLowerCase(Locale.ROOT);
            boolean near = radius <= 0 || at != null && distance(at, store) <= radius;
            boolean inCity = Request.isBlank(cityId) || cityId.equals(store.getString("cityId"));
            if (text.contains(keyword) && near && inCity) {
                matches.add(store);
            }
        }
        if (at != null) {
            matches.sort((a, b) -> Double.compare(distance(at, a), distance(at, b)));
        }
        return searchPage(request, matches);
    }

    /** StoreSearchListEntity {"last","list"}: the page of "matches" that page/limit ask for. */
    static JSONObject searchPage(Request request, List<JSONObject> matches) {
        int page = request.page();
        int limit = request.limit(20);
        JSONArray list = new JSONArray();
        for (JSONObject store : State.slice(matches, page, limit)) {
            JSONObject item = new JSONObject(true);
            item.put("id", store.getString("id"));
            item.put("storeName", store.getString("storeName"));
            item.put("storeEnglish", store.getString("storeEnglishName"));
            item.put("addressFull", store.getString("address"));
            item.put("latitude", store.getDoubleValue("latitude"));
            item.put("longitude", store.getDoubleValue("longitude"));
            list.add(item);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(matches.size(), page, limit));
        reply.put("list", list);
        return reply;
    }

    private static double distance(JSONObject at, JSONObject store) {
        return State.distance(at.getDoubleValue("latitude"), at.getDoubleValue("longitude"),
                store.getDoubleValue("latitude"), store.getDoubleValue("longitude"));
    }
}
