// Part of the backend stand-in (see MarsServer): routes of the app's TopicApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * TopicApi: the topic list of a city, a topic with its blocks, and the topics a user collects
 * (follows of type FOLLOW_TOPIC). A topic row's "blocks" are its parts in order: {"type",
 * "text"} and, by type, "image" {"url","width","height"}, "video", "storeId" or "activityId".
 */
public final class TopicRoutes {

    private static final Random RANDOM = new Random();

    private TopicRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/topic/topics/topiclist", TopicRoutes::topicList);
        server.route("v1/topic/topic/info", TopicRoutes::info);
        server.route("v1/topic/topics/follow", TopicRoutes::collections);
    }

    /**
     * TopicListEntity {"last","list"}: the topics of "city_id" by their order (newest first
     * among equals), paged by page/limit; with rand=1 a page's topics come in random order.
     */
    static Object topicList(Request request) throws ApiException {
        State state = request.state();
        String cityId = request.required("city_id");
        int page = request.page();
        int limit = request.limit(10);
        List<JSONObject> topics = Views.sorted(Views.sorted(state.where("topics", "cityId", cityId),
                "createTime", true), "sort", true);
        List<JSONObject> pageTopics = State.slice(topics, page, limit);
        if (request.intParam("rand", 0) == 1) {
            Collections.shuffle(pageTopics, RANDOM);
        }
        JSONArray list = new JSONArray();
        for (JSONObject topic : pageTopics) {
            list.add(Views.topic(topic));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(topics.size(), page, limit));
        reply.put("list", list);
        return reply;
    }

    /**
     * SpecialDetailEntity: the topic "id" with its background "bg", "isFav" 1 when the viewer
     * collects it, and "info", its blocks in order (SpecialStoreEntity: "id" is the block's place,
     * from 1; a store block carries the store, an activity block the activity).
     */
    static Object info(Request request) throws ApiException {
        State state = request.state();
        String id = request.required("id");
        JSONObject topic = state.require("topics", id, "专题不存在");
        String viewerId = request.viewerId();
        JSONObject view = Views.topic(topic);
        view.put("bg", topic.getString("bg"));
        view.put("isFav", state.isFollowing(viewerId, State.FOLLOW_TOPIC, id) ? 1 : 0);
        JSONArray info = new JSONArray();
        JSONArray blocks = topic.getJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.size(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", i + 1);
            item.put("type", block.getIntValue("type"));
            item.put("text", block.getString("text"));
            JSONObject image = block.getJSONObject("image");
            if (image != null) {
                item.put("image", image.getString("url"));
                item.put("image_info", image);
            }
            item.put("vedio", block.getString("video"));
            String storeId = block.getString("storeId");
            if (storeId != null) {
                item.put("store_id", storeId);
                item.put("stores", Views.store(state, state.store(storeId), viewerId));
            }
            JSONObject activity = state.activity(block.getString("activityId"));
            if (activity != null) {
                item.put("activity_info", Views.activity(state, activity, viewerId));
            }
            info.add(item);
        }
        view.put("info", info);
        return view;
    }

    /**
     * TopicListEntity {"last","list"}: the topics "uid" collects, newest collection first, only
     * those of the city "city_filter" when sent; paged.
     */
    static Object collections(Request request) throws ApiException {
        State state = request.state();
        String uid = request.required("uid");
        String city = request.param("city_filter");
        List<JSONObject> topics = new ArrayList<JSONObject>();
        for (String id : state.followedIds(uid, State.FOLLOW_TOPIC)) {
            JSONObject topic = state.topic(id);
            if (topic != null && (Request.isBlank(city) || city.equals(topic.getString("cityId")))) {
                topics.add(Views.topic(topic));
            }
        }
        return State.page(topics, request.page(), request.limit(20));
    }
}
