// Part of the backend stand-in (see MarsServer): routes of the app's PointApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PointApi: a user's points ("points" of its users row), the goods to exchange them for (rows of
 * "pointGoods"), the exchanges made (rows of "pointOrders") and the points history (rows of
 * "pointRecords", each a signed "point" change of a user). A user's level (Views.levelOf) gives
 * its price of every good: the levels row's "discount", in tenths ("9.5" pays 95%).
 */
public final class PointRoutes {

    /** Goods types; a record of an exchange carries its good's type. */
    static final int TYPE_GOODS = 19;
    static final int TYPE_PHONE_FEE = 20;
    static final int TYPE_CERTIFICATE = 21;

    private PointRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v2/point/point/index", PointRoutes::goods);
        server.route("v2/point/good/info", PointRoutes::goodsInfo);
        server.route("v2/point/point/getuserpoint", PointRoutes::userPoints);
        server.route("v2/point/point/pointexplain", PointRoutes::explain);
        server.route("v2/point/point/exchange", PointRoutes::exchange);
        server.route("v2/point/point/pointlist", PointRoutes::records);
    }

    /** What the user pays for the good: its price less the user's level discount. */
    static int price(State state, JSONObject good, JSONObject user) {
        int point = good.getIntValue("point");
        if (user == null) {
            return point;
        }
        double discount = Views.levelOf(state, user).getDoubleValue("discount");
        return discount > 0 && discount < 10 ? (int) Math.round(point * discount / 10) : point;
    }

    /**
     * IntegralListEntity of a good as the user sees it: "goodsPoint" is what it pays, and when
     * that is less than the price, "dispoints" and "dispointstr" show the discount. "countdown"
     * is the seconds from now to the start of the exchange window (less than 0 once it opened,
     * 0 when the good has no window). "status" is 0: the app reads level, stock and window itself.
     */
    static JSONObject good(State state, JSONObject good, JSONObject user) {
        int point = good.getIntValue("point");
        int price = price(state, good, user);
        long start = good.getLongValue("exchangeStart");
        JSONObject view = new JSONObject(true);
        view.put("id", good.getString("id"));
        view.put("name", good.getString("name"));
        view.put("img", good.getString("pic"));
        view.put("info", good.getString("description"));
        view.put("type", good.getString("type"));
        view.put("point", String.valueOf(point));
        view.put("goodsPoint", String.valueOf(price));
        view.put("goodslevel", String.valueOf(good.getIntValue("level")));
        view.put("dispoints", price < point ? String.valueOf(price) : "");
        JSONObject level = user == null ? null : Views.levelOf(state, user);
        view.put("dispointstr", price < point
                ? "Lv." + level.getIntValue("level") + " " + level.getString("discount") + "折" : "");
        view.put("num", String.valueOf(good.getIntValue("stock")));
        view.put("status", "0");
        view.put("statustext", "");
        view.put("countdown", start > 0 ? start - state.now() : 0);
        view.put("exchange_start_time", start);
        view.put("exchange_end_time", good.getLongValue("exchangeEnd"));
        return view;
    }

    /**
     * IntegralInfoEntity: the goods, paged by page/limit, priced for the caller when logged in,
     * and "pendingNum", the caller's exchanges still being handled (goods to send, phone fees to
     * pay).
     */
    static Object goods(Request request) {
        State state = request.state();
        JSONObject user = request.user();
        JSONArray list = new JSONArray();
        for (JSONObject good : State.slice(state.table("pointGoods"), request.page(), request.limit(20))) {
            list.add(good(state, good, user));
        }
        int pending = 0;
        if (user != null) {
            for (JSONObject order : state.where("pointOrders", "uid", user.getString("id"))) {
                if ("pending".equals(order.getString("status"))) {
                    pending++;
                }
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("pendingNum", String.valueOf(pending));
        reply.put("list", list);
        return reply;
    }

    /** IntegralListEntity of "good_id", priced for user "uid" when it is logged in. */
    static Object goodsInfo(Request request) throws ApiException {
        State state = request.state();
        JSONObject good = state.require("pointGoods", request.required("good_id"), "商品不存在");
        return good(state, good, request.user());
    }

    /** ExplainInfoEntity with the logged-in caller's points. */
    static Object userPoints(Request request) throws ApiException {
        JSONObject view = new JSONObject(true);
        view.put("user_point", String.valueOf(request.requireUser().getIntValue("points")));
        return view;
    }

    /**
     * ExplainInfoEntity: the page explaining points (config "points"), for the logged-in caller
     * with its uid and session code (the explain screen loads it as it is), and the caller's points.
     */
    static Object explain(Request request) {
        JSONObject config = request.state().config().getJSONObject("points");
        JSONObject user = request.user();
        String url = config == null ? "" : config.getString("explainUrl");
        JSONObject view = new JSONObject(true);
        view.put("url", user == null || url.isEmpty() ? url
                : url + "?uid=" + user.getString("id") + "&session_code=" + user.getString("sessionCode"));
        view.put("user_point", user == null ? "" : String.valueOf(user.getIntValue("points")));
        return view;
    }

    /**
     * Exchanges the logged-in caller's points for "good_id": the window must be open, the good in
     * stock, the caller's level high enough, goods need "name", "phone" and "address", phone fees
     * "phone", and the caller must have the good's price. Takes the price off its points, one off
     * the stock, and adds the order (pending but for certificates) and a line to its history.
     */
    static Object exchange(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        JSONObject good = state.require("pointGoods", request.required("good_id"), "商品不存在");
        long now = state.now();
        long start = good.getLongValue("exchangeStart");
        long end = good.getLongValue("exchangeEnd");
        if (start > now) {
            throw new ApiException("兑换尚未开始");
        }
        if (end > 0 && end < now) {
            throw new ApiException("兑换已结束");
        }
        if (good.getIntValue("stock") <= 0) {
            throw new ApiException("商品已兑完");
        }
        if (Views.levelOf(state, user).getIntValue("level") < good.getIntValue("level")) {
            throw new ApiException("等级不足，Lv." + good.getIntValue("level") + " 及以上可兑换");
        }
        int type = good.getIntValue("type");
        if (type == TYPE_GOODS && (!request.has("name") || !request.has("phone") || !request.has("address"))) {
            throw new ApiException("请填写收货人、手机号和地址");
        }
        if (type == TYPE_PHONE_FEE && !request.has("phone")) {
            throw new ApiException("请填写充值手机号");
        }
        int price = price(state, good, user);
        int points = user.getIntValue("points");
        if (points < price) {
            throw new ApiException("积分不足，兑换需要" + price + "积分，你现有" + points + "积分");
        }
        user.put("points", points - price);
        good.put("stock", good.getIntValue("stock") - 1);

        JSONObject order = new JSONObject(true);
        order.put("uid", user.getString("id"));
        order.put("goodId", good.getString("id"));
        order.put("point", price);
        order.put("name", request.param("name"));
        order.put("phone", request.param("phone"));
        order.put("address", request.param("address"));
        order.put("status", type == TYPE_CERTIFICATE ? "done" : "pending");
        order.put("createTime", now);
        state.insert("pointOrders", order);

        JSONObject record = new JSONObject(true);
        record.put("uid", user.getString("id"));
        record.put("point", -price);
        record.put("type", type);
        record.put("reason", "积分兑换");
        record.put("content", good.getString("name"));
        record.put("createTime", now);
        state.insert("pointRecords", record);

        JSONObject reply = new JSONObject(true);
        reply.put("orderId", order.getString("id"));
        return reply;
    }

    /**
     * IntegralDetailEntity: the logged-in caller's history, newest first, paged by page/limit;
     * "list" is null when the page has nothing.
     */
    static Object records(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        List<JSONObject> rows = new ArrayList<JSONObject>(request.state().where("pointRecords", "uid", user.getString("id")));
        Collections.reverse(rows);
        rows = Views.sorted(rows, "createTime", true);
        int page = request.page();
        int limit = request.limit(20);
        JSONArray list = new JSONArray();
        for (JSONObject row : State.slice(rows, page, limit)) {
            int point = row.getIntValue("point");
            JSONObject view = new JSONObject(true);
            view.put("type", row.getIntValue("type"));
            view.put("typeName", row.getString("reason"));
            view.put("content", row.getString("content"));
            view.put("point", (point > 0 ? "+" : "") + point);
            view.put("time", State.dateTime(row.getLongValue("createTime")));
            list.add(view);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("last", State.last(rows.size(), page, limit));
        reply.put("list", list.isEmpty() ? null : list);
        return reply;
    }
}
