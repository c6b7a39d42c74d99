// Part of the backend stand-in (see MarsServer): routes of the app's FollowApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * FollowApi: following business areas, stores, lines, users and topics (rows of "follows"), and
 * the moment feed of what the caller follows; the cities collections are filtered by.
 */
public final class FollowRoutes {

    /** Entry types of the moment feed, as FollowListRspEntity reads them. */
    public static final String FEED_LINE = "4";
    public static final String FEED_COMMENT = "6";
    public static final String FEED_STORE = "storeid";
    public static final String FEED_USER = "uid";

    private FollowRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/follow/content/data", FollowRoutes::feed);
        server.route("v1/follow/follow/create", FollowRoutes::create);
        server.route("v1/follow/follow/delete", FollowRoutes::delete);
        server.route("v1/city/city/getallcitys", FollowRoutes::allCities);
    }

    /**
     * FollowListRspEntity {"total","last","is_little","list"}: the published comments of the
     * users and stores the caller follows and the lines of the users it follows, newest first
     * (entries {"type":"6","info":comment} and {"type":"4","info":line}), paged. When that feed
     * is empty, the list suggests stores of the caller's city ({"type":"storeid","stores":store})
     * and users ({"type":"uid","user":user}) it doesn't follow yet; "is_little" then tells that
     * the caller follows a few (true) or nothing (false).
     */
    static Object feed(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        String uid = me.getString("id");
        int page = request.page();
        int limit = request.limit(20);
        List<String> users = state.followedIds(uid, State.FOLLOW_USER);
        List<String> stores = state.followedIds(uid, State.FOLLOW_STORE);
        int replies = 3;
        try {
            replies = Integer.parseInt(state.config().getJSONObject("app").getString("MARS_SHOWSTORECOMMENT_NUM"));
        } catch (RuntimeException ignored) {
            replies = 3;
        }

        List<JSONObject> content = new ArrayList<JSONObject>();
        for (JSONObject comment : state.table("comments")) {
            if (comment.getIntValue("status") == 1 && (users.contains(comment.getString("uid"))
                    || stores.contains(comment.getString("storeId")))) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", FEED_COMMENT);
                entry.put("info", Views.comment(state, comment, uid, replies));
                entry.put("createTime", comment.getLongValue("createTime"));
                content.add(entry);
            }
        }
        for (JSONObject line : state.table("lines")) {
            if (users.contains(line.getString("uid"))) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", FEED_LINE);
                entry.put("info", Views.line(state, line, uid));
                entry.put("createTime", line.getLongValue("createTime"));
                content.add(entry);
            }
        }
        List<JSONObject> entries = new ArrayList<JSONObject>();
        boolean suggestions = content.isEmpty();
        if (!suggestions) {
            entries.addAll(Views.sorted(content, "createTime", true));
        } else {
            for (JSONObject store : Views.sorted(state.where("stores", "cityId", me.getString("cityId")),
                    "score", true)) {
                if (!stores.contains(store.getString("id"))) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("type", FEED_STORE);
                    entry.put("stores", Views.store(state, store, uid));
                    entries.add(entry);
                }
            }
            for (JSONObject user : state.table("users")) {
                String id = user.getString("id");
                if (!id.equals(uid) && !users.contains(id)) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("type", FEED_USER);
                    entry.put("user", Views.user(state, user, uid));
                    entries.add(entry);
                }
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", entries.size());
        reply.put("last", State.last(entries.size(), page, limit));
        reply.put("is_little", suggestions && !(users.isEmpty() && stores.isEmpty()));
        reply.put("list", State.slice(entries, page, limit));
        return reply;
    }

    /** The table of a follow type, or a refusal. */
    private static String tableOf(int type) throws ApiException {
        switch (type) {
            case State.FOLLOW_BIZ:
                return "bizareas";
            case State.FOLLOW_STORE:
                return "stores";
            case State.FOLLOW_LINE:
                return "lines";
            case State.FOLLOW_USER:
                return "users";
            case State.FOLLOW_TOPIC:
                return "topics";
            default:
                throw new ApiException("关注类型错误");
        }
    }

    /**
     * The logged-in caller ("uid") follows "follow_id" of "type"; "data" tells the follow, the
     * item's follower count and "is_fav": 2 when the user followed follows the caller too, else 1.
     * A user followed anew gets a message.
     */
    static Object create(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        int type = request.intParam("type", 0);
        String followId = request.required("follow_id");
        state.require(tableOf(type), followId, "关注的对象不存在");
        if (type == State.FOLLOW_USER && followId.equals(me.getString("id"))) {
            throw new ApiException("不能关注自己");
        }
        if (type == State.FOLLOW_USER && !state.isFollowing(me.getString("id"), type, followId)) {
            MessageRoutes.send(state, MessageRoutes.TYPE_FOLLOWED, followId, me.getString("id"), "", null, "");
        }
        JSONObject follow = state.follow(me.getString("id"), type, followId);
        JSONObject data = new JSONObject(true);
        data.put("id", follow.getString("id"));
        data.put("type", type);
        data.put("follow_id", followId);
        data.put("fans", state.followerIds(type, followId).size());
        data.put("is_fav", type == State.FOLLOW_USER
                && state.isFollowing(followId, State.FOLLOW_USER, me.getString("id")) ? 2 : 1);
        return data;
    }

    /** The logged-in caller ("uid") stops following "follow_id" of "type" (a whole envelope). */
    static Object delete(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        int type = request.intParam("type", 0);
        String followId = request.required("follow_id");
        tableOf(type);
        state.unfollow(me.getString("id"), type, followId);
        return Reply.message(MarsServer.CODE_OK, "取消关注成功");
    }

    /**
     * CityFollowEntity's data {"domestic","abroad"}: every city as {"cityId","cityName"}, those
     * paying in yuan (currency CNY) at home, the others abroad; for filtering collections by city.
     */
    static Object allCities(Request request) {
        JSONArray domestic = new JSONArray();
        JSONArray abroad = new JSONArray();
        for (JSONObject city : request.state().table("cities")) {
            JSONObject item = new JSONObject(true);
            item.put("cityId", city.getString("id"));
            item.put("cityName", city.getString("name"));
            ("CNY".equals(city.getString("currency")) ? domestic : abroad).add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("domestic", domestic);
        data.put("abroad", abroad);
        return data;
    }
}
