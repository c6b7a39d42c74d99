// Part of the backend stand-in (see MarsServer): routes of the app's MessageApi.
package marsserver;

import com.alibaba.fastjson.JSONObject;

/**
 * MessageApi: the new-message check. Messages are rows of "messages" with "toUid" (the
 * recipient, "" for everyone) and "createTime" (epoch seconds).
 */
public final class MessageRoutes {

    private MessageRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/message/message/checknew", MessageRoutes::checkNew);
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
}
