package cn.prirator.analytics.requests;

import android.content.Context;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.analytics.utils.PreferenceUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the agent's requests go. The addresses in the code (report, activation, network probe)
 * name the maker's hosts; they stay what the code compares, and HttpUtil connects to the host
 * set under PREFERENCE_REPORT_HOST in the agent's preferences instead, keeping each address's
 * path: "http://host/yas_mobile" goes to "&lt;report host&gt;yas_mobile".
 */
public class ReportAddress {

    public static final String PREFERENCE_REPORT_HOST = "cn.yohoutils.analytics.report_host";

    /**
     * The report host when none is set: the backend stand-in on this machine.
     */
    private static final String DEFAULT_REPORT_HOST = "http://127.0.0.1:8080/";

    /**
     * The address to connect to for address; address itself when it is not a URL.
     */
    public static String of(String address) {
        try {
            String host = getReportHost();
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            return host + new URL(address).getFile();
        } catch (MalformedURLException e) {
            return address;
        }
    }

    private static String getReportHost() {
        Context context = YohoAppAgent.mContext != null ? YohoAppAgent.mContext : Tracker.CONTEXT;
        if (context == null) {
            return DEFAULT_REPORT_HOST;
        }
        return new PreferenceUtil(context).getString(PREFERENCE_REPORT_HOST, DEFAULT_REPORT_HOST);
    }
}
