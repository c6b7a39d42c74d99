// Part of the backend stand-in (see MarsServer): routes of the app's BizareaApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * BizareaApi: business areas (商圈) of a city, for the home page and the discovery page. In both
 * calls limit_1 is the number of areas and limit_2 the number of stores given with each area.
 * Also one area's page and the areas a user follows (rows of "follows", type 1).
 */
public final class BizareaRoutes {

    private BizareaRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/bizarea/bizareas/index", BizareaRoutes::index);
        server.route("v1/bizarea/bizareas/bizlist", BizareaRoutes::bizList);
        server.route("v1/bizarea/bizareas/follow", BizareaRoutes::collections);
        server.route("v1/system/condition/condlist2", BizareaRoutes::conditionList);
        server.route("v1/bizarea/bizarea/info", BizareaRoutes::info);
        server.route("v1/bizarea/bizareas/follow", BizareaRoutes::followed);
    }

    /**
     * BizIndexRspInfoEntity: "list_1" the areas of "city_id" within "radius" km of
     * longitude/latitude, nearest first; "list_2" the city's most popular other areas. At most
     * limit_1 areas each, with limit_2 stores each.
     */
    static Object index(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.required("city_id");
        int areaLimit = Math.max(0, request.intParam("limit_1", 3));
        int storeLimit = Math.max(0, request.intParam("limit_2", 0));
        final double lat = request.doubleParam("latitude", 0);
        final double lon = request.doubleParam("longitude", 0);
        double radiusMetres = request.doubleParam("radius", 1) * 1000;
        boolean located = lat != 0 || lon != 0;
        String viewerId = request.viewerId();

        List<JSONObject> areas = state.where("bizareas", "cityId", cityId);
        List<JSONObject> near = new ArrayList<JSONObject>();
        if (located) {
            for (JSONObject area : areas) {
                if (distanceTo(area, lat, lon) <= radiusMetres) {
                    near.add(area);
                }
            }
            Collections.sort(near, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distanceTo(a, lat, lon), distanceTo(b, lat, lon));
                }
            });
        }
        near = State.slice(near, 1, areaLimit);
        List<JSONObject> hot = new ArrayList<JSONObject>();
        for (JSONObject area : Views.sorted(areas, "hot", true)) {
            if (!near.contains(area)) {
                hot.add(area);
            }
        }
        hot = State.slice(hot, 1, areaLimit);

        Double userLat = located ? lat : null;
        Double userLon = located ? lon : null;
        JSONArray list1 = new JSONArray();
        for (JSONObject area : near) {
            list1.add(Views.bizListItem(state, area, storeLimit, viewerId, userLat, userLon));
        }
        JSONArray list2 = new JSONArray();
        for (JSONObject area : hot) {
            list2.add(Views.bizListItem(state, area, storeLimit, viewerId, userLat, userLon));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list_1", list1);
        reply.put("list_2", list2);
        return reply;
    }

    private static double distanceTo(JSONObject area, double lat, double lon) {
        return State.distance(lat, lon, area.getDoubleValue("latitude"), area.getDoubleValue("longitude"));
    }

    /**
     * BizListRspInfoEntity {"last","list"}: the areas of "city_id", most popular first, limit_1
     * a page; with show_stores=1 each carries its best limit_2 stores.
     */
    static Object bizList(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.required("city_id");
        int page = request.page();
        int areaLimit = request.intParam("limit_1", 10);
        if (areaLimit <= 0) {
            areaLimit = 10;
        }
        int storeLimit = request.intParam("show_stores", 0) == 1 ? Math.max(0, request.intParam("limit_2", 0)) : 0;
        String viewerId = request.viewerId();
        List<JSONObject> areas = Views.sorted(state.where("bizareas", "cityId", cityId), "hot", true);
        JSONArray list = new JSONArray();
        for (JSONObject area : State.slice(areas, page, areaLimit)) {
            list.add(Views.bizListItem(state, area, storeLimit, viewerId, null, null));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(areas.size(), page, areaLimit));
        reply.put("list", list);
        return reply;
    }

    /**
     * BizListRspInfoEntity {"last","list"}: the areas "uid" collects, newest collection first,
     * only those of the city "city_filter" when sent; paged.
     */
    static Object collections(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String city = request.param("city_filter");
        String viewerId = request.viewerId();
        List<JSONObject> areas = new ArrayList<JSONObject>();
        for (String id : state.followedIds(uid, State.FOLLOW_BIZ)) {
            JSONObject area = state.bizarea(id);
            if (area != null && (Request.isBlank(city) || city.equals(area.getString("cityId")))) {
                areas.add(Views.bizListItem(state, area, 0, viewerId, null, null));
            }
        }
        return State.page(areas, request.page(), request.limit(20));
    }

    /**
     * ConditionListEntity, the filters of a store list: "biz_area" every business area after an
     * "all" entry; "category" the groups of categoryGroups, each with an "all of the group" entry
     * and its categories as children (level: the group's id), only those with stores in the area
     * "biz_id" when it is sent; "order_by" the orders of StoreRoutes.ORDERS. An area's value
     * reads "name / English name". With has_goods=1 only the areas with products are listed.
     */
    static Object conditionList(Request request) {
        State state = request.state();
        String bizId = request.param("biz_id");
        JSONArray areas = new JSONArray();
        areas.add(condition("", "全部商圈", "", null));
        for (JSONObject area : Views.sorted(state.table("bizareas"), "hot", true)) {
            if (request.intParam("has_goods", 0) == 1 && state.where("products", "bizAreaId", area.getString("id")).isEmpty()) {
                continue;
            }
            areas.add(condition(area.getString("id"), area.getString("name") + " / " + area.getString("englishName"), "", null));
        }
        List<String> inArea = new ArrayList<String>();
        for (JSONObject store : state.table("stores")) {
            if (Request.isBlank(bizId) || bizId.equals(store.getString("bizAreaId"))) {
                inArea.addAll(store.getJSONArray("categoryIds").toJavaList(String.class));
            }
        }
        JSONArray groups = new JSONArray();
        for (JSONObject group : state.table("categoryGroups")) {
            String groupId = group.getString("id");
            JSONArray children = new JSONArray();
            for (String categoryId : group.getJSONArray("categoryIds").toJavaList(String.class)) {
                JSONObject category = state.category(categoryId);
                if (category != null && inArea.contains(categoryId)) {
                    children.add(condition(categoryId, category.getString("name"), groupId, null));
                }
            }
            if (!children.isEmpty()) {
                children.add(0, condition(groupId, "全部" + group.getString("name"), groupId, null));
                groups.add(condition(groupId, group.getString("name"), "", children));
            }
        }
        JSONArray orders = new JSONArray();
        for (String[] order : StoreRoutes.ORDERS) {
            orders.add(condition(order[0], order[1], "", null));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("biz_area", conditionGroup("商圈", areas));
        reply.put("category", conditionGroup("分类", groups));
        reply.put("order_by", conditionGroup("排序", orders));
        return reply;
    }

    private static JSONObject condition(String id, String value, String level, JSONArray children) {
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("value", value);
        view.put("level", level);
        view.put("child_category", children == null ? new JSONArray() : children);
        return view;
    }

    private static JSONObject conditionGroup(String name, JSONArray list) {
        JSONObject view = new JSONObject(true);
        view.put("name", name);
        view.put("list", list);
        return view;
    }

    /** BizInfoEntity of the area "id", isFav for the caller; refused when there is no such area. */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        JSONObject area = state.require("bizareas", request.required("id"), "商圈不存在");
        return Views.bizInfo(state, area, request.viewerId());
    }

    /**
     * BizListRspInfoEntity {"last","list"}: the areas "uid" follows, newest follow first, only
     * those of the city "city_filter" when sent; each with its stores. Paged.
     */
    static Object followed(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String city = request.param("city_filter");
        String viewerId = request.viewerId();
        List<JSONObject> areas = new ArrayList<JSONObject>();
        for (String id : state.followedIds(uid, State.FOLLOW_BIZ)) {
            JSONObject area = state.bizarea(id);
            if (area != null && (Request.isBlank(city) || city.equals(area.getString("cityId")))) {
                areas.add(Views.bizListItem(state, area, Integer.MAX_VALUE, viewerId, null, null));
            }
        }
        return State.page(areas, request.page(), request.limit(20));
    }
}
