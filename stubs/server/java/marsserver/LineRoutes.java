// Part of the backend stand-in (see MarsServer): routes of the app's LineApi.
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LineApi: lines (路线) — the line list of a city, the lines a user collects (follows of type
 * FOLLOW_LINE) or published, one line, and creating, updating and deleting one's own lines.
 * Lines are rows of "lines" {uid, cityId, title, period, description, linePic, stores:
 * [{storeId, tag}], createTime} with their stores in order.
 */
public final class LineRoutes {

    private LineRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/line/lines/linelist", LineRoutes::lineList);
        server.route("v1/line/lines/follow", LineRoutes::collections);
        server.route("v1/line/lines/publish", LineRoutes::published);
        server.route("v1/line/line/info", LineRoutes::info);
        server.route("v1/line/line/create", LineRoutes::create);
        server.route("v1/line/line/update", LineRoutes::update);
        server.route("v1/line/line/delete", LineRoutes::delete);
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

    /**
     * LineListRspEntity: the lines "uid" collects, newest collection first, only those of the
     * city "city_filter" when sent; paged.
     */
    static Object collections(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String city = request.param("city_filter");
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (String id : state.followedIds(uid, State.FOLLOW_LINE)) {
            JSONObject line = state.line(id);
            if (line != null && (Request.isBlank(city) || city.equals(line.getString("cityId")))) {
                lines.add(line);
            }
        }
        return page(request, lines, 20);
    }

    /** LineListRspEntity: the lines "uid" published, newest first; paged. */
    static Object published(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        return page(request, Views.sorted(state.where("lines", "uid", uid), "createTime", true), 10);
    }

    /** LineListInfoEntity of "id", isFav for the caller; refused when there is no such line. */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        JSONObject line = state.require("lines", request.required("id"), "路线不存在");
        return Views.line(state, line, request.viewerId());
    }

    /**
     * The logged-in caller's new line from title, period, desc and "stores" (a JSON array of store
     * ids, in the line's order); it lies in the city of its first store and gets a cover picture.
     * Answers LineCreatorRspEntity {"id"}.
     */
    static Object create(Request request) throws ApiException {
        State state = request.state();
        JSONObject me = request.requireUser();
        JSONObject line = new JSONObject(true);
        line.put("uid", me.getString("id"));
        fill(request, line);
        line.put("createTime", state.now());
        state.insert("lines", line);
        line.put("linePic", state.img("line_" + line.getString("id") + "_750x420"));
        return idOf(line);
    }

    /** Changes the caller's own line "id" to the title, period, desc and stores sent. */
    static Object update(Request request) throws ApiException {
        JSONObject line = own(request);
        fill(request, line);
        return idOf(line);
    }

    /**
     * Deletes the caller's own line "id" and the collections of it; answers the line as it was.
     */
    static Object delete(Request request) throws ApiException {
        State state = request.state();
        JSONObject line = own(request);
        JSONObject view = Views.line(state, line, request.viewerId());
        String id = line.getString("id");
        state.remove("lines", id);
        Iterator<JSONObject> follows = state.table("follows").iterator();
        while (follows.hasNext()) {
            JSONObject follow = follows.next();
            if (follow.getIntValue("type") == State.FOLLOW_LINE && id.equals(follow.getString("followId"))) {
                follows.remove();
            }
        }
        return view;
    }

    /** The line "id", refused unless the logged-in caller wrote it. */
    private static JSONObject own(Request request) throws ApiException {
        JSONObject me = request.requireUser();
        JSONObject line = request.state().require("lines", request.required("id"), "路线不存在");
        if (!me.getString("id").equals(line.getString("uid"))) {
            throw new ApiException("只能修改自己的路线");
        }
        return line;
    }

    /** Sets title, period, description, stores and city of the line from the request. */
    private static void fill(Request request, JSONObject line) throws ApiException {
        State state = request.state();
        String title = request.required("title").trim();
        JSONArray ids;
        try {
            ids = JSON.parseArray(request.required("stores"));
        } catch (JSONException e) {
            throw new ApiException("店铺列表格式错误");
        }
        JSONArray stores = new JSONArray();
        String cityId = null;
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject store = state.require("stores", ids.getString(i), "店铺不存在");
            if (cityId == null) {
                cityId = store.getString("cityId");
            }
            JSONObject item = new JSONObject(true);
            item.put("storeId", store.getString("id"));
            item.put("tag", false);
            stores.add(item);
        }
        if (stores.isEmpty()) {
            throw new ApiException("请选择店铺");
        }
        line.put("cityId", cityId);
        line.put("title", title);
        line.put("period", request.param("period", ""));
        line.put("description", request.param("desc", ""));
        line.put("stores", stores);
    }

    private static JSONObject idOf(JSONObject line) {
        JSONObject reply = new JSONObject(true);
        reply.put("id", line.getString("id"));
        return reply;
    }

    /** LineListRspEntity {"last","list"} of a page of the lines, isFav for the caller. */
    private static JSONObject page(Request request, List<JSONObject> lines, int defaultLimit) {
        int page = request.page();
        int limit = request.limit(defaultLimit);
        JSONArray list = new JSONArray();
        for (JSONObject line : State.slice(lines, page, limit)) {
            list.add(Views.line(request.state(), line, request.viewerId()));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(lines.size(), page, limit));
        reply.put("list", list);
        return reply;
    }
}
