// Part of the backend stand-in (see MarsServer): rows written as the app's entities read them.
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns State rows into the JSON shapes of the app's entities (data/model/**), keyed as their
 * getters / @JSONField names say. Shared by the route files, so a store, a user or a comment looks
 * the same in every reply. "viewerId" is the uid the isFav-like flags are computed for ("" when
 * nobody is logged in).
 */
public final class Views {

    private Views() {
    }

    // ---- users -------------------------------------------------------------------------------

    /** UserInfoEntity (without the session code). */
    public static JSONObject user(State state, JSONObject user, String viewerId) {
        if (user == null) {
            return null;
        }
        JSONObject view = new JSONObject(true);
        String uid = user.getString("id");
        view.put("uid", uid);
        view.put("nickname", user.getString("nickname"));
        view.put("headpic", user.getString("headpic"));
        view.put("background", user.getString("background"));
        view.put("desc", user.getString("desc"));
        view.put("identify", user.getString("identify"));
        view.put("level", String.valueOf(levelOf(state, user).getIntValue("level")));
        view.put("isFav", state.isFollowing(viewerId, State.FOLLOW_USER, uid) ? "1" : "0");
        view.put("vip", user.getBooleanValue("vip"));
        view.put("storeId", user.getString("storeId"));
        view.put("regWithInviteCode", !isBlank(user.getString("invitedBy")));
        return view;
    }

    /** UserInfoEntity of a login reply: the user as the user sees itself, with its session code. */
    public static JSONObject loginUser(State state, JSONObject user) {
        JSONObject view = user(state, user, user.getString("id"));
        view.put("sessionCode", user.getString("sessionCode"));
        return view;
    }

    /** The levels row a user's growth reaches. */
    public static JSONObject levelOf(State state, JSONObject user) {
        int growth = user.getIntValue("growth");
        JSONObject reached = null;
        for (JSONObject level : sorted(state.table("levels"), "level", false)) {
            if (growth >= level.getIntValue("growth")) {
                reached = level;
            }
        }
        if (reached == null) {
            reached = new JSONObject(true);
            reached.put("level", 1);
            reached.put("growth", 0);
        }
        return reached;
    }

    // ---- places ------------------------------------------------------------------------------

    /** CityInfoEntity, with its store and user counts. */
    public static JSONObject city(State state, JSONObject city) {
        String id = city.getString("id");
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("name", city.getString("name"));
        view.put("englishName", city.getString("englishName"));
        view.put("background", city.getString("background"));
        view.put("storeNum", String.valueOf(state.where("stores", "cityId", id).size()));
        view.put("userNum", String.valueOf(state.where("users", "cityId", id).size()));
        view.put("good", city.getIntValue("good"));
        return view;
    }

    /** CategoryInfoEntity. */
    public static JSONObject category(JSONObject category) {
        JSONObject view = new JSONObject(true);
        view.put("tag_id", category.getString("id"));
        view.put("tag_name", category.getString("name"));
        view.put("icon", category.getString("icon"));
        return view;
    }

    /** BizInfoEntity. */
    public static JSONObject bizInfo(State state, JSONObject biz, String viewerId) {
        if (biz == null) {
            return null;
        }
        JSONObject view = new JSONObject(true);
        String id = biz.getString("id");
        view.put("id", id);
        view.put("name", biz.getString("name"));
        view.put("englishName", biz.getString("englishName"));
        view.put("description", biz.getString("description"));
        view.put("headpic", biz.getString("headpic"));
        view.put("isFav", state.isFollowing(viewerId, State.FOLLOW_BIZ, id) ? 1 : 0);
        return view;
    }

    /** The stores of a business area, best score first. */
    public static List<JSONObject> storesOfBiz(State state, String bizId) {
        List<JSONObject> stores = state.where("stores", "bizAreaId", bizId);
        Collections.sort(stores, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("score") - a.getIntValue("score");
            }
        });
        return stores;
    }

    /**
     * BizListInfoEntity: the area with its store count and at most storeLimit of its stores
     * (none when storeLimit is 0). lat/lon, when not null, give the stores' distances.
     */
    public static JSONObject bizListItem(State state, JSONObject biz, int storeLimit, String viewerId,
                                         Double lat, Double lon) {
        String id = biz.getString("id");
        List<JSONObject> stores = storesOfBiz(state, id);
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("name", biz.getString("name"));
        view.put("englishName", biz.getString("englishName"));
        view.put("headpic", biz.getString("headpic"));
        view.put("storeNum", stores.size());
        JSONArray list = new JSONArray();
        for (JSONObject store : State.slice(stores, 1, Math.max(0, storeLimit))) {
            list.add(store(state, store, viewerId, lat, lon));
        }
        view.put("stores", list);
        return view;
    }

    /** StoreInfoEntity without a distance. */
    public static JSONObject store(State state, JSONObject store, String viewerId) {
        return store(state, store, viewerId, null, null);
    }

    /** StoreInfoEntity; lat/lon, when not null, give "distance" in metres. */
    public static JSONObject store(State state, JSONObject store, String viewerId, Double lat, Double lon) {
        if (store == null) {
            return null;
        }
        String id = store.getString("id");
        JSONObject city = state.city(store.getString("cityId"));
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("storeName", store.getString("storeName"));
        view.put("storeEnglishName", store.getString("storeEnglishName"));
        view.put("storeSubTitle", store.getString("storeSubTitle"));
        view.put("description", store.getString("description"));
        view.put("headpic", store.getString("headpic"));
        view.put("icon", store.getString("icon"));
        view.put("address", store.getString("address"));
        view.put("city", store.getString("cityId"));
        view.put("cityName", city == null ? "" : city.getString("name"));
        view.put("latitude", store.getDoubleValue("latitude"));
        view.put("longitude", store.getDoubleValue("longitude"));
        view.put("mobile", store.getString("mobile"));
        view.put("phone", store.getString("phone"));
        view.put("website", store.getString("website"));
        Object openingTime = store.get("openingTime");
        view.put("openingTime", openingTime == null || openingTime instanceof String
                ? (String) openingTime : JSON.toJSONString(openingTime));
        view.put("consumption", store.getIntValue("consumption"));
        view.put("score", store.getIntValue("score"));
        view.put("distance", lat == null || lon == null ? 0
                : (int) Math.round(State.distance(lat, lon, store.getDoubleValue("latitude"),
                store.getDoubleValue("longitude"))));
        view.put("isActivity", hasRunningActivity(state, id) ? 1 : 0);
        view.put("isAd", store.getIntValue("ad"));
        view.put("isFav", state.isFollowing(viewerId, State.FOLLOW_STORE, id) ? 1 : 0);
        view.put("isNew", store.getIntValue("isNew"));
        JSONArray categories = new JSONArray();
        JSONArray categoryIds = store.getJSONArray("categoryIds");
        if (categoryIds != null) {
            for (Object categoryId : categoryIds) {
                JSONObject category = state.category(String.valueOf(categoryId));
                if (category != null) {
                    categories.add(category(category));
                }
            }
        }
        view.put("category", categories);
        JSONArray pics = new JSONArray();
        JSONArray storePics = store.getJSONArray("pics");
        if (storePics != null) {
            for (Object pic : storePics) {
                pics.add(picture((JSONObject) pic, ((JSONObject) pic).getString("commentId")));
            }
        }
        view.put("pics", pics);
        view.put("bizinfo", bizInfo(state, state.bizarea(store.getString("bizAreaId")), viewerId));
        return view;
    }

    /** PictureInfoEntity from a {"url","width","height"} value. */
    public static JSONObject picture(JSONObject pic, String commentId) {
        JSONObject view = new JSONObject(true);
        view.put("url", pic.getString("url"));
        view.put("width", pic.getIntValue("width"));
        view.put("height", pic.getIntValue("height"));
        view.put("type", pic.getIntValue("type"));
        view.put("content", pic.getString("content"));
        view.put("commentId", commentId);
        return view;
    }

    // ---- comments ----------------------------------------------------------------------------

    /** The sub-comments of a comment, oldest first. */
    public static List<JSONObject> subCommentsOf(State state, String commentId) {
        return sorted(state.where("subcomments", "commentId", commentId), "createTime", false);
    }

    /** CommentInfoEntity with its first subCount replies. */
    public static JSONObject comment(State state, JSONObject comment, String viewerId, int subCount) {
        String id = comment.getString("id");
        JSONObject author = state.user(comment.getString("uid"));
        JSONObject store = state.store(comment.getString("storeId"));
        JSONObject topic = state.topic(comment.getString("topicId"));
        List<JSONObject> subs = subCommentsOf(state, id);
        JSONArray favUids = comment.getJSONArray("favUids");
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("description", comment.getString("content"));
        view.put("publishTimeStr", State.dateTime(comment.getLongValue("createTime")));
        view.put("score", comment.getIntValue("score"));
        view.put("consume", comment.getIntValue("consume"));
        view.put("isSeller", author != null && store != null
                && store.getString("id").equals(author.getString("storeId")) ? 1 : 0);
        view.put("favNum", favUids == null ? 0 : favUids.size());
        view.put("commentNum", subs.size());
        view.put("commentIsFav", favUids != null && favUids.contains(viewerId) ? 1 : 0);
        view.put("topic_id", topic == null ? "" : topic.getString("id"));
        view.put("topic_title", topic == null ? "" : topic.getString("title"));
        view.put("user", user(state, author, viewerId));
        view.put("store", store(state, store, viewerId));
        JSONArray pics = new JSONArray();
        JSONArray commentPics = comment.getJSONArray("pics");
        if (commentPics != null) {
            for (Object pic : commentPics) {
                pics.add(picture((JSONObject) pic, id));
            }
        }
        view.put("img", pics);
        JSONArray replies = new JSONArray();
        for (JSONObject sub : State.slice(subs, 1, Math.max(0, subCount))) {
            replies.add(subComment(state, sub, viewerId));
        }
        view.put("comment", replies);
        return view;
    }

    /** CommentEntity: one reply under a comment. */
    public static JSONObject subComment(State state, JSONObject sub, String viewerId) {
        JSONObject view = new JSONObject(true);
        view.put("id", sub.getString("id"));
        view.put("content", sub.getString("content"));
        view.put("user", user(state, state.user(sub.getString("uid")), viewerId));
        view.put("createTimeStr", State.dateTime(sub.getLongValue("createTime")));
        view.put("toUser", user(state, state.user(sub.getString("toUid")), viewerId));
        return view;
    }

    // ---- lines, topics -----------------------------------------------------------------------

    /** LineListInfoEntity with its stores (a store's "tag" marks the line's highlight). */
    public static JSONObject line(State state, JSONObject line, String viewerId) {
        String id = line.getString("id");
        JSONObject view = new JSONObject(true);
        view.put("id", id);
        view.put("title", line.getString("title"));
        view.put("description", line.getString("description"));
        view.put("period", line.getString("period"));
        view.put("linePic", line.getString("linePic"));
        view.put("publishTimeStr", State.dateTime(line.getLongValue("createTime")));
        view.put("isFav", state.isFollowing(viewerId, State.FOLLOW_LINE, id) ? 1 : 0);
        view.put("user", user(state, state.user(line.getString("uid")), viewerId));
        JSONArray stores = new JSONArray();
        JSONArray lineStores = line.getJSONArray("stores");
        if (lineStores != null) {
            for (Object item : lineStores) {
                JSONObject lineStore = (JSONObject) item;
                JSONObject store = store(state, state.store(lineStore.getString("storeId")), viewerId);
                if (store != null) {
                    store.put("tag", lineStore.getBooleanValue("tag"));
                    stores.add(store);
                }
            }
        }
        view.put("stores", stores);
        return view;
    }

    /** TopicInfoEntity. */
    public static JSONObject topic(JSONObject topic) {
        JSONObject view = new JSONObject(true);
        view.put("id", topic.getString("id"));
        view.put("title", topic.getString("title"));
        view.put("description", topic.getString("description"));
        view.put("cover", topic.getString("cover"));
        view.put("topicType", topic.getString("topicType"));
        view.put("isInner", topic.getIntValue("isInner"));
        return view;
    }

    // ---- activities, products ----------------------------------------------------------------

    /** Whether the activity is approved and its last day is today or later. */
    public static boolean isRunning(State state, JSONObject activity) {
        return "1".equals(activity.getString("status"))
                && activity.getString("endDate").compareTo(state.today()) >= 0;
    }

    /** Whether a store hosts a running activity. */
    public static boolean hasRunningActivity(State state, String storeId) {
        for (JSONObject activity : state.where("activities", "storeId", storeId)) {
            if (isRunning(state, activity)) {
                return true;
            }
        }
        return false;
    }

    /** ActivityDetailEntity; timeConfig, payNum and content go out as JSON text. */
    public static JSONObject activity(State state, JSONObject activity, String viewerId) {
        JSONObject submitter = state.user(activity.getString("submitId"));
        JSONObject tag = state.find("activityTags", activity.getString("catid"));
        JSONArray collectUids = activity.getJSONArray("collectUids");
        JSONObject view = new JSONObject(true);
        view.put("id", activity.getString("id"));
        view.put("pcatid", activity.getString("pcatid"));
        view.put("catid", activity.getString("catid"));
        view.put("title", activity.getString("title"));
        view.put("timeType", activity.getIntValue("timeType"));
        view.put("timeConfig", jsonText(activity.get("timeConfig")));
        view.put("payType", activity.getString("payType"));
        view.put("payUnit", activity.getString("payUnit"));
        view.put("payNum", jsonText(activity.get("payNum")));
        view.put("headpic", activity.getString("headpic"));
        view.put("address", activity.getString("address"));
        view.put("cityId", activity.getString("cityId"));
        view.put("submitType", activity.getString("submitType"));
        view.put("submitId", activity.getString("submitId"));
        view.put("submitName", submitter == null ? "" : submitter.getString("nickname"));
        view.put("submitHeadPic", submitter == null ? "" : submitter.getString("headpic"));
        view.put("mobile", activity.getString("mobile"));
        view.put("website", activity.getString("website"));
        view.put("storeId", activity.getString("storeId"));
        view.put("storeName", activity.getString("storeName"));
        view.put("longitude", activity.getString("longitude"));
        view.put("latitude", activity.getString("latitude"));
        view.put("content", jsonText(activity.get("content")));
        view.put("startTimeStr", activity.getString("startDate"));
        view.put("endTimeStr", activity.getString("endDate"));
        view.put("expireInd", activity.getString("endDate").compareTo(state.today()) < 0 ? 2 : 1);
        view.put("status", activity.getString("status"));
        view.put("attentionStatus", collectUids != null && collectUids.contains(viewerId));
        view.put("sort", tag == null ? "" : tag.getString("name"));
        return view;
    }

    /** ProductEntity. */
    public static JSONObject product(State state, JSONObject product) {
        JSONObject view = new JSONObject(true);
        view.put("type", product.getIntValue("type"));
        view.put("skn", product.getString("skn"));
        view.put("default_images", product.getString("image"));
        view.put("h5_url", state.getBaseUrl() + "h5/product?skn=" + product.getString("skn"));
        view.put("is_presell", product.getBooleanValue("presell"));
        view.put("sales_price", product.getString("salesPrice"));
        view.put("market_price", product.getString("marketPrice"));
        view.put("product_name", product.getString("name"));
        return view;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A value as JSON text; text stays as it is, null gives "". */
    public static String jsonText(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    /** A copy of the rows sorted by a numeric field, descending or ascending. */
    public static List<JSONObject> sorted(List<JSONObject> rows, final String field, final boolean descending) {
        List<JSONObject> copy = new ArrayList<JSONObject>(rows);
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = Double.compare(a.getDoubleValue(field), b.getDoubleValue(field));
                return descending ? -order : order;
            }
        });
        return copy;
    }

    static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
