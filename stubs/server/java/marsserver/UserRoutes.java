// Part of the backend stand-in (see MarsServer): routes of the app's UserApi.
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UserApi: logging in (by password, SMS code, saved session or a third-party account),
 * registering, finding and resetting a password, binding a phone or a third-party account, the
 * user's own profile update, a user's profile and the growth rankings.
 * Users are rows of "users"; a logged-in user holds a "sessionCode".
 */
public final class UserRoutes {

    private UserRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/user/user/permission", UserRoutes::permission);
        server.route("v1/user/setting/info", UserRoutes::pushSettings);
        server.route("v1/user/setting/update", UserRoutes::updatePushSettings);
        server.route("v1/user/users/follower", UserRoutes::fans);
        server.route("v1/user/users/follow", UserRoutes::followed);
        server.route("v1/user/user/loginBySession", UserRoutes::loginBySession);
        server.route("v1/user/user/update", UserRoutes::update);
        server.route("v1/user/user/info", UserRoutes::info);
        server.route("v2/user/LeaderBoard/rankBoard", UserRoutes::rankAll);
        server.route("v2/user/LeaderBoard/weekRankBoard", UserRoutes::rankWeek);
        server.route("v1/user/user/login", UserRoutes::login);
        server.route("v1/user/user/reg", UserRoutes::register);
        server.route("v1/user/tools/getmobilecode", UserRoutes::mobileCode);
        server.route("v1/user/tools/validmobilecode", UserRoutes::validMobileCode);
        server.route("v1/user/user/verificationcodelogin", UserRoutes::codeLogin);
        server.route("v1/user/user/findpwd", UserRoutes::findPassword);
        server.route("v1/user/user/updatepwd", UserRoutes::updatePassword);
        server.route("v1/user/partner/loginnew", UserRoutes::jointLogin);
        server.route("v2/user/account/sendSmsForBind", UserRoutes::sendSmsForBind);
        server.route("v2/user/account/facadelogin", UserRoutes::facadeLogin);
        server.route("v2/user/account/bind", UserRoutes::bindAfterLogin);
        server.route("v2/user/account/checkBindMobile", UserRoutes::checkBindMobile);
    }

    /** The switches of PushDataSettingEntity (1 on, 0 off); "interrupt_free" is the quiet time. */
    private static final String[] PUSH_SWITCHES = {"praise_me", "alert_sound", "assessment_store",
            "system_msg", "follow_store", "store_recommend", "assessment_comment", "follow_me",
            "follow_line"};

    /**
     * The push settings of a user ("pushSettings"): until it changes them, every switch on and
     * quiet from 23 to 8.
     */
    static JSONObject pushSettingsOf(JSONObject user) {
        JSONObject settings = user.getJSONObject("pushSettings");
        if (settings == null) {
            settings = new JSONObject(true);
            for (String key : PUSH_SWITCHES) {
                settings.put(key, 1);
            }
            JSONObject quiet = new JSONObject(true);
            quiet.put("start", 23);
            quiet.put("end", 8);
            settings.put("interrupt_free", quiet);
            user.put("pushSettings", settings);
        }
        return settings;
    }

    /** PushDataSettingEntity of the logged-in caller ("uid"). */
    static Object pushSettings(Request request) throws ApiException {
        return pushSettingsOf(request.requireUser());
    }

    /**
     * The logged-in caller ("uid") changes its push settings: "data" is a PushDataSettingEntity
     * as JSON; the switches and the quiet time it holds replace the stored ones. Answers an
     * empty list.
     */
    static Object updatePushSettings(Request request) throws ApiException {
        JSONObject settings = pushSettingsOf(request.requireUser());
        JSONObject data;
        try {
            data = JSON.parseObject(request.required("data"));
        } catch (RuntimeException e) {
            throw new ApiException("设置数据格式错误");
        }
        for (String key : PUSH_SWITCHES) {
            if (data.containsKey(key)) {
                settings.put(key, data.getIntValue(key) == 1 ? 1 : 0);
            }
        }
        JSONObject quiet = data.getJSONObject("interrupt_free");
        if (quiet != null) {
            JSONObject stored = settings.getJSONObject("interrupt_free");
            stored.put("start", quiet.getIntValue("start"));
            stored.put("end", quiet.getIntValue("end"));
        }
        return new JSONArray();
    }

    /** FollowInfoEntity: the users following "uid", newest first, paged; isFav for the caller. */
    static Object fans(Request request) throws ApiException {
        State state = request.state();
        String uid = state.require("users", request.required("uid"), "用户不存在").getString("id");
        return userPage(request, state.followerIds(State.FOLLOW_USER, uid));
    }

    /** FollowInfoEntity: the users "uid" follows, newest first, paged; isFav for the caller. */
    static Object followed(Request request) throws ApiException {
        State state = request.state();
        String uid = state.require("users", request.required("uid"), "用户不存在").getString("id");
        return userPage(request, state.followedIds(uid, State.FOLLOW_USER));
    }

    private static JSONObject userPage(Request request, List<String> uids) {
        State state = request.state();
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (String id : uids) {
            JSONObject user = state.user(id);
            if (user != null) {
                users.add(Views.user(state, user, request.viewerId()));
            }
        }
        return State.page(users, request.page(), request.limit(20));
    }

    /** Users on a ranking. */
    private static final int RANK_LIMIT = 50;
    private static final long WEEK_SECONDS = 7 * 24 * 3600;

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
     * (config growth.loginGrowth), and a row of "growthRecords" for the weekly ranking.
     */
    public static void markLogin(State state, JSONObject user) {
        String today = state.today();
        if (!today.equals(user.getString("lastLoginDate"))) {
            user.put("lastLoginDate", today);
            JSONObject growth = state.config().getJSONObject("growth");
            int earned = growth == null ? 0 : growth.getIntValue("loginGrowth");
            user.put("growth", user.getIntValue("growth") + earned);
            JSONObject record = new JSONObject(true);
            record.put("uid", user.getString("id"));
            record.put("growth", earned);
            record.put("createTime", state.now());
            state.insert("growthRecords", record);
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

    /** UserInfoEntity of "uid", isFav for the caller ("2" when the two follow each other). */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = state.require("users", request.required("uid"), "用户不存在");
        JSONObject view = Views.user(state, user, request.viewerId());
        if ("1".equals(view.getString("isFav"))
                && state.isFollowing(user.getString("id"), State.FOLLOW_USER, request.viewerId())) {
            view.put("isFav", "2");
        }
        return view;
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
    // ---- log in, register, passwords, third-party accounts --------------------------------------

    /** How long an SMS code stays good, in seconds. */
    private static final long CODE_LIFETIME = 10 * 60;

    /**
     * The password of a user as the app sends it: the MD5 of the text, lowercase hex. Users that
     * set a password here keep that digest ("passwordHash"); seeded ones keep the text
     * ("password").
     */
    static String passwordHash(JSONObject user) {
        String hash = user.getString("passwordHash");
        if (hash != null) {
            return hash;
        }
        String plain = user.getString("password");
        return plain == null ? null : md5(plain);
    }

    static void setPasswordHash(JSONObject user, String hash) {
        user.put("passwordHash", hash);
        user.remove("password");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the user a new session code and counts the login; its UserInfoEntity with the code. */
    static JSONObject startSession(State state, JSONObject user) {
        state.newSession(user);
        markLogin(state, user);
        return Views.loginUser(state, user);
    }

    /** A new user: a phone (or none, for a third-party account), no password yet. */
    static JSONObject newUser(State state, String mobile, String area, String nickname, String headpic) {
        String id = state.nextId("users");
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("nickname", Request.isBlank(nickname) ? "火星用户" + id : nickname);
        user.put("mobile", mobile);
        user.put("area", area);
        user.put("email", "");
        user.put("sessionCode", "");
        user.put("cityId", "");
        user.put("headpic", headpic == null ? "" : headpic);
        user.put("background", "");
        user.put("desc", "");
        user.put("identify", "");
        user.put("vip", false);
        user.put("storeId", "");
        user.put("growth", 0);
        user.put("points", 0);
        user.put("inviteCode", String.valueOf(10000000 + Long.parseLong(id)));
        user.put("invitedBy", "");
        user.put("lastLoginDate", "");
        user.put("deviceTokens", new JSONArray());
        user.put("bindings", new JSONArray());
        user.put("createTime", state.now());
        return state.insert("users", user);
    }

    /** The user of a phone number (of that area, when one is given) or of an e-mail address. */
    static JSONObject userByAccount(State state, String account, String area) {
        for (JSONObject user : state.table("users")) {
            if (account.equals(user.getString("mobile"))
                    && (Request.isBlank(area) || area.equals(user.getString("area")))) {
                return user;
            }
            if (account.equalsIgnoreCase(user.getString("email"))) {
                return user;
            }
        }
        return null;
    }

    /** Sends a new code to the phone: a row of "smsCodes", replacing the one sent before. */
    static JSONObject issueCode(State state, String mobile) {
        for (JSONObject old : state.where("smsCodes", "mobile", mobile)) {
            state.table("smsCodes").remove(old);
        }
        JSONObject row = new JSONObject(true);
        row.put("mobile", mobile);
        row.put("code", state.digits(6));
        row.put("createTime", state.now());
        row.put("verified", false);
        return state.insert("smsCodes", row);
    }

    /** Checks the code last sent to the phone; a match marks the phone verified. */
    static JSONObject checkCode(State state, String mobile, String code) throws ApiException {
        JSONObject row = state.first("smsCodes", "mobile", mobile);
        if (row == null || !row.getString("code").equals(code)
                || state.now() - row.getLongValue("createTime") > CODE_LIFETIME) {
            throw new ApiException("验证码错误或已失效");
        }
        row.put("verified", true);
        return row;
    }

    /** Uses up the proof that the phone was verified; refused when it wasn't. */
    static void useVerifiedCode(State state, String mobile) throws ApiException {
        JSONObject row = state.first("smsCodes", "mobile", mobile);
        if (row == null || !row.getBooleanValue("verified")) {
            throw new ApiException("请先验证手机号");
        }
        state.table("smsCodes").remove(row);
    }

    /** MobileCodeEntity: the uid of the phone's user, "" when nobody has it. */
    static JSONObject mobileCodeView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.put("uid", user == null ? "" : user.getString("id"));
        return view;
    }

    /** The third-party accounts bound to a user: {"openType","openId"} rows of "bindings". */
    static List<JSONObject> bindings(JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray bindings = user.getJSONArray("bindings");
        if (bindings != null) {
            for (Object row : bindings) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    static JSONObject userByBinding(State state, String openType, String openId) {
        for (JSONObject user : state.table("users")) {
            for (JSONObject bound : bindings(user)) {
                if (openType.equals(bound.getString("openType")) && openId.equals(bound.getString("openId"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Binds the third-party account to the user, unless another user has it. */
    static void bind(State state, JSONObject user, String openType, String openId) throws ApiException {
        JSONObject owner = userByBinding(state, openType, openId);
        if (owner == user) {
            return;
        }
        if (owner != null) {
            throw new ApiException("该账号已绑定其他用户");
        }
        JSONArray bindings = user.getJSONArray("bindings");
        if (bindings == null) {
            bindings = new JSONArray();
            user.put("bindings", bindings);
        }
        JSONObject row = new JSONObject(true);
        row.put("openType", openType);
        row.put("openId", openId);
        bindings.add(row);
    }

    /**
     * UserInfoEntity with "sessionCode": logs in with "account" (phone of "area", or e-mail) and
     * "password" (the digest the app sends).
     */
    static Object login(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = userByAccount(state, request.required("account").trim(), request.param("area"));
        if (user == null || !request.required("password").equalsIgnoreCase(passwordHash(user))) {
            throw new ApiException("账号或密码错误");
        }
        return startSession(state, user);
    }

    /**
     * UserInfoEntity with "sessionCode": registers the phone "account" of "area" with "password"
     * (digest), once its SMS code has been checked; "invite_code" names the inviter when it is
     * one of a user's codes.
     */
    static Object register(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("account").trim();
        String password = request.required("password");
        if (state.userByMobile(mobile) != null) {
            throw new ApiException("该手机号已注册");
        }
        useVerifiedCode(state, mobile);
        JSONObject user = newUser(state, mobile, request.param("area", "86"), null, null);
        setPasswordHash(user, password);
        String inviteCode = request.param("invite_code");
        JSONObject inviter = Request.isBlank(inviteCode) ? null : state.first("users", "inviteCode", inviteCode.trim());
        if (inviter != null) {
            user.put("invitedBy", inviter.getString("id"));
        }
        return startSession(state, user);
    }

    /**
     * List&lt;MobileCodeEntity&gt;: sends an SMS code to "mobile"; for a code login ("from"
     * "login") only to a registered phone. The entry names the phone's user.
     */
    static Object mobileCode(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("mobile").trim();
        JSONObject user = state.userByMobile(mobile);
        if ("login".equals(request.param("from")) && user == null) {
            throw new ApiException("该手机号未注册");
        }
        issueCode(state, mobile);
        JSONArray list = new JSONArray();
        list.add(mobileCodeView(user));
        return list;
    }

    /** MobileCodeEntity: checks "code" against the one sent to "mobile". */
    static Object validMobileCode(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("mobile").trim();
        checkCode(state, mobile, request.required("code").trim());
        return mobileCodeView(state.userByMobile(mobile));
    }

    /** UserInfoEntity with "sessionCode": logs in with the SMS code sent to "mobile". */
    static Object codeLogin(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("mobile").trim();
        JSONObject user = state.userByMobile(mobile);
        if (user == null) {
            throw new ApiException("该手机号未注册");
        }
        checkCode(state, mobile, request.required("code").trim());
        useVerifiedCode(state, mobile);
        return startSession(state, user);
    }

    /**
     * UserInfoEntity of the user of "account": "pattern" 1 sends an SMS code to that phone, 2 a
     * reset mail to that address (a row of "mails").
     */
    static Object findPassword(Request request) throws ApiException {
        State state = request.state();
        String account = request.required("account").trim();
        boolean byMail = "2".equals(request.param("pattern"));
        JSONObject user = byMail ? state.first("users", "email", account) : state.userByMobile(account);
        if (user == null) {
            throw new ApiException("该账号未注册");
        }
        if (byMail) {
            JSONObject mail = new JSONObject(true);
            mail.put("to", account);
            mail.put("uid", user.getString("id"));
            mail.put("kind", "resetPassword");
            mail.put("createTime", state.now());
            state.insert("mails", mail);
        } else {
            issueCode(state, account);
        }
        return Views.user(state, user, request.viewerId());
    }

    /**
     * UserInfoEntity: sets the password (digest) of "uid", for the user itself logged in, or after
     * the code sent to its phone has been checked.
     */
    static Object updatePassword(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String password = request.required("password");
        JSONObject user = state.require("users", uid, "用户不存在");
        if (state.userBySession(uid, request.sessionCode()) == null) {
            useVerifiedCode(state, user.getString("mobile"));
        }
        setPasswordHash(user, password);
        return Views.user(state, user, uid);
    }

    /**
     * UserInfoEntity with "sessionCode": logs in with a third-party account ("open_type",
     * "open_id"); a logged-in caller binds it to itself instead. An account met for the first
     * time becomes a new user (its "nickname" and "headpic") when "isskip" is "1"; otherwise 300,
     * to bind a phone first.
     */
    static Object jointLogin(Request request) throws ApiException {
        State state = request.state();
        String openType = request.required("open_type");
        String openId = request.required("open_id");
        JSONObject caller = request.user();
        if (caller != null) {
            bind(state, caller, openType, openId);
            return Views.loginUser(state, caller);
        }
        JSONObject user = userByBinding(state, openType, openId);
        if (user == null) {
            if (!"1".equals(request.param("isskip"))) {
                throw new ApiException(MarsServer.CODE_NO_PHONE, "请绑定手机号");
            }
            user = newUser(state, "", "", request.param("nickname"), request.param("headpic"));
            bind(state, user, openType, openId);
        }
        return startSession(state, user);
    }

    /**
     * SendSmsForBindEntity: sends the code for binding "mobile" to the account "open_id" of
     * "open_type" (type 2: the logged-in caller's own phone); "mobile_register" tells whether the
     * phone has a user. Code 0 when sent.
     */
    static Object sendSmsForBind(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("mobile").trim();
        JSONObject owner = state.userByMobile(mobile);
        JSONObject reply = new JSONObject(true);
        if ("2".equals(request.param("open_type")) && owner != null && owner != request.user()) {
            reply.put("code", 1);
            reply.put("message", "该手机号已被其他账号使用");
            reply.put("mobile_register", true);
            return reply;
        }
        issueCode(state, mobile);
        reply.put("code", 0);
        reply.put("message", "验证码已发送");
        reply.put("mobile_register", owner != null);
        return reply;
    }

    /**
     * UserInfoEntity with "sessionCode": after a third-party sign-in, binds the account
     * ("open_id", "open_type") to the checked phone "mobile": its user ("bind_mobile" "true"),
     * or a new user of that phone with "pass_word" (digest).
     */
    static Object facadeLogin(Request request) throws ApiException {
        State state = request.state();
        String mobile = request.required("mobile").trim();
        String openType = request.required("open_type");
        String openId = request.required("open_id");
        JSONObject user = state.userByMobile(mobile);
        boolean bindMobile = "true".equals(request.param("bind_mobile"));
        if (bindMobile && user == null) {
            throw new ApiException("该手机号未注册");
        }
        if (!bindMobile && user != null) {
            throw new ApiException("该手机号已注册");
        }
        String password = bindMobile ? null : request.required("pass_word");
        if (userByBinding(state, openType, openId) != null) {
            throw new ApiException("该账号已绑定其他用户");
        }
        useVerifiedCode(state, mobile);
        if (!bindMobile) {
            user = newUser(state, mobile, "86", request.param("nickname"), request.param("headpic"));
            setPasswordHash(user, password);
        }
        bind(state, user, openType, openId);
        return startSession(state, user);
    }

    /**
     * BaseResponse: binds to the logged-in caller the account "open_id" of "open_type"; type 2
     * is a phone, whose SMS code must have been checked.
     */
    static Object bindAfterLogin(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        String openType = request.required("open_type");
        String openId = request.required("open_id").trim();
        if ("2".equals(openType)) {
            JSONObject owner = state.userByMobile(openId);
            if (owner != null && owner != user) {
                throw new ApiException("该手机号已被其他账号使用");
            }
            useVerifiedCode(state, openId);
            user.put("mobile", openId);
        } else {
            bind(state, user, openType, openId);
        }
        return Reply.message(MarsServer.CODE_OK, "绑定成功");
    }

    /** BaseResponse: 200 when the account ("open_id", "open_type") has a user with a phone, else 300. */
    static Object checkBindMobile(Request request) throws ApiException {
        JSONObject user = userByBinding(request.state(), request.required("open_type"), request.required("open_id"));
        if (user == null || Request.isBlank(user.getString("mobile"))) {
            throw new ApiException(MarsServer.CODE_NO_PHONE, "请绑定手机号");
        }
        return Reply.message(MarsServer.CODE_OK, "已绑定手机号");
    }
}
