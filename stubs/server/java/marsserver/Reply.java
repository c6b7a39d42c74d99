// Part of the backend stand-in (see MarsServer): one reply as it goes on the wire.
package marsserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A whole reply. Handlers usually return the payload and let the server wrap it in
 * {"code":200,"message":"success","data":...}; they return a Reply when the app reads something
 * else: a whole envelope typed as an entity (extends ApiObjectResponse / BaseResponse), an error,
 * or a file.
 */
public final class Reply {

    public static final String JSON_TYPE = "application/json; charset=utf-8";

    private final int mStatus;
    private final String mContentType;
    private final byte[] mBody;

    private Reply(int status, String contentType, byte[] body) {
        mStatus = status;
        mContentType = contentType;
        mBody = body;
    }

    /** {"code":200,"message":"success","data":data} */
    public static Reply ok(Object data) {
        return envelope(MarsServer.CODE_OK, "success", data);
    }

    /** {"code":code,"message":message,"data":data}, HTTP 200. */
    public static Reply envelope(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return json(body);
    }

    /** {"code":code,"message":message}: a refusal the app reads from code and message. */
    public static Reply error(int code, String message) {
        return message(code, message);
    }

    /** {"code":code,"message":message}: a whole envelope without data (e.g. typed BaseResponse). */
    public static Reply message(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("message", message);
        return json(body);
    }

    /** Any value written as the whole JSON body, HTTP 200. */
    public static Reply json(Object body) {
        return new Reply(200, JSON_TYPE, MarsServer.toJson(body));
    }

    /** Raw bytes, e.g. an image. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** HTTP 404 for a path nothing serves. */
    public static Reply notFound(String path) {
        return new Reply(404, "text/plain; charset=utf-8",
                ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    static Reply serverError(String message) {
        return new Reply(500, "text/plain; charset=utf-8", String.valueOf(message).getBytes(StandardCharsets.UTF_8));
    }

    public int status() {
        return mStatus;
    }

    public String contentType() {
        return mContentType;
    }

    public byte[] body() {
        return mBody;
    }
}
