// Part of the backend stand-in (see MarsServer): routes of the app's StoreApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * StoreApi: store categories, the recommended stores of a city and the filtered, sorted store
 * list.
 */
public final class StoreRoutes {

    private StoreRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/store/store/category", StoreRoutes::categories);
        server.route("v2/store/store/recommendStore", StoreRoutes::recommendStores);
        server.route("v1/store/stores/storelist", StoreRoutes::storeList);
        server.route("v2/store/store/signstorelist", StoreRoutes::signList);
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
}
