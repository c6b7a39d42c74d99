// Part of the backend stand-in (see MarsServer): routes of the app's LineApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * LineApi: the line (路线) list of a city. Lines are rows of "lines" with their stores in order.
 */
public final class LineRoutes {

    private LineRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/line/lines/linelist", LineRoutes::lineList);
    }

    /** LineListRspEntity {"last","list"}: the lines of "city_id", newest first, paged. */
    static Object lineList(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.required("city_id");
        int page = request.page();
        int limit = request.limit(20);
        String viewerId = request.viewerId();
        List<JSONObject> lines = Views.sorted(state.where("lines", "cityId", cityId), "createTime", true);
        JSONArray list = new JSONArray();
        for (JSONObject line : State.slice(lines, page, limit)) {
            list.add(Views.line(state, line, viewerId));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(lines.size(), page, limit));
        reply.put("list", list);
        return reply;
    }
}
