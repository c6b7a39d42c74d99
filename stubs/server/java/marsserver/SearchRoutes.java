// Part of the backend stand-in (see MarsServer): the search routes of the app's SystemApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SystemApi search: results, key suggestions and recommendations of one kind ("search_type": 1
 * business areas, 2 stores, 3 topics, 4 lines, 5 users). Areas, stores, topics and lines are those
 * of "city_id" when it is sent; users are searched in every city. A keyword matches an item whose
 * name (a store's Chinese or English name, an area's name or English name, a topic's or line's
 * title, a user's nickname) contains it, ignoring case. Matches and recommendations come in the
 * same order, the kind's most popular first.
 */
public final class SearchRoutes {

    static final int TYPE_BIZ = 1;
    static final int TYPE_STORE = 2;
    static final int TYPE_TOPIC = 3;
    static final int TYPE_LINE = 4;
    static final int TYPE_USER = 5;

    /** source_type of a reply: the matches of the keyword, or recommendations for lack of any. */
    static final int SOURCE_SEARCH = 0;
    static final int SOURCE_RECOMMEND = 1;

    /** Number of key suggestions. */
    private static final int KEY_MATCH_LIMIT = 10;
    /** Stores given with each business area of a result. */
    private static final int BIZ_STORE_LIMIT = 3;

    private SearchRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/system/search/index", SearchRoutes::index);
        server.route("v2/system/search/keymatch", SearchRoutes::keyMatch);
        server.route("v2/system/search/getrecommendlist", SearchRoutes::recommendList);
    }

    /**
     * SearchIndexInfoEntity {total,page,last,limit,search_type,source_type,list}: the page of the
     * items matching "keyword". When nothing matches, the kind's recommendations instead, with
     * source_type 1.
     */
    static Object index(Request request) throws ApiException {
        State state = request.state();
        int type = type(request);
        String keyword = request.required("keyword").trim();
        int page = request.page();
        int limit = request.limit(20);
        List<JSONObject> items = matches(state, type, request.param("city_id"), keyword);
        int source = SOURCE_SEARCH;
        if (items.isEmpty()) {
            items = recommended(state, type, request.param("city_id"));
            source = SOURCE_RECOMMEND;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", items.size());
        reply.put("page", page);
        reply.put("last", State.last(items.size(), page, limit));
        reply.put("limit", limit);
        reply.put("search_type", type);
        reply.put("source_type", source);
        reply.put("list", shape(state, type, State.slice(items, page, limit), request.viewerId()));
        return reply;
    }

    /** SearchKeyMatchInfoEntity {search_type,list:[{name}]}: names of the first matching items. */
    static Object keyMatch(Request request) throws ApiException {
        State state = request.state();
        int type = type(request);
        String keyword = request.required("keyword").trim();
        JSONArray list = new JSONArray();
        for (JSONObject item : State.slice(matches(state, type, request.param("city_id"), keyword), 1, KEY_MATCH_LIMIT)) {
            JSONObject key = new JSONObject(true);
            key.put("name", names(type, item)[0]);
            list.add(key);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("search_type", type);
        reply.put("list", list);
        return reply;
    }

    /** SearchRecommendInfoEntity {total,search_type,list}: the first "limit" recommendations. */
    static Object recommendList(Request request) throws ApiException {
        State state = request.state();
        int type = type(request);
        List<JSONObject> items = recommended(state, type, request.param("city_id"));
        JSONObject reply = new JSONObject(true);
        reply.put("total", items.size());
        reply.put("search_type", type);
        reply.put("list", shape(state, type, State.slice(items, 1, request.limit(5)), request.viewerId()));
        return reply;
    }

    private static int type(Request request) throws ApiException {
        int type = request.intParam("search_type", 0);
        if (type < TYPE_BIZ || type > TYPE_USER) {
            throw new ApiException("未知的搜索类型");
        }
        return type;
    }

    /** The items of the kind (in the city, when one is given), most popular first. */
    private static List<JSONObject> all(State state, int type, String cityId) {
        boolean anyCity = Request.isBlank(cityId);
        switch (type) {
            case TYPE_BIZ:
                return Views.sorted(anyCity ? state.table("bizareas") : state.where("bizareas", "cityId", cityId), "hot", true);
            case TYPE_STORE:
                return StoreRoutes.order(anyCity ? state.table("stores") : state.where("stores", "cityId", cityId), null);
            case TYPE_TOPIC:
                return Views.sorted(anyCity ? state.table("topics") : state.where("topics", "cityId", cityId), "sort", true);
            case TYPE_LINE:
                return Views.sorted(anyCity ? state.table("lines") : state.where("lines", "cityId", cityId), "createTime", true);
            default:
                final Map<String, Integer> followers = new HashMap<String, Integer>();
                for (JSONObject user : state.table("users")) {
                    followers.put(user.getString("id"), state.followerIds(State.FOLLOW_USER, user.getString("id")).size());
                }
                List<JSONObject> users = new ArrayList<JSONObject>(state.table("users"));
                Collections.sort(users, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return followers.get(b.getString("id")) - followers.get(a.getString("id"));
                    }
                });
                return users;
        }
    }

    private static List<JSONObject> matches(State state, int type, String cityId, String keyword) {
        String key = keyword.toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : all(state, type, cityId)) {
            for (String name : names(type, item)) {
                if (name != null && name.toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    /** The kind's recommendations: stores marked recommended, else every item of the kind. */
    private static List<JSONObject> recommended(State state, int type, String cityId) {
        List<JSONObject> items = all(state, type, cityId);
        if (type == TYPE_STORE) {
            List<JSONObject> stores = new ArrayList<JSONObject>();
            for (JSONObject store : items) {
                if (store.getBooleanValue("recommend")) {
                    stores.add(store);
                }
            }
            return stores;
        }
        return items;
    }

    /** The names a keyword is matched against; the first is the one suggested. */
    private static String[] names(int type, JSONObject item) {
        switch (type) {
            case TYPE_BIZ:
                return new String[]{item.getString("name"), item.getString("englishName")};
            case TYPE_STORE:
                return new String[]{item.getString("storeName"), item.getString("storeEnglishName")};
            case TYPE_TOPIC:
            case TYPE_LINE:
                return new String[]{item.getString("title")};
            default:
                return new String[]{item.getString("nickname")};
        }
    }

    private static JSONArray shape(State state, int type, List<JSONObject> items, String viewerId) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            switch (type) {
                case TYPE_BIZ:
                    list.add(Views.bizListItem(state, item, BIZ_STORE_LIMIT, viewerId, null, null));
                    break;
                case TYPE_STORE:
                    list.add(Views.store(state, item, viewerId));
                    break;
                case TYPE_TOPIC:
                    list.add(Views.topic(item));
                    break;
                case TYPE_LINE:
                    list.add(Views.line(state, item, viewerId));
                    break;
                default:
                    list.add(Views.user(state, item, viewerId));
                    break;
            }
        }
        return list;
    }
}
