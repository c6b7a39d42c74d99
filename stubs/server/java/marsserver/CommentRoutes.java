// Part of the backend stand-in (see MarsServer): routes of the app's CommentApi.
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * CommentApi: the comment (点评) list, one comment, its likes ("favUids", oldest first), its type
 * (handpicked or not), deleting it, and its replies. Comments are rows of "comments" (status 1
 * published, 0 not); their replies are rows of "subcomments".
 */
public final class CommentRoutes {

    /** "type" of the list: every comment, handpicked ones, the others. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HANDPICKED = 1;
    public static final int TYPE_COMMON = 2;

    private CommentRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/comment/comment/getcommentbyuid", CommentRoutes::commentsOfUser);
        server.route("v1/comment/comment/create", CommentRoutes::create);
        server.route("v2/comment/comment/getcommentstorebyuid", CommentRoutes::commentedStores);
        server.route("v2/store/store/searchForComment", CommentRoutes::searchStoreForComment);
        server.route("v2/comment/comments/commentlist", CommentRoutes::commentList);
        server.route("v2/comment/comment/info", CommentRoutes::info);
        server.route("v2/comment/comment/commentfav", CommentRoutes::like);
        server.route("v2/comment/comments/getfavuser", CommentRoutes::likers);
        server.route("v1/comment/comment/delete", CommentRoutes::delete);
        server.route("v1/comment/comment/changetype", CommentRoutes::changeType);
        server.route("v1/comment/subcomments/subcommentList", CommentRoutes::replies);
        server.route("v1/comment/subcomment/create", CommentRoutes::reply);
        server.route("v1/comment/subcomment/delete", CommentRoutes::deleteReply);
    }

    /** The published comment of that id, or a refusal. */
    private static JSONObject published(State state, String id) throws ApiException {
        JSONObject comment = state.comment(id);
        if (comment == null || comment.getIntValue("status") != 1) {
            throw new ApiException("点评不存在");
        }
        return comment;
    }

    /**
     * CreateCommentEntity {"id"}: the logged-in caller's published comment with "content", "score"
     * (0 to 5), "consume" and "pics" (a JSON array of picture URLs, sized from the uploads this
     * server keeps), on the store "store_id", and on the topic "topic_id" when sent. Without a
     * store ("store_id" missing or "0") the place the caller names is kept instead: "u_city_id",
     * "u_address", "u_auto_address" and "u_longitude"/"u_latitude". An invited user's first
     * comment earns the invite reward (JavaRoutes.rewardInvite).
     */
    static Object create(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        String content = request.required("content").trim();
        int score = request.intParam("score", 0);
        if (score < 0 || score > 5) {
            throw new ApiException("评分只能是0到5分");
        }
        String storeId = request.param("store_id", "0");
        JSONObject store = "0".equals(storeId) ? null : state.require("stores", storeId, "店铺不存在");
        String topicId = request.param("topic_id", "");
        if (!topicId.isEmpty()) {
            state.require("topics", topicId, "话题不存在");
        }
        JSONArray pics = new JSONArray();
        try {
            JSONArray urls = JSON.parseArray(request.param("pics", "[]"));
            for (Object url : urls == null ? new JSONArray() : urls) {
                pics.add(picture(state, String.valueOf(url)));
            }
        } catch (JSONException e) {
            throw new ApiException("图片格式不正确");
        }
        JSONObject row = new JSONObject(true);
        row.put("storeId", store == null ? "" : store.getString("id"));
        row.put("uid", user.getString("id"));
        row.put("score", score);
        row.put("consume", request.intParam("consume", 0));
        row.put("topicId", topicId);
        row.put("content", content);
        row.put("handpicked", false);
        row.put("status", 1);
        row.put("pics", pics);
        row.put("favUids", new JSONArray());
        if (store == null) {
            row.put("cityId", request.param("u_city_id", ""));
            row.put("address", request.param("u_address", ""));
            row.put("autoAddress", request.param("u_auto_address", ""));
            row.put("longitude", request.doubleParam("u_longitude", -180));
            row.put("latitude", request.doubleParam("u_latitude", -180));
        }
        row.put("createTime", state.now());
        boolean invitedFirst = JavaRoutes.qualifies(state, user);
        state.insert("comments", row);
        if (invitedFirst) {
            JavaRoutes.rewardInvite(state, user);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("id", row.getString("id"));
        return reply;
    }

    /** {"url","width","height"} of a picture URL: the size of the upload served there, else 0. */
    private static JSONObject picture(State state, String url) {
        JSONObject pic = new JSONObject(true);
        pic.put("url", url);
        pic.put("width", 0);
        pic.put("height", 0);
        for (State.Upload upload : state.uploads()) {
            if (upload.url.equals(url)) {
                pic.put("width", upload.width);
                pic.put("height", upload.height);
            }
        }
        return pic;
    }

    /**
     * CommentedStoreListEntity {"list"}: the stores "uid" has commented on, the most recently
     * commented first, each once; paged by page/limit.
     */
    static Object commentedStores(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        List<String> storeIds = new ArrayList<String>();
        for (JSONObject comment : Views.sorted(state.where("comments", "uid", uid), "createTime", true)) {
            String storeId = comment.getString("storeId");
            if (state.store(storeId) != null && !storeIds.contains(storeId)) {
                storeIds.add(storeId);
            }
        }
        JSONArray list = new JSONArray();
        for (String id : State.slice(storeIds, request.page(), request.limit(10))) {
            JSONObject store = state.store(id);
            JSONObject item = new JSONObject(true);
            item.put("storeId", id);
            item.put("storeName", store.getString("storeName"));
            item.put("addressFull", store.getString("address"));
            list.add(item);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list", list);
        return reply;
    }

    /**
     * StoreSearchListEntity {"last","list"}: the stores whose Chinese or English name or address
     * holds "keyword" (every store when it is blank), of "city_id" when sent, nearest to
     * "latitude"/"longitude" first when those are sent; paged by page/limit.
     */
    static Object searchStoreForComment(Request request) {
        State state = request.state();
        String keyword = request.param("keyword", "").trim();
        String cityId = request.param("city_id");
        final double lat = request.doubleParam("latitude", Double.NaN);
        final double lon = request.doubleParam("longitude", Double.NaN);
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject store : state.table("stores")) {
            if (!Request.isBlank(cityId) && !cityId.equals(store.getString("cityId"))) {
                continue;
            }
            if (contains(store.getString("storeName"), keyword) || contains(store.getString("storeEnglishName"), keyword)
                    || contains(store.getString("address"), keyword)) {
                matches.add(store);
            }
        }
        if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
            matches.sort((a, b) -> Double.compare(
                    State.distance(lat, lon, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
                    State.distance(lat, lon, b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))));
        }
        return StoreRoutes.searchPage(request, matches);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /**
     * CommentListEntity {"last","list"}: published comments, newest first, of the stores of
     * "city_id", and of "topic_id" / "store_id" / "biz_area_id" when sent; "type" 1 handpicked
     * only, 2 the others; "is_auth" 1 only by verified authors; each with its first
     * "show_comments" replies; paged by page/limit.
     */
    static Object commentList(Request request) {
        State state = request.state();
        String cityId = request.param("city_id");
        String topicId = request.param("topic_id");
        String storeId = request.param("store_id");
        String bizId = request.param("biz_area_id");
        int type = request.intParam("type", TYPE_ALL);
        boolean authOnly = request.intParam("is_auth", 0) == 1;
        int showComments = request.intParam("show_comments", 0);
        int page = request.page();
        int limit = request.limit(20);
        String viewerId = request.viewerId();

        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject comment : Views.sorted(state.table("comments"), "createTime", true)) {
            if (comment.getIntValue("status") != 1) {
                continue;
            }
            JSONObject store = state.store(comment.getString("storeId"));
            if (store == null) {
                continue;
            }
            if (!Request.isBlank(cityId) && !cityId.equals(store.getString("cityId"))) {
                continue;
            }
            if (!Request.isBlank(topicId) && !topicId.equals(comment.getString("topicId"))) {
                continue;
            }
            if (!Request.isBlank(storeId) && !storeId.equals(store.getString("id"))) {
                continue;
            }
            if (!Request.isBlank(bizId) && !bizId.equals(store.getString("bizAreaId"))) {
                continue;
            }
            boolean handpicked = comment.getBooleanValue("handpicked");
            if ((type == TYPE_HANDPICKED && !handpicked) || (type == TYPE_COMMON && handpicked)) {
                continue;
            }
            if (authOnly) {
                JSONObject author = state.user(comment.getString("uid"));
                if (author == null || Request.isBlank(author.getString("identify"))) {
                    continue;
                }
            }
            matches.add(comment);
        }
        JSONArray list = new JSONArray();
        for (JSONObject comment : State.slice(matches, page, limit)) {
            list.add(Views.comment(state, comment, viewerId, showComments));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(matches.size(), page, limit));
        reply.put("list", list);
        return reply;
    }

    /** CommentInfoEntity of the published comment "id", without its replies. */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        return Views.comment(state, published(state, request.required("id")), request.viewerId(), 0);
    }

    /**
     * The logged-in caller ("uid") likes (action 1) or stops liking (0) the comment "id"; a new
     * like sends the comment's writer a message.
     */
    static Object like(Request request) throws ApiException {
        State state = request.state();
        String uid = request.requireUser().getString("id");
        JSONObject comment = published(state, request.required("id"));
        JSONArray favUids = comment.getJSONArray("favUids");
        if (favUids == null) {
            favUids = new JSONArray();
            comment.put("favUids", favUids);
        }
        boolean liked = favUids.remove(uid);
        if (request.intParam("action", 1) == 1) {
            favUids.add(uid);
            if (!liked) {
                MessageRoutes.send(state, MessageRoutes.TYPE_LIKED, comment.getString("uid"), uid,
                        comment.getString("content"), comment, "");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("favNum", favUids.size());
        return data;
    }

    /**
     * CommentApproveListEntity {"list"}: who likes the comment "assessment_id", latest first,
     * paged.
     */
    static Object likers(Request request) throws ApiException {
        State state = request.state();
        JSONObject comment = published(state, request.required("assessment_id"));
        List<Object> uids = new ArrayList<Object>(comment.getJSONArray("favUids") == null
                ? new JSONArray() : comment.getJSONArray("favUids"));
        Collections.reverse(uids);
        String viewerId = request.viewerId();
        JSONArray list = new JSONArray();
        for (Object uid : State.slice(uids, request.page(), request.limit(20))) {
            JSONObject user = state.user(String.valueOf(uid));
            if (user != null) {
                list.add(Views.user(state, user, viewerId));
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list", list);
        return reply;
    }

    /** The logged-in caller deletes its own comment "id", with its replies. */
    static Object delete(Request request) throws ApiException {
        State state = request.state();
        String uid = request.requireUser().getString("id");
        JSONObject comment = state.require("comments", request.required("id"), "点评不存在");
        if (!uid.equals(comment.getString("uid"))) {
            throw new ApiException("只能删除自己的点评");
        }
        state.table("subcomments").removeAll(Views.subCommentsOf(state, comment.getString("id")));
        state.remove("comments", comment.getString("id"));
        return new JSONArray();
    }

    /**
     * The owner of a store (a logged-in user whose "storeId" is that store) makes its comments
     * "id" (or each "id[]") handpicked ("type" 1) or common (2).
     */
    static Object changeType(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        int type = request.intParam("type", 0);
        if (type != TYPE_HANDPICKED && type != TYPE_COMMON) {
            throw new ApiException("点评类型错误");
        }
        List<String> ids = new ArrayList<String>(request.queries("id[]"));
        if (ids.isEmpty()) {
            ids.add(request.required("id"));
        }
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (String id : ids) {
            JSONObject comment = state.require("comments", id, "点评不存在");
            String ownStore = me.getString("storeId");
            if (Request.isBlank(ownStore) || !ownStore.equals(comment.getString("storeId"))) {
                throw new ApiException("只有店主可以修改点评类型");
            }
            comments.add(comment);
        }
        for (JSONObject comment : comments) {
            comment.put("handpicked", type == TYPE_HANDPICKED);
        }
        return new JSONArray();
    }

    /**
     * CommentRspEntity {"last","list"}: the replies of the comment "comment_id", oldest first,
     * paged.
     */
    static Object replies(Request request) throws ApiException {
        State state = request.state();
        JSONObject comment = published(state, request.required("comment_id"));
        String viewerId = request.viewerId();
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject sub : Views.subCommentsOf(state, comment.getString("id"))) {
            replies.add(Views.subComment(state, sub, viewerId));
        }
        return State.page(replies, request.page(), request.limit(20));
    }

    /**
     * The logged-in caller replies "content" to the comment "comment_id", to the user "touid"
     * and that user's reply "to_subid" when sent, which sends that user (else the comment's
     * writer) a message. The data is the new reply.
     */
    static Object reply(Request request) throws ApiException {
        State state = request.state();
        String uid = request.requireUser().getString("id");
        JSONObject comment = published(state, request.required("comment_id"));
        String toUid = request.param("touid", "");
        if (!toUid.isEmpty() && state.user(toUid) == null) {
            throw new ApiException("回复的用户不存在");
        }
        JSONObject sub = new JSONObject(true);
        sub.put("commentId", comment.getString("id"));
        sub.put("uid", uid);
        sub.put("toUid", toUid);
        sub.put("toSubId", toUid.isEmpty() ? "" : request.param("to_subid", ""));
        sub.put("content", request.required("content").trim());
        sub.put("createTime", state.now());
        state.insert("subcomments", sub);
        MessageRoutes.send(state, toUid.isEmpty() ? MessageRoutes.TYPE_COMMENTED : MessageRoutes.TYPE_REPLIED,
                toUid.isEmpty() ? comment.getString("uid") : toUid, uid, sub.getString("content"), comment,
                sub.getString("id"));
        return Views.subComment(state, sub, uid);
    }

    /** The logged-in caller deletes its own reply "id". */
    static Object deleteReply(Request request) throws ApiException {
        State state = request.state();
        String uid = request.requireUser().getString("id");
        JSONObject sub = state.require("subcomments", request.required("id"), "回复不存在");
        if (!uid.equals(sub.getString("uid"))) {
            throw new ApiException("只能删除自己的回复");
        }
        state.remove("subcomments", sub.getString("id"));
        return new JSONArray();
    }

    /**
     * CommentListEntity {"last","list"}: the published comments of "uid", newest first; "type"
     * 1 handpicked only, 2 the others (as in the comment list); paged by page/limit.
     */
    static Object commentsOfUser(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        int type = request.intParam("type", TYPE_ALL);
        int page = request.page();
        int limit = request.limit(10);
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject comment : Views.sorted(state.where("comments", "uid", uid), "createTime", true)) {
            boolean handpicked = comment.getBooleanValue("handpicked");
            if (comment.getIntValue("status") == 1
                    && !(type == TYPE_HANDPICKED && !handpicked) && !(type == TYPE_COMMON && handpicked)) {
                matches.add(comment);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject comment : State.slice(matches, page, limit)) {
            list.add(Views.comment(state, comment, request.viewerId(), 0));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(matches.size(), page, limit));
        reply.put("list", list);
        return reply;
    }
}
