// Part of the backend stand-in (see MarsServer): the web pages (h5/...) the app's web views open.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain HTML pages. h5/product?skn= is a product's page (ProductEntity.h5_url); its store link is
 * an "openby:mars=" jump that the app's web view opens as a screen.
 * h5/youzan/store and h5/youzan/order are the shop's pages (config app MARS_YOUZAN_STORE_H5,
 * MARS_USER_CENTER_YOUZAN_ORDER_H5): read with the shop cookie the app synced
 * (getLoginAccessToken), they show the shop account; without it they ask the app for the user
 * through window.YouzanSDKBridge.dispatch("getUserInfo", ...).
 * v2/goods/&lt;alias&gt; is the shop's goods page (the goods card's buy opens it on the shop host).
 * The pages the app opens with its public parameters (uid, session_code) show the signed-in
 * user's figures: h5/points/explain (PointApi's explain answer), h5/level (config app
 * MARS_USER_LEVEL_H5_URL, the ranking's note) and h5/invite/rule (ApiService.getInviteRuleUrl),
 * beside the rules configured. h5/order/list (config app MARS_USER_CENTER_ORDER_H5) is the
 * partner shop's page of the account whose cookie the app set; h5/activity/&lt;id&gt; an event's
 * website.
 */
public final class H5Routes {

    private H5Routes() {
    }

    public static void register(MarsServer server) {
        server.route("h5/product", H5Routes::product);
        server.route("h5/points/explain", H5Routes::pointsExplain);
        server.route("h5/level", H5Routes::level);
        server.route("h5/invite/rule", H5Routes::inviteRule);
        server.route("h5/order/list", H5Routes::orders);
        server.routePrefix("h5/activity/", H5Routes::activity);
        server.route("h5/youzan/store", H5Routes::shop);
        server.route("h5/youzan/order", H5Routes::shop);
        server.routePrefix("v2/goods/", H5Routes::goods);
    }

    /** The product "skn": name, prices and a link to its store. */
    static Object product(Request request) {
        State state = request.state();
        JSONObject product = state.first("products", "skn", request.param("skn"));
        if (product == null) {
            return Reply.notFound(request.path());
        }
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(product.getString("name"))).append("</h1>");
        body.append("<p>¥").append(escape(product.getString("salesPrice")));
        if (!product.getString("salesPrice").equals(product.getString("marketPrice"))) {
            body.append(" <s>¥").append(escape(product.getString("marketPrice"))).append("</s>");
        }
        body.append("</p>");
        storeLink(body, state.store(product.getString("storeId")));
        return page(product.getString("name"), body);
    }

    /** The signed-in user's points, how invites earn more, and each level's discount on goods. */
    static Object pointsExplain(Request request) {
        State state = request.state();
        JSONObject user = request.user();
        StringBuilder body = new StringBuilder("<h1>积分说明</h1>");
        if (user != null) {
            body.append("<p class=\"user\">你现有 ").append(user.getIntValue("points")).append(" 积分</p>");
        }
        notes(body, state.config().getJSONObject("threshold"), "inviteRegWinYohoCoinsDescription", "winYohoCoinsAlert");
        notes(body, state.config().getJSONObject("growth"), "privilegeNote");
        return page("积分说明", levels(state, body));
    }

    /** The signed-in user's level and growth, what the next level takes, and every level. */
    static Object level(Request request) {
        State state = request.state();
        JSONObject user = request.user();
        StringBuilder body = new StringBuilder("<h1>我的等级</h1>");
        if (user != null) {
            JSONObject level = Views.levelOf(state, user);
            body.append("<p class=\"user\">").append(escape(user.getString("nickname"))).append(" Lv.")
                    .append(level.getIntValue("level")).append(" 成长值 ").append(user.getIntValue("growth"));
            for (JSONObject row : Views.sorted(state.table("levels"), "level", false)) {
                if (row.getIntValue("level") == level.getIntValue("level") + 1) {
                    body.append("，距 Lv.").append(row.getIntValue("level")).append(" 还差 ")
                            .append(row.getIntValue("growth") - user.getIntValue("growth"));
                }
            }
            body.append("</p>");
        }
        notes(body, state.config().getJSONObject("growth"), "levelNote", "upgradeNote", "privilegeNote");
        return page("我的等级", levels(state, body));
    }

    /** The invite rules configured, and the signed-in user's invite code. */
    static Object inviteRule(Request request) {
        JSONObject user = request.user();
        StringBuilder body = new StringBuilder("<h1>邀请规则</h1>");
        notes(body, request.state().config().getJSONObject("threshold"), "inviteRegWinYohoCoinsDescription",
                "winYohoCoinsAlert");
        if (user != null) {
            body.append("<p class=\"user\">我的邀请码 ").append(escape(user.getString("inviteCode"))).append("</p>");
        }
        return page("邀请规则", body);
    }

    /** The partner shop's page of the account whose cookie (app_uid, app_session_key) it carries. */
    static Object orders(Request request) {
        Map<String, String> cookies = cookies(request);
        StringBuilder body = new StringBuilder("<h1>我的订单</h1>");
        String shown = "<p class=\"login\">请先登录</p>";
        for (JSONObject user : request.state().table("users")) {
            JSONObject partner = user.getJSONObject("partner");
            if (partner != null && !Request.isBlank(partner.getString("sessionKey"))
                    && partner.getString("sessionKey").equals(cookies.get("app_session_key"))
                    && partner.getString("yohoUid").equals(cookies.get("app_uid"))) {
                shown = "<p class=\"user\">" + escape(user.getString("nickname")) + " · "
                        + escape(partner.getString("vipTitle")) + "</p>";
            }
        }
        return page("我的订单", body.append(shown));
    }

    /** The event h5/activity/&lt;id&gt;: its title, time, place, texts and a link to its store. */
    static Object activity(Request request) {
        State state = request.state();
        JSONObject activity = state.activity(request.path().substring("h5/activity/".length()));
        if (activity == null) {
            return Reply.notFound(request.path());
        }
        JSONObject time = activity.getJSONObject("timeConfig");
        StringBuilder body = new StringBuilder("<h1>").append(escape(activity.getString("title"))).append("</h1>");
        body.append("<p>").append(escape(time == null ? "" : time.getString("timeDesc"))).append("</p><p>")
                .append(escape(activity.getString("address"))).append("</p>");
        JSONArray parts = activity.getJSONArray("content");
        for (int i = 0; parts != null && i < parts.size(); i++) {
            if (parts.getJSONObject(i).getIntValue("type") == 2) {
                body.append("<p>").append(escape(parts.getJSONObject(i).getString("content"))).append("</p>");
            }
        }
        storeLink(body, state.store(activity.getString("storeId")));
        return page(activity.getString("title"), body);
    }

    /** A link that opens the store in the app, when there is one. */
    private static void storeLink(StringBuilder body, JSONObject store) {
        if (store != null) {
            body.append("<p><a href='openby:mars={\"action\":\"go.store\",\"params\":{\"store_id\":\"")
                    .append(escape(store.getString("id"))).append("\"}}'>")
                    .append(escape(store.getString("storeName"))).append("</a></p>");
        }
    }

    /** A paragraph for each of the texts of the config object. */
    private static void notes(StringBuilder body, JSONObject config, String... keys) {
        for (String key : keys) {
            if (config != null && !Request.isBlank(config.getString(key))) {
                body.append("<p>").append(escape(config.getString(key))).append("</p>");
            }
        }
    }

    /** The list of levels: the growth each takes and its discount on points goods. */
    private static StringBuilder levels(State state, StringBuilder body) {
        body.append("<ul class=\"levels\">");
        for (JSONObject row : Views.sorted(state.table("levels"), "level", false)) {
            body.append("<li>").append(escape(row.getString("name"))).append(" 成长值 ").append(row.getIntValue("growth"))
                    .append(" 兑换").append("10".equals(row.getString("discount")) ? "无折扣"
                            : escape(row.getString("discount")) + "折").append("</li>");
        }
        return body.append("</ul>");
    }

    /**
     * The shop's page for the user whose synced shop cookie the request carries; without one, a
     * page asking the app for the user.
     */
    static Object shop(Request request) {
        String title = request.path().endsWith("order") ? "我的订单" : "火星小店";
        JSONObject user = shopUser(request);
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(title).append("</h1>");
        if (user == null) {
            body.append("<p class=\"login\">请先登录</p><script>window.YouzanSDKBridge.dispatch("
                    + "'getUserInfo','{\"need_login\":true}');</script>");
        } else {
            body.append("<p class=\"user\">").append(escape(user.getString("nickname"))).append("</p>");
        }
        return page(title, body);
    }

    /**
     * The goods page of the product whose alias ends the path: its name, price and buy entry, and
     * the shop account of the user whose shop cookie the request carries. Without one, the buy
     * entry asks the app for the user; a product out of stock can't be bought.
     */
    static Object goods(Request request) {
        JSONObject product = request.state().first("products", "alias",
                request.path().substring("v2/goods/".length()));
        if (product == null) {
            return Reply.notFound(request.path());
        }
        JSONObject user = shopUser(request);
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(product.getString("name"))).append("</h1>");
        body.append("<p>¥").append(escape(product.getString("salesPrice"))).append("</p>");
        if (user != null) {
            body.append("<p class=\"user\">").append(escape(user.getString("nickname"))).append("</p>");
        }
        if (product.getIntValue("stock") <= 0) {
            body.append("<button class=\"buy\" disabled>已售罄</button>");
        } else if (user == null) {
            body.append("<button class=\"buy\" onclick=\"window.YouzanSDKBridge.dispatch("
                    + "'getUserInfo','{&quot;need_login&quot;:true}')\">立即购买</button>");
        } else {
            body.append("<button class=\"buy\">立即购买</button>");
        }
        return page(product.getString("name"), body);
    }

    /** The user whose synced shop cookie the request carries, or null. */
    private static JSONObject shopUser(Request request) {
        Map<String, String> cookies = cookies(request);
        JSONObject user = null;
        for (JSONObject row : request.state().table("users")) {
            JSONObject token = row.getJSONObject("youzan");
            if (token != null && token.getString("cookieValue").equals(cookies.get(token.getString("cookieKey")))) {
                user = row;
            }
        }
        return user;
    }

    private static Map<String, String> cookies(Request request) {
        Map<String, String> cookies = new LinkedHashMap<String, String>();
        String header = request.header("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    private static Reply page(String title, CharSequence body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
