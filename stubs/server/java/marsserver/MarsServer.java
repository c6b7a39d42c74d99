// Stands in for the app's backend, which can't be had: a small working server on the JDK's
// com.sun.net.httpserver that answers the paths of the app's Retrofit interfaces
// (data/net/api/*Api) in the envelope the app parses, from in-memory state seeded from
// resources/marsserver/seed.json. Tests start it on a free port and point the app's base URL
// preference (api_base_url_<mode>) at getBaseUrl().
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server. Routes are exact paths (what follows the base URL, e.g. "v1/store/store/info"),
 * method-agnostic; a few prefixes serve files (img/, upload/). Unknown paths answer HTTP 404.
 * Handlers run one at a time against {@link State}, so route code needs no locking.
 */
public class MarsServer {

    /** Success code of the envelope. */
    public static final int CODE_OK = 200;
    /** "Log in again": the session is missing or no longer valid. */
    public static final int CODE_RELOGIN = 505;
    /** "Log in again" too, used by some calls. */
    public static final int CODE_RELOGIN_2 = 504;
    /** The account has no phone bound. */
    public static final int CODE_NO_PHONE = 300;
    /** A request the server refuses (missing or wrong parameter, unknown id...). */
    public static final int CODE_FAIL = 400;

    /** One endpoint: the payload to send as "data", or a {@link Reply} for the whole body. */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final State mState;
    private final Map<String, Handler> mRoutes = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> mPrefixRoutes = new LinkedHashMap<String, Handler>();
    private final List<String> mQueries = Collections.synchronizedList(new ArrayList<String>());

    private MarsServer(HttpServer http) {
        mHttp = http;
        mState = new State(getBaseUrl());
        mExecutor = Executors.newFixedThreadPool(4);
        http.setExecutor(mExecutor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        registerRoutes();
    }

    /** Every area's route file, registered once at start. */
    private void registerRoutes() {
        Images.register(this);
        H5Routes.register(this);
        SystemRoutes.register(this);
        UserRoutes.register(this);
        StoreRoutes.register(this);
        CommentRoutes.register(this);
        BizareaRoutes.register(this);
        LineRoutes.register(this);
        TopicRoutes.register(this);
        GrowthRoutes.register(this);
        MessageRoutes.register(this);
        FollowRoutes.register(this);
        JavaRoutes.register(this);
        SearchRoutes.register(this);
        PointRoutes.register(this);
        AnalyticsRoutes.register(this);
        IntelligenceRoutes.register(this);
        LiveRoutes.register(this);
        WeChatRoutes.register(this);
    }

    /**
     * Starts a server on 127.0.0.1 at the given port (0 = a free port).
     */
    public static MarsServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            MarsServer server = new MarsServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    /** http://127.0.0.1:&lt;port&gt;/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public State getState() {
        return mState;
    }

    /**
     * A copy of the raw query of every request served so far, oldest first (null when a URL had
     * none), for tests of what the app's URLs carry.
     */
    public List<String> getQueries() {
        return new ArrayList<String>(mQueries);
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    /** Registers the handler of one path, e.g. "v1/system/area/cityList". */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    /** Registers the handler of every path starting with the prefix, e.g. "img/". */
    public void routePrefix(String prefix, Handler handler) {
        mPrefixRoutes.put(prefix, handler);
    }

    private Handler find(String path) {
        Handler handler = mRoutes.get(path);
        if (handler == null) {
            for (Map.Entry<String, Handler> entry : mPrefixRoutes.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return handler;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            mQueries.add(exchange.getRequestURI().getRawQuery());
            String uriPath = exchange.getRequestURI().getPath();
            String path = uriPath == null ? "" : uriPath.startsWith("/") ? uriPath.substring(1) : uriPath;
            Handler handler = find(path);
            Reply reply;
            if (handler == null) {
                reply = Reply.notFound(path);
            } else {
                Request request = new Request(exchange, path, mState);
                synchronized (mState) {
                    Object result;
                    try {
                        result = handler.handle(request);
                    } catch (ApiException e) {
                        result = Reply.error(e.getCode(), e.getMessage());
                    }
                    reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
                }
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, Reply.serverError(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.body();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(reply.status(), -1);
            return;
        }
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    /** Writes a value as the app reads it: fastjson, nulls kept, no "$ref" back references. */
    static byte[] toJson(Object value) {
        return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** Starts a server on the port given (or a free one) and prints its base URL. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MarsServer server = start(port);
        System.out.println(server.getBaseUrl());
        System.out.flush();
    }
}
