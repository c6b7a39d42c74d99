// Part of the backend stand-in (see MarsServer): the two calls of WeChat's web API that a WeChat
// sign-in makes (api.weixin.qq.com), which can't be reached here. The app sends them to the base
// URL its setting wx_api_base_url names (WXApiInterceptor), keeping each call's path.
package marsserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers in WeChat's own JSON, without the envelope. sns/oauth2/access_token trades the
 * authorization "code" for an "access_token" and the account's "openid", both derived from the
 * code, so the same code stands for the same WeChat account; sns/userinfo answers the profile of
 * "openid" when "access_token" is that account's: its "unionid", a "nickname" and a "headimgurl"
 * made from the open id. A blank code or a token of another account answers WeChat's error body
 * {"errcode":...,"errmsg":...}.
 */
final class WeChatRoutes {

    private WeChatRoutes() {
    }

    static void register(MarsServer server) {
        server.route("sns/oauth2/access_token", WeChatRoutes::accessToken);
        server.route("sns/userinfo", WeChatRoutes::userInfo);
    }

    static Object accessToken(Request request) {
        String code = request.param("code");
        if (Request.isBlank(code)) {
            return wxError(40029, "invalid code");
        }
        String openId = "o" + UserRoutes.md5("openid " + code).substring(0, 27);
        JSONObject reply = new JSONObject(true);
        reply.put("access_token", tokenOf(openId));
        reply.put("expires_in", 7200);
        reply.put("openid", openId);
        reply.put("scope", "snsapi_userinfo");
        return Reply.json(reply);
    }

    static Object userInfo(Request request) {
        String openId = request.param("openid");
        if (Request.isBlank(openId) || !tokenOf(openId).equals(request.param("access_token"))) {
            return wxError(40001, "invalid credential, access_token is invalid");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("openid", openId);
        reply.put("nickname", "微信用户" + openId.substring(1, 5));
        reply.put("headimgurl", request.state().img("wx_" + openId));
        reply.put("unionid", "u" + UserRoutes.md5("unionid " + openId).substring(0, 27));
        return Reply.json(reply);
    }

    private static String tokenOf(String openId) {
        return UserRoutes.md5("token " + openId);
    }

    private static Reply wxError(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return Reply.json(reply);
    }
}
