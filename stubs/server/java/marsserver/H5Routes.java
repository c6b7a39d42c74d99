// Part of the backend stand-in (see MarsServer): the web pages (h5/...) the app's web views open.
package marsserver;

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
 */
public final class H5Routes {

    private H5Routes() {
    }

    public static void register(MarsServer server) {
        server.route("h5/product", H5Routes::product);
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
        JSONObject store = state.store(product.getString("storeId"));
        if (store != null) {
            body.append("<p><a href='openby:mars={\"action\":\"go.store\",\"params\":{\"store_id\":\"")
                    .append(escape(store.getString("id"))).append("\"}}'>")
                    .append(escape(store.getString("storeName"))).append("</a></p>");
        }
        return page(product.getString("name"), body);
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
