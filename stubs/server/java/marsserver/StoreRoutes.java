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
