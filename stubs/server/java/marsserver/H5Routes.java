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
 */
public final class H5Routes {

    private H5Routes() {
    }

    public static void register(MarsServer server) {
        server.route("h5/product", H5Routes::product);
        server.route("h5/youzan/store", H5Routes::shop);
        server.route("h5/youzan/order", H5Routes::shop);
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
        State state = request.state();
        String title = request.path().endsWith("order") ? "我的订单" : "火星小店";
        Map<String, String> cookies = cookies(request);
        JSONObject user = null;
        for (JSONObject row : state.table("users")) {
            JSONObject token = row.getJSONObject("youzan");
            if (token != null && token.getString("cookieValue").equals(cookies.get(token.getString("cookieKey")))) {
                user = row;
            }
        }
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
