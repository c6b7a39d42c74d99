// Part of the backend stand-in (see MarsServer): routes of the app's CommentApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CommentApi: the comment (点评) list. Comments are rows of "comments" (status 1 published, 0
 * not); their replies are rows of "subcomments".
 */
public final class CommentRoutes {

    /** "type" of the list: every comment, handpicked ones, the others. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HANDPICKED = 1;
    public static final int TYPE_COMMON = 2;

    private CommentRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/comment/comments/commentlist", CommentRoutes::commentList);
        server.route("v2/comment/comment/getcommentbyuid", CommentRoutes::commentsOfUser);
        server.route("v1/comment/comment/delete", CommentRoutes::delete);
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
}
