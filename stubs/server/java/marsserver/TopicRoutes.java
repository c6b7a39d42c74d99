// Part of the backend stand-in (see MarsServer): routes of the app's TopicApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * TopicApi: the topic list of a city, and the topics a user collects (follows of type
 * FOLLOW_TOPIC).
 */
public final class TopicRoutes {

    private static final Random RANDOM = new Random();

    private TopicRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/topic/topics/topiclist", TopicRoutes::topicList);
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
