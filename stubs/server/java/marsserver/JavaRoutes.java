// Part of the backend stand-in (see MarsServer): routes of the app's JavaApi ("XxxRest/method").
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JavaApi: invites, app switches, share settings, activities (events, rows of "activities" and
 * their categories "activityTags"), the partner shops' sessions and products (rows of
 * "products"), store reports (rows of "storeReports"), web page logins by scanned code (rows of
 * "webLogins") and the devices' word of push messages they received (rows of "pushFeedbacks").
 */
public final class JavaRoutes {

    private JavaRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("TblUserInviteRest/getThreshold", JavaRoutes::threshold);
        server.route("TblUserInviteRest/getQualification", JavaRoutes::qualification);
        server.route("TblUserInviteRest/getInviteCodeByUid", JavaRoutes::inviteCode);
        server.route("TblUserInviteRest/checkInviteCode", JavaRoutes::checkInviteCode);
        server.route("TblUserInviteRest/getUserInviteByUid", JavaRoutes::invitees);
        server.route("TblUserInviteRest/showPublishCmtBanner", JavaRoutes::showCommentBanner);
        server.route("TblUserInviteRest/ignorePublishCmtBanner", JavaRoutes::ignoreCommentBanner);
        server.route("TblPointsOrderRest/getGoodOrderUserList", JavaRoutes::goodOrderUsers);
        server.route("TblSystemSettingRest/getAppStartupSwitch", JavaRoutes::startupSwitch);
        server.route("TblShareSettingRest/getShareSetting", JavaRoutes::shareSetting);
        server.route("TblShareSettingRest/getShareSettings", JavaRoutes::shareSettings);
        server.route("TblTagRest/activityClassify", JavaRoutes::activityClassify);
        server.route("TblActivityPrevRest/getShuffling", JavaRoutes::activityMarquee);
        server.route("TblActivityPrevRest/getActivityProdList", JavaRoutes::activityList);
        server.route("TblAttentionActivityRest/activityCollectList", JavaRoutes::collectedActivities);
        server.route("TblActivityPrevRest/activityProdDetail", JavaRoutes::activityDetail);
        server.route("TblActivityPrevRest/activityPrevDetail", JavaRoutes::activityPrevDetail);
        server.route("TblActivityPrevRest/getActivityPrevList", JavaRoutes::myActivities);
        server.route("TblActivityPrevRest/deleteActivity", JavaRoutes::deleteActivity);
        server.route("TblActivityPrevRest/savePrevActivity", JavaRoutes::savePrevActivity);
        server.route("TblAttentionActivityRest/collectActivity", JavaRoutes::collectActivity);
        server.route("TblAttentionActivityRest/cancelCollectActivity", JavaRoutes::cancelCollectActivity);
        server.route("TblAttentionActivityRest/getFollowActivityUser", JavaRoutes::activityFollowers);
        server.route("TblServiceCity/getServiceCityOpened", JavaRoutes::openedCities);
        server.route("AppLoginRest/qrcodeAppLoginPC", JavaRoutes::webLogin);
        server.route("TelvoRixApiRest/getTelvoRixProfile", JavaRoutes::partnerProfile);
        server.route("TelvoRixApiRest/getResHolder", JavaRoutes::resourceHolder);
        server.route("YouZanRest/getLoginAccessToken", JavaRoutes::youzanToken);
        server.route("YouZanRest/getCityProductsNum", JavaRoutes::cityProductCounts);
        server.route("YouZanRest/getProducts", JavaRoutes::products);
        server.route("YouZanRest/getProductInfo", JavaRoutes::productInfo);
        server.route("TelvoRixApiRest/getGoodsList", JavaRoutes::goodsList);
        server.route("SelectRest/getEnumForSelect", JavaRoutes::selectEnum);
        server.route("TblStoreReportRest/saveStoreReport", JavaRoutes::storeReport);
        server.route("TblMessagePushRest/sendPushFeedback", JavaRoutes::pushFeedback);
    }

    // ---- invites -----------------------------------------------------------------------------

    /** GetThresholdEntity: the invite reward settings (config "threshold"). */
    static Object threshold(Request request) {
        JSONObject threshold = request.state().config().getJSONObject("threshold");
        return threshold == null ? new JSONObject() : JSON.parseObject(threshold.toJSONString());
    }

    /**
     * GetQualificationEntity: whether user "iuid" may still win the invite reward: registered
     * with an invite code and not yet published a comment.
     */
    static Object qualification(Request request) {
        State state = request.state();
        JSONObject view = new JSONObject(true);
        view.put("hasQualification", qualifies(state, state.user(request.param("iuid"))));
        return view;
    }

    /** Whether the user registered with an invite code and has not yet published a comment. */
    static boolean qualifies(State state, JSONObject user) {
        if (user == null || Request.isBlank(user.getString("invitedBy"))) {
            return false;
        }
        for (JSONObject comment : state.where("comments", "uid", user.getString("id"))) {
            if (comment.getIntValue("status") == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The invite reward (config "threshold": its "inviteRegWinYohoCoinsDescription" and
     * "invitePoints"): an invited user's first published comment earns it and its inviter those
     * points each, with a line in each one's history; the inviter's names the invitee, which makes
     * the invite succeed. An invite is paid once.
     */
    static void rewardInvite(State state, JSONObject invitee) {
        JSONObject inviter = state.user(invitee.getString("invitedBy"));
        if (inviter != null && state.first("pointRecords", "inviteeUid", invitee.getString("id")) == null) {
            addInvitePoints(state, inviter, "邀请好友注册", "邀请" + invitee.getString("nickname") + "注册")
                    .put("inviteeUid", invitee.getString("id"));
            addInvitePoints(state, invitee, "受邀注册", "接受" + inviter.getString("nickname") + "的邀请");
        }
    }

    private static JSONObject addInvitePoints(State state, JSONObject user, String reason, String content) {
        int points = state.config().getJSONObject("threshold").getIntValue("invitePoints");
        user.put("points", user.getIntValue("points") + points);
        JSONObject record = new JSONObject(true);
        record.put("uid", user.getString("id"));
        record.put("point", points);
        record.put("reason", reason);
        record.put("createTime", state.now());
        record.put("type", 2);
        record.put("content", content);
        return state.insert("pointRecords", record);
    }

    /** The invite code (text) of user "iuid". */
    static Object inviteCode(Request request) throws ApiException {
        JSONObject user = request.state().require("users", request.required("iuid"), "用户不存在");
        return user.getString("inviteCode");
    }

    /** Whether "inviteCode" is a user's invite code. */
    static Object checkInviteCode(Request request) throws ApiException {
        return request.state().first("users", "inviteCode", request.required("inviteCode").trim()) != null;
    }

    /**
     * InviteResEntity: the users "iuid" invited, newest first, paged by page/rows. An invite
     * succeeded once it earned the inviter points (rows of "pointRecords" naming the invitee);
     * "isSuccess" picks the list as the app's pages ask for it: 0 those that succeeded, 1 the
     * others, anything else all. "total" counts that list; "totalSuccess" and "totalUnSuccess"
     * count all the user invited.
     */
    static Object invitees(Request request) throws ApiException {
        State state = request.state();
        String inviterId = state.require("users", request.required("iuid"), "用户不存在").getString("id");
        int which = request.intParam("isSuccess", 2);
        List<JSONObject> invited = new ArrayList<JSONObject>(state.where("users", "invitedBy", inviterId));
        Collections.reverse(invited);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        int success = 0;
        for (JSONObject user : Views.sorted(invited, "createTime", true)) {
            int received = 0;
            for (JSONObject record : state.where("pointRecords", "uid", inviterId)) {
                if (user.getString("id").equals(record.getString("inviteeUid"))) {
                    received += record.getIntValue("point");
                }
            }
            JSONObject view = new JSONObject(true);
            view.put("inviteeUid", user.getString("id"));
            view.put("nickName", user.getString("nickname"));
            view.put("headPic", user.getString("headpic"));
            view.put("isVip", user.getBooleanValue("vip") ? 1 : 0);
            view.put("identify", user.getString("identify"));
            view.put("receivePoints", received);
            view.put("isSuccess", received > 0 ? 1 : 0);
            success += received > 0 ? 1 : 0;
            if ((which != 0 && which != 1) || (which == 0) == (received > 0)) {
                rows.add(view);
            }
        }
        int page = request.page();
        int size = Math.max(1, request.intParam("rows", 20));
        JSONObject reply = new JSONObject(true);
        reply.put("pageSize", size);
        reply.put("currentPage", page);
        reply.put("total", rows.size());
        reply.put("totalSuccess", success);
        reply.put("totalUnSuccess", invited.size() - success);
        reply.put("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        reply.put("rows", State.slice(rows, page, size));
        return reply;
    }

    /**
     * ShowPublishCmtBannerInfoEntity: the banner asking user "iuid" for a first comment shows
     * while the invite reward still waits for it, unless the user closed it.
     */
    static Object showCommentBanner(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = state.require("users", request.required("iuid"), "用户不存在");
        JSONObject view = new JSONObject(true);
        view.put("shouldShow", qualifies(state, user) && !user.getBooleanValue("commentBannerIgnored"));
        return view;
    }

    /** Closes the first-comment banner of user "iuid" for good. */
    static Object ignoreCommentBanner(Request request) throws ApiException {
        JSONObject user = request.state().require("users", request.required("iuid"), "用户不存在");
        user.put("commentBannerIgnored", true);
        return "ok";
    }

    /**
     * FollewActivityUserEntity {"rows"}: the users who exchanged points for "goodsId", latest
     * exchange first, each once, paged by page/limit; serialNo numbers them in that order.
     */
    static Object goodOrderUsers(Request request) throws ApiException {
        State state = request.state();
        List<String> uids = new ArrayList<String>();
        for (JSONObject order : state.where("pointOrders", "goodId", request.required("goodsId"))) {
            uids.remove(order.getString("uid"));
            uids.add(0, order.getString("uid"));
        }
        JSONArray rows = new JSONArray();
        int page = request.page();
        int limit = request.limit(20);
        int serial = (page - 1) * limit;
        for (String uid : State.slice(uids, page, limit)) {
            JSONObject user = state.user(uid);
            JSONObject view = new JSONObject(true);
            view.put("uid", uid);
            view.put("nickname", user == null ? "" : user.getString("nickname"));
            view.put("headpic", user == null ? "" : user.getString("headpic"));
            view.put("serialNo", ++serial);
            view.put("userType", user != null && user.getBooleanValue("vip") ? 1 : 0);
            rows.add(view);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("rows", rows);
        return reply;
    }

    // ---- settings ----------------------------------------------------------------------------

    /** ConfigInfoEntity: the app's switches and URLs (config "app"). */
    static Object startupSwitch(Request request) {
        JSONObject app = request.state().config().getJSONObject("app");
        return app == null ? new JSONObject() : JSON.parseObject(app.toJSONString());
    }

    private static JSONObject share(JSONObject row) {
        JSONObject view = new JSONObject(true);
        view.put("code", row.getString("code"));
        view.put("title", row.getString("title"));
        view.put("subTitle", row.getString("subTitle"));
        view.put("img", row.getString("img"));
        view.put("url", row.getString("url"));
        view.put("redirectUrl", row.getString("redirectUrl"));
        return view;
    }

    /** ShareEntity of "code"; a refusal when there is none. */
    static Object shareSetting(Request request) throws ApiException {
        String code = request.required("code");
        JSONObject row = request.state().first("shareSettings", "code", code);
        if (row == null) {
            throw new ApiException("分享配置不存在: " + code);
        }
        return share(row);
    }

    /** List&lt;ShareEntity&gt; of the group "group_code". */
    static Object shareSettings(Request request) throws ApiException {
        JSONArray shares = new JSONArray();
        for (JSONObject row : request.state().where("shareSettings", "group", request.required("group_code"))) {
            shares.add(share(row));
        }
        return shares;
    }

    // ---- activities --------------------------------------------------------------------------

    /** The running activities of a city (all cities when cityId is blank). */
    private static List<JSONObject> runningActivities(State state, String cityId) {
        List<JSONObject> running = new ArrayList<JSONObject>();
        for (JSONObject activity : state.table("activities")) {
            if (Views.isRunning(state, activity)
                    && (Request.isBlank(cityId) || cityId.equals(activity.getString("cityId")))) {
                running.add(activity);
            }
        }
        return running;
    }

    /** Whether the tag is the given one or lies under it. */
    private static boolean isUnder(State state, String tagId, String ancestorId) {
        String id = tagId;
        for (int depth = 0; id != null && depth < 10; depth++) {
            if (id.equals(ancestorId)) {
                return true;
            }
            JSONObject tag = state.find("activityTags", id);
            id = tag == null ? null : tag.getString("parentId");
        }
        return false;
    }

    /**
     * List&lt;ClassifyEntity&gt;: the categories under "categoryId" (the activity root when not
     * sent), each with its sub-categories; with doSort=1 ordered by how many running activities
     * of "cityId" they hold, most first.
     */
    static Object activityClassify(Request request) {
        final State state = request.state();
        String rootId = request.param("categoryId", state.config().getString("activityRootTag"));
        final String cityId = request.param("cityId");
        List<JSONObject> children = state.where("activityTags", "parentId", rootId);
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        List<JSONObject> running = runningActivities(state, cityId);
        for (JSONObject tag : children) {
            int count = 0;
            for (JSONObject activity : running) {
                if (isUnder(state, activity.getString("catid"), tag.getString("id"))) {
                    count++;
                }
            }
            counts.put(tag.getString("id"), count);
        }
        if (request.intParam("doSort", 0) == 1) {
            children = new ArrayList<JSONObject>(children);
            Collections.sort(children, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return counts.get(b.getString("id")) - counts.get(a.getString("id"));
                }
            });
        }
        JSONArray classes = new JSONArray();
        for (JSONObject tag : children) {
            JSONObject view = new JSONObject(true);
            view.put("tagId", tag.getString("id"));
            view.put("tagName", tag.getString("name"));
            view.put("icon", tag.getString("icon"));
            view.put("greyimg", tag.getString("greyimg"));
            JSONArray subs = new JSONArray();
            for (JSONObject sub : state.where("activityTags", "parentId", tag.getString("id"))) {
                JSONObject subView = new JSONObject(true);
                subView.put("tagId", sub.getString("id"));
                subView.put("tagName", sub.getString("name"));
                subs.add(subView);
            }
            view.put("childClassify", subs);
            classes.add(view);
        }
        return classes;
    }

    /**
     * List&lt;ActivityMarqueeEntity&gt;: the running activities of "cityId", newest first, each
     * as its category name ("type") and title.
     */
    static Object activityMarquee(Request request) {
        State state = request.state();
        JSONArray lines = new JSONArray();
        for (JSONObject activity : Views.sorted(runningActivities(state, request.param("cityId")), "createTime", true)) {
            JSONObject tag = state.find("activityTags", activity.getString("pcatid"));
            JSONObject view = new JSONObject(true);
            view.put("type", tag == null ? "" : tag.getString("name"));
            view.put("title", activity.getString("title"));
            lines.add(view);
        }
        return lines;
    }

    /**
     * ActivitySubListEntity {"rows"}: approved activities of "cityId", "storeId" and category
     * "catid" (or one under it) when sent; with startTime/endTime ("yyyy-MM-dd", or "yyyyMMdd" as
     * the calendar sends a day) only those whose dates meet that span. Those not yet over come
     * first, then the ended ones (expireInd 2, shown under "previous"), each newest first. Paged
     * by page/limit.
     */
    static Object activityList(Request request) {
        State state = request.state();
        String cityId = request.param("cityId");
        String storeId = request.param("storeId");
        String catid = request.param("catid");
        String startTime = request.param("startTime", "").replace("-", "");
        String endTime = request.param("endTime", "").replace("-", "");
        String today = state.today();
        List<JSONObject> matches = new ArrayList<JSONObject>();
        List<JSONObject> ended = new ArrayList<JSONObject>();
        for (JSONObject activity : Views.sorted(state.table("activities"), "createTime", true)) {
            if (!"1".equals(activity.getString("status"))) {
                continue;
            }
            if (!Request.isBlank(cityId) && !cityId.equals(activity.getString("cityId"))) {
                continue;
            }
            if (!Request.isBlank(storeId) && !storeId.equals(activity.getString("storeId"))) {
                continue;
            }
            if (!Request.isBlank(catid) && !isUnder(state, activity.getString("catid"), catid)) {
                continue;
            }
            String from = activity.getString("startDate").replace("-", "");
            String to = activity.getString("endDate").replace("-", "");
            if ((!startTime.isEmpty() && to.compareTo(startTime) < 0)
                    || (!endTime.isEmpty() && from.compareTo(endTime) > 0)) {
                continue;
            }
            if (activity.getString("endDate").compareTo(today) < 0) {
                ended.add(activity);
            } else {
                matches.add(activity);
            }
        }
        matches.addAll(ended);
        String viewerId = request.viewerId();
        JSONArray rows = new JSONArray();
        for (JSONObject activity : State.slice(matches, request.page(), request.limit(20))) {
            rows.add(Views.activity(state, activity, viewerId));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("rows", rows);
        return reply;
    }

    /** ActivityDetailEntity of an approved activity "activityId"; a refusal for any other. */
    static Object activityDetail(Request request) throws ApiException {
        JSONObject activity = request.state().find("activities", request.required("activityId"));
        if (activity == null || !"1".equals(activity.getString("status"))) {
            throw new ApiException("活动不存在或未通过审核");
        }
        return Views.activity(request.state(), activity, request.viewerId());
    }

    /** ActivityDetailEntity of activity "activityId" whatever its review status. */
    static Object activityPrevDetail(Request request) throws ApiException {
        State state = request.state();
        JSONObject activity = state.require("activities", request.required("activityId"), "活动不存在");
        return Views.activity(state, activity, request.viewerId());
    }

    /**
     * ActivitySubListEntity {"rows"}: the activities user "submitId" submitted, in any review
     * status, newest first, paged by page/limit.
     */
    static Object myActivities(Request request) throws ApiException {
        State state = request.state();
        String viewerId = request.viewerId();
        JSONArray rows = new JSONArray();
        List<JSONObject> mine = Views.sorted(state.where("activities", "submitId", request.required("submitId")),
                "createTime", true);
        for (JSONObject activity : State.slice(mine, request.page(), request.limit(20))) {
            rows.add(Views.activity(state, activity, viewerId));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("rows", rows);
        return reply;
    }

    /** Deletes activity "activityId" of the logged-in caller who submitted it (a BaseResponse). */
    static Object deleteActivity(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        JSONObject activity = state.require("activities", request.required("activityId"), "活动不存在");
        if (!user.getString("id").equals(activity.getString("submitId"))) {
            throw new ApiException("只能删除自己发布的活动");
        }
        state.remove("activities", activity.getString("id"));
        return Reply.message(MarsServer.CODE_OK, "删除成功");
    }

    /** What the publish form sends of an activity, kept as sent (blank when not sent). */
    private static final String[] SENT_FIELDS = {"pcatid", "catid", "title", "timeConfig", "payType",
            "payUnit", "payNum", "headpic", "address", "cityId", "submitType", "submitId", "submitName",
            "mobile", "website", "storeId", "storeName", "longitude", "latitude", "content"};

    /**
     * Keeps the activity the logged-in caller publishes (a BaseResponse): a new one when "id" is
     * blank, else their activity "id" with what is sent now. Either way it waits for review
     * (status "0"). Its first and last day, which the lists go by, are read from timeConfig: its
     * startDate and endDate, or the first and last day of its "times" (time type 3).
     */
    static Object savePrevActivity(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        String[] days = activityDays(request.required("timeConfig"));
        String id = request.param("id");
        JSONObject activity;
        if (Request.isBlank(id)) {
            activity = new JSONObject(true);
            activity.put("collectUids", new JSONArray());
            activity.put("createTime", state.now());
        } else {
            activity = state.require("activities", id, "活动不存在");
            if (!user.getString("id").equals(activity.getString("submitId"))) {
                throw new ApiException("只能修改自己发布的活动");
            }
        }
        for (String field : SENT_FIELDS) {
            activity.put(field, request.param(field, ""));
        }
        activity.put("timeType", request.intParam("timeType", 0));
        activity.put("startDate", days[0]);
        activity.put("endDate", days[1]);
        activity.put("status", "0");
        if (Request.isBlank(id)) {
            state.insert("activities", activity);
        }
        return Reply.message(MarsServer.CODE_OK, "活动已提交，审核通过后即可展示");
    }

    /** The first and last day (yyyy-MM-dd) of an activity's timeConfig; a refusal when it has none. */
    private static String[] activityDays(String timeConfig) throws ApiException {
        List<String> days = new ArrayList<String>();
        try {
            JSONObject time = JSON.parseObject(timeConfig);
            JSONArray times = time.getJSONArray("times");
            for (Object slot : times == null ? Collections.singletonList(time) : times) {
                for (String field : new String[]{"startDate", "endDate"}) {
                    String day = ((JSONObject) slot).getString(field);
                    if (!Request.isBlank(day)) {
                        days.add(day);
                    }
                }
            }
        } catch (RuntimeException e) {
            days.clear();
        }
        if (days.isEmpty()) {
            throw new ApiException("活动时间有误");
        }
        Collections.sort(days);
        return new String[]{days.get(0), days.get(days.size() - 1)};
    }

    /** The logged-in caller collects activity "activityId" (joins its "collectUids"). */
    static Object collectActivity(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        JSONArray uids = collectUids(request);
        if (!uids.contains(user.getString("id"))) {
            uids.add(user.getString("id"));
        }
        return uids.size();
    }

    /** The logged-in caller no longer collects activity "activityId". */
    static Object cancelCollectActivity(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        JSONArray uids = collectUids(request);
        uids.remove(user.getString("id"));
        return uids.size();
    }

    /** The "collectUids" of activity "activityId", created empty when it has none. */
    private static JSONArray collectUids(Request request) throws ApiException {
        JSONObject activity = request.state().require("activities", request.required("activityId"), "活动不存在");
        JSONArray uids = activity.getJSONArray("collectUids");
        if (uids == null) {
            uids = new JSONArray();
            activity.put("collectUids", uids);
        }
        return uids;
    }

    /** FollewActivityUserEntity {"rows"}: who collected activity "activityId", latest first. */
    static Object activityFollowers(Request request) throws ApiException {
        State state = request.state();
        List<Object> uids = new ArrayList<Object>(collectUids(request));
        Collections.reverse(uids);
        JSONArray rows = new JSONArray();
        for (Object uid : uids) {
            JSONObject user = state.user(String.valueOf(uid));
            if (user != null) {
                JSONObject view = new JSONObject(true);
                view.put("uid", user.getString("id"));
                view.put("nickname", user.getString("nickname"));
                view.put("headpic", user.getString("headpic"));
                view.put("serialNo", rows.size() + 1);
                view.put("userType", user.getBooleanValue("vip") ? 1 : 0);
                rows.add(view);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("rows", rows);
        return reply;
    }

    /** List&lt;OpenedCityEntity&gt;: the open cities, where activities can be published. */
    static Object openedCities(Request request) {
        JSONArray cities = new JSONArray();
        for (JSONObject city : request.state().where("cities", "open", 1)) {
            JSONObject view = new JSONObject(true);
            view.put("cityId", city.getString("id"));
            view.put("cityName", city.getString("name"));
            cities.add(view);
        }
        return cities;
    }

    // ---- web login ---------------------------------------------------------------------------

    /**
     * Confirms the web page login whose code "pcCookie" the app scanned, for the logged-in
     * caller: the row of "webLogins" a web page opened with that code (status 0, waiting) gets
     * the caller's uid and status 1. A code no page is waiting with is refused.
     */
    static Object webLogin(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        JSONObject login = state.first("webLogins", "code", request.required("pcCookie"));
        if (login == null || login.getIntValue("status") != 0) {
            throw new ApiException("二维码已失效，请刷新网页后重新扫描");
        }
        login.put("uid", user.getString("id"));
        login.put("status", 1);
        login.put("confirmTime", state.now());
        return true;
    }

    // ---- partner shops -----------------------------------------------------------------------

    /**
     * SessionEntity of the logged-in caller's partner-shop account: its uid, VIP level and a
     * session key, issued on first ask and kept while the app session lasts.
     */
    static Object partnerProfile(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        JSONObject partner = user.getJSONObject("partner");
        if (partner == null) {
            throw new ApiException("没有关联的商城账号");
        }
        String sessionCode = user.getString("sessionCode");
        if (Request.isBlank(partner.getString("sessionKey"))
                || !sessionCode.equals(partner.getString("forSession"))) {
            partner.put("sessionKey", state.token(16));
            partner.put("forSession", sessionCode);
        }
        JSONObject view = new JSONObject(true);
        view.put("yohoSessionKey", partner.getString("sessionKey"));
        view.put("yohoUid", partner.getString("yohoUid"));
        view.put("yohoVipLevel", partner.getIntValue("vipLevel"));
        view.put("yohoVipTitle", partner.getString("vipTitle"));
        return view;
    }

    /**
     * ResourceEntity: the mall banner (config "resourceBanner") and the products marked to be
     * shown on the discovery page, newest first.
     */
    static Object resourceHolder(Request request) {
        State state = request.state();
        JSONArray holders = new JSONArray();
        for (JSONObject product : Views.sorted(state.table("products"), "createTime", true)) {
            if (product.getBooleanValue("holder")) {
                holders.add(Views.product(state, product));
            }
        }
        JSONObject banner = state.config().getJSONObject("resourceBanner");
        JSONObject reply = new JSONObject(true);
        reply.put("banner", banner == null ? new JSONObject() : JSON.parseObject(banner.toJSONString()));
        reply.put("holder_list", holders);
        return reply;
    }

    /**
     * SessionEntity of the logged-in caller's shop login: an access token and the cookie the
     * shop pages read, issued on first ask and kept while the app session lasts.
     */
    static Object youzanToken(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        JSONObject token = user.getJSONObject("youzan");
        String sessionCode = user.getString("sessionCode");
        if (token == null || !sessionCode.equals(token.getString("forSession"))) {
            token = new JSONObject(true);
            token.put("accessToken", state.token(16));
            token.put("cookieKey", "open_cookie_" + user.getString("id"));
            token.put("cookieValue", state.token(12));
            token.put("forSession", sessionCode);
            user.put("youzan", token);
        }
        JSONObject view = new JSONObject(true);
        view.put("access_token", token.getString("accessToken"));
        view.put("cookie_key", token.getString("cookieKey"));
        view.put("cookie_value", token.getString("cookieValue"));
        return view;
    }

    /** List&lt;CityProductInfo&gt;: how many products each city has. */
    static Object cityProductCounts(Request request) {
        State state = request.state();
        JSONArray counts = new JSONArray();
        for (JSONObject city : state.table("cities")) {
            JSONObject view = new JSONObject(true);
            view.put("cityId", city.getString("id"));
            view.put("productNum", state.where("products", "cityId", city.getString("id")).size());
            counts.add(view);
        }
        return counts;
    }

    /**
     * YouzanProductListEntity {"currentPage","pageSize","totalPage","rows"}: the products of
     * "biz_area_id" and of "store_id" when sent, in the order "order_by" names (an id of the
     * YouZanProductSortOrderEnum: 2 cheapest first, 4 dearest first, otherwise newest first),
     * "rows" a page.
     */
    static Object products(Request request) {
        State state = request.state();
        String bizId = request.param("biz_area_id");
        String storeId = request.param("store_id");
        String order = request.param("order_by", "1");
        int page = request.page();
        int rows = Math.max(1, request.intParam("rows", 20));
        List<JSONObject> ordered = Views.sorted(state.table("products"), "createTime", true);
        if ("2".equals(order) || "4".equals(order)) {
            ordered = Views.sorted(ordered, "salesPrice", "4".equals(order));
        }
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject product : ordered) {
            if ((Request.isBlank(bizId) || bizId.equals(product.getString("bizAreaId")))
                    && (Request.isBlank(storeId) || storeId.equals(product.getString("storeId")))) {
                matches.add(product);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject product : State.slice(matches, page, rows)) {
            JSONObject view = new JSONObject(true);
            view.put("skn", product.getString("skn"));
            view.put("title", product.getString("name"));
            view.put("pictureUrl", product.getString("image"));
            view.put("marketPrice", product.getDoubleValue("marketPrice"));
            view.put("salesPrice", product.getDoubleValue("salesPrice"));
            list.add(view);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("currentPage", page);
        reply.put("pageSize", rows);
        reply.put("totalPage", (matches.size() + rows - 1) / rows);
        reply.put("rows", list);
        return reply;
    }

    /**
     * YouzanProductDetailEntity of the product "skn": prices, buyers, its description blocks
     * ("content", JSON text of InstructionEntity: the text, then each picture), its pictures and
     * its store; soldStatus "2" once out of stock.
     */
    static Object productInfo(Request request) throws ApiException {
        State state = request.state();
        JSONObject product = state.first("products", "skn", request.required("skn"));
        if (product == null) {
            throw new ApiException("商品不存在");
        }
        List<String> urls = new ArrayList<String>();
        urls.add(product.getString("image"));
        JSONArray more = product.getJSONArray("pics");
        if (more != null) {
            urls.addAll(more.toJavaList(String.class));
        }
        JSONArray pics = new JSONArray();
        JSONArray content = new JSONArray();
        JSONObject text = new JSONObject(true);
        text.put("type", 2);
        text.put("content", product.getString("description"));
        content.add(text);
        for (String url : urls) {
            int[] size = Images.sizeOf(url);
            JSONObject pic = new JSONObject(true);
            pic.put("url", url);
            pic.put("width", size[0]);
            pic.put("height", size[1]);
            pics.add(pic);
            JSONObject block = new JSONObject(true);
            block.put("type", 1);
            block.put("content", url);
            block.put("width", size[0]);
            block.put("height", size[1]);
            content.add(block);
        }
        JSONObject store = state.store(product.getString("storeId"));
        JSONObject view = new JSONObject(true);
        view.put("skn", product.getString("skn"));
        view.put("alias", product.getString("alias"));
        view.put("title", product.getString("name"));
        view.put("subTitle", product.getString("subTitle"));
        view.put("price", product.getString("salesPrice"));
        view.put("origin", product.getString("marketPrice"));
        view.put("personNum", String.valueOf(product.getIntValue("sold")));
        view.put("content", content.toJSONString());
        view.put("soldStatus", product.getIntValue("stock") > 0 ? "1" : "2");
        view.put("phone", store == null ? "" : store.getString("phone"));
        view.put("address", store == null ? "" : store.getString("address"));
        view.put("storeId", store == null ? "" : store.getString("id"));
        view.put("storeName", store == null ? "" : store.getString("storeName"));
        view.put("storeEnglishName", store == null ? "" : store.getString("storeEnglishName"));
        view.put("pics", pics);
        return view;
    }

    /**
     * ProductListEntity {"goodsList","page","pageTotal"}: a page (page/limit) of the goods of the
     * mall, newest first, each with its web page.
     */
    static Object goodsList(Request request) {
        State state = request.state();
        int page = request.page();
        int limit = request.limit(20);
        List<JSONObject> goods = Views.sorted(state.table("products"), "createTime", true);
        JSONArray list = new JSONArray();
        for (JSONObject product : State.slice(goods, page, limit)) {
            list.add(Views.product(state, product));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("goodsList", list);
        reply.put("page", page);
        reply.put("pageTotal", (goods.size() + limit - 1) / limit);
        return reply;
    }

    /**
     * List&lt;ConditionEntity&gt; {"id","value"}: the options of the enum "className" (config
     * "selectEnums"). The product sort offers no "nearby" option (id 3): the calls carry no
     * location to measure from.
     */
    static Object selectEnum(Request request) throws ApiException {
        String className = request.required("className");
        JSONObject enums = request.state().config().getJSONObject("selectEnums");
        JSONArray options = enums == null ? null : enums.getJSONArray(className);
        if (options == null) {
            throw new ApiException("没有这个选项: " + className);
        }
        return JSON.parseArray(options.toJSONString());
    }

    // ---- store reports -----------------------------------------------------------------------

    /**
     * Keeps a report of "storeId" of "type" (1 wrong information, 2 a copyright dispute) with its
     * "reason" (and the caller, when logged in) in "storeReports"; the data is the report.
     */
    static Object storeReport(Request request) throws ApiException {
        State state = request.state();
        JSONObject store = state.require("stores", request.required("storeId"), "店铺不存在");
        JSONObject report = new JSONObject(true);
        report.put("storeId", store.getString("id"));
        report.put("uid", request.viewerId());
        report.put("type", request.required("type"));
        report.put("content", request.required("reason"));
        report.put("createTime", state.now());
        return state.insert("storeReports", report);
    }

    // ---- push messages -----------------------------------------------------------------------

    /**
     * BaseResponse: the device ("udid") got push message "messageId" of the push task "taskId";
     * kept with the caller, when logged in, in "pushFeedbacks".
     */
    static Object pushFeedback(Request request) throws ApiException {
        State state = request.state();
        JSONObject feedback = new JSONObject(true);
        feedback.put("taskId", request.required("taskId"));
        feedback.put("messageId", request.required("messageId"));
        feedback.put("udid", request.udid());
        feedback.put("uid", request.viewerId());
        feedback.put("createTime", state.now());
        state.insert("pushFeedbacks", feedback);
        return Reply.message(MarsServer.CODE_OK, "success");
    }

    /**
     * ActivitySubListEntity {"rows"}: the activities "uid" has collected (its uid in an
     * activity's "collectUids"), newest first, of the city "city_filter" when sent; paged by
     * page/limit.
     */
    static Object collectedActivities(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String cityId = request.param("city_filter");
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject activity : Views.sorted(state.table("activities"), "createTime", true)) {
            JSONArray collectUids = activity.getJSONArray("collectUids");
            if (collectUids != null && collectUids.contains(uid)
                    && (Request.isBlank(cityId) || cityId.equals(activity.getString("cityId")))) {
                matches.add(activity);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject activity : State.slice(matches, request.page(), request.limit(20))) {
            rows.add(Views.activity(state, activity, request.viewerId()));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("rows", rows);
        return reply;
    }
}
