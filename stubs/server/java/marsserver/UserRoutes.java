// Part of the backend stand-in (see MarsServer): routes of the app's UserApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UserApi: login by the saved session, the user's own profile update, a user's profile and the
 * growth rankings.
 * Users are rows of "users"; a logged-in user holds a "sessionCode".
 */
public final class UserRoutes {

    private UserRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/user/user/loginBySession", UserRoutes::loginBySession);
        server.route("v1/user/user/update", UserRoutes::update);
        server.route("v1/user/user/info", UserRoutes::info);
        server.route("v2/user/LeaderBoard/rankBoard", UserRoutes::rankAll);
        server.route("v2/user/LeaderBoard/weekRankBoard", UserRoutes::rankWeek);
    }

    /** Users on a ranking. */
    private static final int RANK_LIMIT = 50;
    private static final long WEEK_SECONDS = 7 * 24 * 3600;

    /**
     * Marks the user logged in today: the first login of a day adds the daily login growth
     * (config growth.loginGrowth).
     */
    public static void markLogin(State state, JSONObject user) {
        String today = state.today();
        if (!today.equals(user.getString("lastLoginDate"))) {
            user.put("lastLoginDate", today);
            JSONObject growth = state.config().getJSONObject("growth");
            user.put("growth", user.getIntValue("growth") + (growth == null ? 0 : growth.getIntValue("loginGrowth")));
        }
    }

    /**
     * UserInfoEntity with "sessionCode": logs in again with the session code saved at the last
     * login ("session_code", checked against "uid" when that is sent); 505 when it is no longer
     * valid.
     */
    static Object loginBySession(Request request) throws ApiException {
        State state = request.state();
        String code = request.sessionCode();
        JSONObject user = Request.isBlank(request.uid())
                ? state.userBySessionCode(code) : state.userBySession(request.uid(), code);
        if (user == null) {
            throw new ApiException(MarsServer.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        markLogin(state, user);
        return Views.loginUser(state, user);
    }

    /**
     * The logged-in caller ("uid") changes its nickname, head picture and background; blank
     * values leave the field as it is. Answers an empty list.
     */
    static Object update(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        if (request.has("nickname")) {
            user.put("nickname", request.param("nickname").trim());
        }
        if (request.has("headpic")) {
            user.put("headpic", request.param("headpic").trim());
        }
        if (request.has("background")) {
            user.put("background", request.param("background").trim());
        }
        return new JSONArray();
    }

    /** UserInfoEntity of "uid", isFav for the caller. */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = state.require("users", request.required("uid"), "用户不存在");
        return Views.user(state, user, request.viewerId());
    }

    /** RankEntity: every user by growth, highest first. */
    static Object rankAll(Request request) {
        State state = request.state();
        Map<String, Integer> growth = new HashMap<String, Integer>();
        for (JSONObject user : state.table("users")) {
            growth.put(user.getString("id"), user.getIntValue("growth"));
        }
        return rank(request, growth);
    }

    /**
     * RankEntity: every user by the growth of its rows in "growthRecords" {uid, growth,
     * createTime} of the last seven days, highest first.
     */
    static Object rankWeek(Request request) {
        State state = request.state();
        long since = state.now() - WEEK_SECONDS;
        Map<String, Integer> growth = new HashMap<String, Integer>();
        for (JSONObject user : state.table("users")) {
            growth.put(user.getString("id"), 0);
        }
        for (JSONObject record : state.table("growthRecords")) {
            String uid = record.getString("uid");
            if (growth.containsKey(uid) && record.getLongValue("createTime") >= since) {
                growth.put(uid, growth.get(uid) + record.getIntValue("growth"));
            }
        }
        return rank(request, growth);
    }

    /**
     * {"ranknote": config rankNote, "ranklist": [RankItemEntity]}: the users by their growth, at
     * most RANK_LIMIT; "attention" 0 not followed by the caller, 1 followed, 2 following each other.
     */
    private static JSONObject rank(Request request, final Map<String, Integer> growth) {
        State state = request.state();
        String viewerId = request.viewerId();
        List<JSONObject> users = new ArrayList<JSONObject>(state.table("users"));
        Collections.sort(users, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return growth.get(b.getString("id")) - growth.get(a.getString("id"));
            }
        });
        JSONArray list = new JSONArray();
        for (JSONObject user : State.slice(users, 1, RANK_LIMIT)) {
            String uid = user.getString("id");
            boolean followed = state.isFollowing(viewerId, State.FOLLOW_USER, uid);
            boolean follower = state.isFollowing(uid, State.FOLLOW_USER, viewerId);
            JSONObject item = new JSONObject(true);
            item.put("uid", uid);
            item.put("nickname", user.getString("nickname"));
            item.put("headpic", user.getString("headpic"));
            item.put("rank", String.valueOf(list.size() + 1));
            item.put("growth_value", String.valueOf(growth.get(uid)));
            item.put("userType", user.getBooleanValue("vip") ? "1" : "0");
            item.put("attention", followed ? (follower ? "2" : "1") : "0");
            list.add(item);
        }
        JSONObject note = state.config().getJSONObject("rankNote");
        JSONObject rankNote = new JSONObject(true);
        rankNote.put("show_or_not", note == null ? "0" : note.getString("show_or_not"));
        rankNote.put("title", note == null ? "" : note.getString("title"));
        rankNote.put("rank_note_link", note == null ? "" : note.getString("link"));
        JSONObject reply = new JSONObject(true);
        reply.put("ranknote", rankNote);
        reply.put("ranklist", list);
        return reply;
    }
}
