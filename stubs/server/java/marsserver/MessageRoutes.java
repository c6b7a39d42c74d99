// Part of the backend stand-in (see MarsServer): routes of the app's MessageApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageApi: the new-message check and the message list. Messages are rows of "messages" with
 * "toUid" (the recipient, "" for everyone), "createTime" (epoch seconds), "type" (the app's
 * MessageAdapter codes), "fromUid" (the sender, "" for the app itself), "title", "content",
 * "pic", what they are about ("commentId", "storeId", "activityId") and "read".
 */
public final class MessageRoutes {

    /** Messages of a page of the list. */
    static final int PAGE_SIZE = 20;

    /** Types of the messages users' actions send: a reply to one's comment, to one's reply, a like, a follow. */
    static final int TYPE_COMMENTED = 1;
    static final int TYPE_REPLIED = 8;
    static final int TYPE_LIKED = 12;
    static final int TYPE_FOLLOWED = 4;

    /** The sender's action shown after its name, by message type. */
    private static final Map<Integer, String> ACTIONS = new HashMap<Integer, String>();

    static {
        ACTIONS.put(1, "评论了你的晒单");
        ACTIONS.put(3, "关注的店铺有新动态：");
        ACTIONS.put(4, "关注了你");
        ACTIONS.put(8, "回复了你：");
        ACTIONS.put(12, "赞了你的点评");
    }

    private MessageRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/message/message/checknew", MessageRoutes::checkNew);
        server.route("v2/message/message/messagelist", MessageRoutes::messageList);
    }

    /**
     * Adds a message of the type for "toUid" from "fromUid" (none to oneself): "content" about the
     * comment (and its store) and its reply "subCommentId", when given.
     */
    static void send(State state, int type, String toUid, String fromUid, String content, JSONObject comment,
                     String subCommentId) {
        if (Request.isBlank(toUid) || toUid.equals(fromUid)) {
            return;
        }
        JSONObject message = new JSONObject(true);
        message.put("toUid", toUid);
        message.put("type", type);
        message.put("fromUid", fromUid);
        message.put("commentId", comment == null ? "" : comment.getString("id"));
        message.put("subCommentId", subCommentId);
        message.put("storeId", comment == null ? "" : comment.getString("storeId"));
        message.put("title", "");
        message.put("content", content);
        message.put("createTime", state.now());
        message.put("read", false);
        state.insert("messages", message);
    }

    /** Whether the message is for the user (uid "" = nobody logged in: broadcasts only). */
    public static boolean isFor(JSONObject message, String uid) {
        String to = message.getString("toUid");
        return Request.isBlank(to) || (!Request.isBlank(uid) && to.equals(uid));
    }

    /**
     * CheckNewMessageEntity: "last_time" is the creation time (epoch seconds, as text) of the
     * newest message the caller can see, "0" when there is none; the app compares it with the
     * time "t" it last looked.
     */
    static Object checkNew(Request request) {
        JSONObject user = request.user();
        String uid = user == null ? "" : user.getString("id");
        long newest = 0;
        for (JSONObject message : request.state().table("messages")) {
            if (isFor(message, uid)) {
                newest = Math.max(newest, message.getLongValue("createTime"));
            }
        }
        JSONObject view = new JSONObject(true);
        view.put("last_time", String.valueOf(newest));
        return view;
    }

    /**
     * MessageRecEntity {"last","list"}: the logged-in caller's messages (its own and those for
     * everyone), newest (of one second, the last added) first, PAGE_SIZE a page; the messages
     * sent are marked read.
     */
    static Object messageList(Request request) throws ApiException {
        State state = request.state();
        String uid = request.requireUser().getString("id");
        List<JSONObject> mine = new ArrayList<JSONObject>();
        List<JSONObject> latestAddedFirst = new ArrayList<JSONObject>(state.table("messages"));
        Collections.reverse(latestAddedFirst);
        for (JSONObject message : Views.sorted(latestAddedFirst, "createTime", true)) {
            if (isFor(message, uid)) {
                mine.add(message);
            }
        }
        int page = request.page();
        JSONArray list = new JSONArray();
        for (JSONObject message : State.slice(mine, page, PAGE_SIZE)) {
            message.put("read", true);
            list.add(message(state, message));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(mine.size(), page, PAGE_SIZE));
        reply.put("list", list);
        return reply;
    }

    /**
     * MessageEntity: the sender as "user", and in "info" the text (as "content" and "title"), the
     * picture, the store and the comment ("assessment") it is about, each with where a tap leads.
     */
    private static JSONObject message(State state, JSONObject message) {
        long time = message.getLongValue("createTime");
        JSONObject store = state.store(message.getString("storeId"));
        JSONObject comment = state.comment(message.getString("commentId"));
        JSONObject jump = comment != null ? jump("go.assessment", "assessment_id", comment.getString("id"))
                : state.activity(message.getString("activityId")) != null
                ? jump("go.activity", "activity_id", message.getString("activityId"))
                : store != null ? jump("go.store", "store_id", store.getString("id")) : null;

        JSONObject text = new JSONObject(true);
        text.put("content", message.getString("content"));
        text.put("title", message.getString("title"));
        text.put("jump", jump);
        JSONObject info = new JSONObject(true);
        info.put("content", text);
        info.put("title", text);
        info.put("message", message.getString("content"));
        if (!Request.isBlank(message.getString("pic"))) {
            JSONObject pic = new JSONObject(true);
            pic.put("pic", message.getString("pic"));
            pic.put("align", "bottom");
            pic.put("jump", jump);
            info.put("pic", pic);
        }
        if (store != null) {
            JSONObject named = new JSONObject(true);
            named.put("name", store.getString("storeName"));
            named.put("jump", jump("go.store", "store_id", store.getString("id")));
            info.put("store", named);
        }
        if (comment != null) {
            JSONObject assessment = new JSONObject(true);
            JSONArray pics = comment.getJSONArray("pics");
            if (pics != null && !pics.isEmpty()) {
                JSONObject pic = new JSONObject(true);
                pic.put("pic", pics.getJSONObject(0).getString("url"));
                pic.put("jump", jump);
                assessment.put("pic", pic);
            }
            JSONObject said = new JSONObject(true);
            said.put("content", comment.getString("content"));
            said.put("jump", jump);
            assessment.put("content", said);
            info.put("assessment", assessment);
        }
        info.put("activity_id", message.getString("activityId"));
        info.put("mars_point", message.getString("marsPoint"));

        JSONObject sender = state.user(message.getString("fromUid"));
        JSONObject user = new JSONObject(true);
        user.put("nickname", sender == null ? "火星" : sender.getString("nickname"));
        user.put("headpic", sender == null ? state.img("mars_100x100") : sender.getString("headpic"));
        user.put("vip", sender != null && sender.getBooleanValue("vip") ? "1" : "0");
        user.put("jump", sender == null ? null : jump("go.user", "uid", sender.getString("id")));

        JSONObject view = new JSONObject(true);
        view.put("type", message.getIntValue("type"));
        String action = ACTIONS.get(message.getIntValue("type"));
        view.put("action", action == null ? "" : action);
        view.put("ctime", State.dateTime(time));
        view.put("createTime", String.valueOf(time));
        view.put("user", user);
        view.put("info", info);
        return view;
    }

    /** JumpActionEntity {"action","params":{key:value}}. */
    private static JSONObject jump(String action, String key, String value) {
        JSONObject params = new JSONObject(true);
        params.put(key, value);
        JSONObject jump = new JSONObject(true);
        jump.put("action", action);
        jump.put("params", params);
        return jump;
    }
}
