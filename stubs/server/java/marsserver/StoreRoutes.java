// Part of the backend stand-in (see MarsServer): routes of the app's StoreApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * StoreApi: store categories and the recommended stores of a city.
 */
public final class StoreRoutes {

    private StoreRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/store/store/customcreate", StoreRoutes::customCreate);
        server.route("v1/store/store/category", StoreRoutes::categories);
        server.route("v2/store/store/recommendStore", StoreRoutes::recommendStores);
    }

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
}
