// Part of the backend stand-in (see MarsServer): routes of the live module's LiveApiService.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveApiService (com.prirator.livevideo.net): the chat hosts, a live room's detail, a replay's
 * detail and a replay's comments. Rows: "liveHosts" ("address", "host:port" of a chat server;
 * whoever starts one lists it here), "liveRooms" (status 0 not started, 1 live, 2 over;
 * startTime/endTime epoch seconds; the stream is served under live/&lt;id&gt;), "liveReplays"
 * (the recorded video of a room, "startTime" when its live began) and "liveBarrages" (a comment of
 * a replay, "second" after the live began).
 */
public final class LiveRoutes {

    private LiveRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/live/live/hosts", LiveRoutes::hosts);
        server.route("v1/live/live/detail", LiveRoutes::liveDetail);
        server.route("v1/live/replay/detail", LiveRoutes::replayDetail);
        server.route("v1/live/replay/barrage", LiveRoutes::barrage);
    }

    /** List&lt;String&gt;: the chat servers, "host:port" each. */
    static Object hosts(Request request) {
        JSONArray hosts = new JSONArray();
        for (JSONObject host : request.state().table("liveHosts")) {
            hosts.add(host.getString("address"));
        }
        return hosts;
    }

    /**
     * LiveDetailEntity of "room_id": the stream addresses, counts, the start as epoch seconds
     * (live_start_time), the seconds left before it (starting_time) and the length in seconds
     * once over (live_last_time).
     */
    static Object liveDetail(Request request) throws ApiException {
        State state = request.state();
        JSONObject room = state.require("liveRooms", request.required("room_id"), "直播不存在");
        String id = room.getString("id");
        String stream = state.getBaseUrl() + "live/" + id;
        long start = room.getLongValue("startTime");
        long end = room.getLongValue("endTime");
        JSONObject view = new JSONObject(true);
        view.put("title", room.getString("title"));
        view.put("pic", room.getString("pic"));
        view.put("background_pic", room.getString("backgroundPic"));
        view.put("watermark", room.getString("watermark"));
        view.put("master_name", room.getString("masterName"));
        view.put("master_pic", room.getString("masterPic"));
        view.put("master_meta", room.getString("masterMeta"));
        view.put("living", room.getIntValue("status"));
        view.put("like_num", room.getIntValue("likeNum"));
        view.put("audience_num", room.getIntValue("audienceNum"));
        view.put("live_start_time", start);
        view.put("starting_time", Math.max(0, start - state.now()));
        view.put("live_last_time", end > start ? end - start : 0);
        view.put("rtmp_downstream_address", stream.replaceFirst("^https?://", "rtmp://"));
        view.put("flv_downstream_address", stream + ".flv");
        view.put("hls_downstream_address", stream + ".m3u8");
        view.put("share_title", room.getString("title"));
        view.put("share_content", room.getString("masterMeta"));
        view.put("share_url", state.getBaseUrl() + "h5/live?room_id=" + id);
        return view;
    }

    /** ReplayDetailEntity of "video_id". */
    static Object replayDetail(Request request) throws ApiException {
        State state = request.state();
        JSONObject replay = state.require("liveReplays", request.required("video_id"), "回放不存在");
        JSONObject view = new JSONObject(true);
        view.put("pic", replay.getString("pic"));
        view.put("url", replay.getString("url"));
        view.put("like_num", replay.getIntValue("likeNum"));
        view.put("audience_num", replay.getIntValue("audienceNum"));
        view.put("live_start_time", replay.getLongValue("startTime"));
        view.put("share_title", replay.getString("title"));
        view.put("share_content", replay.getString("title"));
        view.put("share_url", state.getBaseUrl() + "h5/live?video_id=" + replay.getString("id"));
        return view;
    }

    /**
     * List&lt;DanmukuEntity&gt;: the comments of "video_id" made from "timestamp" (epoch seconds)
     * for "duration" seconds, in order; create_time is the second of the replay each was made at.
     */
    static Object barrage(Request request) throws ApiException {
        State state = request.state();
        JSONObject replay = state.require("liveReplays", request.required("video_id"), "回放不存在");
        request.required("timestamp");
        long from = (long) request.doubleParam("timestamp", 0) - replay.getLongValue("startTime");
        long to = from + request.intParam("duration", 0);
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject comment : Views.sorted(state.where("liveBarrages", "videoId", replay.getString("id")), "second", false)) {
            long second = comment.getLongValue("second");
            if (second >= from && second < to) {
                JSONObject view = new JSONObject(true);
                view.put("create_time", second);
                view.put("name", comment.getString("name"));
                view.put("avatar", comment.getString("avatar"));
                view.put("msg", comment.getString("msg"));
                comments.add(view);
            }
        }
        return comments;
    }
}
