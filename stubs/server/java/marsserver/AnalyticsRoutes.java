// Part of the backend stand-in (see MarsServer): the collector of the analytics agent
// (cn.prirator.analytics), whose own collector can't be had. The agent sends to the host its
// report-host preference names, keeping each address's path (ReportAddress).
package marsserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The collector keeps what it receives in the table "analytics", one row per request: "path",
 * "userAgent" and the form field sent ("_mlogs" for a report, "imei" for an activation). Paths:
 * yas_mobile (records), android_report.do (errors), android_dns_report.do,
 * android_patch_report.do, appActivate/domobA (activation); the root answers the agent's network
 * probe. While config "analytics_refuse" is true it refuses every report and activation with
 * HTTP 500 and keeps nothing.
 */
final class AnalyticsRoutes {

    private static final String[] REPORT_PATHS = {
            "yas_mobile", "android_report.do", "android_dns_report.do", "android_patch_report.do"};

    private AnalyticsRoutes() {
    }

    static void register(MarsServer server) {
        for (String path : REPORT_PATHS) {
            server.route(path, new Collect("_mlogs"));
        }
        server.route("appActivate/domobA", new Collect("imei"));
        server.route("", new MarsServer.Handler() {
            @Override
            public Object handle(Request request) {
                return Reply.bytes("text/plain; charset=utf-8", "ok".getBytes());
            }
        });
    }

    private static final class Collect implements MarsServer.Handler {

        private final String mField;

        Collect(String field) {
            mField = field;
        }

        @Override
        public Object handle(Request request) {
            if (request.state().config().getBooleanValue("analytics_refuse")) {
                return Reply.serverError("the collector refuses " + request.path());
            }
            JSONObject row = new JSONObject(true);
            row.put("path", request.path());
            row.put("userAgent", request.header("User-Agent"));
            row.put(mField, request.form(mField));
            request.state().insert("analytics", row);
            return null;
        }
    }
}
