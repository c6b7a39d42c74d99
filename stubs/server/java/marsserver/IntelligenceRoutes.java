// Part of the backend stand-in (see MarsServer): routes of the app's IntelligenceApi.
package marsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * IntelligenceApi: tips users post about stores (rows of "spreads": "uid" the poster, "storeId",
 * "desc", "pic", "start" and "end" in epoch seconds, "end" 0 when open-ended), listed and deleted
 * by their poster.
 */
public final class IntelligenceRoutes {

    private IntelligenceRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/store/spread/spreadlist", IntelligenceRoutes::list);
        server.route("v1/store/spread/delete", IntelligenceRoutes::delete);
    }

    /**
     * IntelligenceListEntity {"list"}: the tips, newest first, paged by page/limit; a tip's dates
     * go out as milliseconds in text.
     */
    static Object list(Request request) {
        List<JSONObject> tips = new ArrayList<JSONObject>();
        for (JSONObject row : Views.sorted(request.state().table("spreads"), "createTime", true)) {
            JSONObject view = new JSONObject(true);
            view.put("id", row.getString("id"));
            view.put("desc", row.getString("desc"));
            view.put("pic", row.getString("pic") == null ? "" : row.getString("pic"));
            view.put("startdate", String.valueOf(row.getLongValue("start") * 1000));
            view.put("enddate", String.valueOf(row.getLongValue("end") * 1000));
            tips.add(view);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list", State.slice(tips, request.page(), request.limit(20)));
        return reply;
    }

    /** The logged-in caller deletes its tip {"id"} (a JSON body); another's tip is refused. */
    static Object delete(Request request) throws ApiException {
        JSONObject me = request.requireUser();
        JSONObject body = request.jsonObject();
        String id = body == null ? null : body.getString("id");
        JSONObject tip = request.state().require("spreads", id, "情报不存在");
        if (!me.getString("id").equals(tip.getString("uid"))) {
            throw new ApiException("只能删除自己发布的情报");
        }
        request.state().remove("spreads", id);
        return null;
    }
}
