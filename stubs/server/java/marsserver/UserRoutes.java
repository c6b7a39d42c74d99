// Part of the backend stand-in (see MarsServer): routes of the app's UserApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * UserApi: login by the saved session, the user's own profile update and a user's profile.
 * Users are rows of "users"; a logged-in user holds a "sessionCode".
 */
public final class UserRoutes {

    private UserRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/user/user/permission", UserRoutes::permission);
        server.route("v1/user/user/loginBySession", UserRoutes::loginBySession);
        server.route("v1/user/user/update", UserRoutes::update);
        server.route("v1/user/user/info", UserRoutes::info);
    }

    /**
     * The whole envelope {"code","message"} telling whether the caller may use the posting call
     * "url" (e.g. "comment/comment/create"): 200 for a logged-in user, 505 otherwise.
     */
    static Object permission(Request request) throws ApiException {
        request.required("url");
        if (request.user() == null) {
            return Reply.message(MarsServer.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        return Reply.message(MarsServer.CODE_OK, "success");
    }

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
}
