/*
 * Holds the constants shared by the analytics core: small integer codes, report category names,
 * JSON field keys for each record kind, preference keys, response codes and endpoint addresses.
 * Nested interfaces group related constants, so callers write names such as
 * IAppAnalyticsConst.IDeviceKey.AFP. YohoAppAgent uses the policy codes to pick an upload
 * executor, the preference keys to store its switches, the device and status keys to build the
 * JSON records it stores, and the analytics type names to tag those records in the DAO.
 */
package cn.prirator.analytics.core;

public class IAppAnalyticsConst {
    /**
     * Plain int codes; code that stores or compares them depends on these exact numbers, so
     * renumbering changes the meaning of values already saved or sent.
     */
    public static final int GIRL = 0;
    public static final int BOY = 1;
    public static final int KID = 2;
    public static final int STUIDENTIFY = 2;
    public static final int LIFE_STYLE = 3;
    public static final int YOHOOD = 4;
    public static final int ACTIVITY = 5;
    /*
    * 上报管理
    * */
    public static final String WEBVIEW_LOAD = "WEBVIEW_LOAD";
    public static final String API_CALL = "API_CALL";
    public static final String IMG_LOAD = "IMG_LOAD";
    public static final String VC_RENDER = "VC_RENDER";

    /**
     * Key names for the two device identifiers, kept apart from the single-letter device record
     * keys below.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String ANDROID_ID = "android_id";

    /**
     * Network codes: 0 unknown, 1 Wi-Fi, and for cellular links the code equals the generation
     * number, so 3 means third generation.
     */
    public interface INetType {
        int FOURTH_G = 4;
        int SECOND_G = 2;
        int THIRD_G = 3;
        int WIFI = 1;
        int UNKNOW = 0;
    }

    /**
     * Error category names; POC is the only one not written in upper case, so compare against the
     * constant rather than a typed literal.
     */
    public interface IErrorType {
        public static final String NETWORK = "NETWORK";
        public static final String IMAGELOAD = "IMAGELOAD";
        public static final String CRASH = "CRASH";
        public static final String ANALYTICS = "ANALYTICS";
        public static final String POC = "PoC";
    }

    /**
     * 记录上报策略类型的常亮
     *
     */
    public interface IPolicy {
        public static final int REPORT_LAUNCH = 1;
        public static final int REPORT_INTERVAL = 2;
        public static final int REPORT_IMMEDIATE = 3;
    }

    /**
     * Carrier codes, with 0 for an unknown or missing operator.
     */
    public interface ISIMOperateName {
        int UNKNOW = 0;
        int CHINA_MOBILE = 1;
        int CHINA_TELECOM = 2;
        int CHINA_UNICOM = 3;

    }

    /**
     * 上报类型
     *
     */
    public interface IAnalyticsType {
        public static final String DEVICE = "device";
        public static final String STATUS = "status";
        public static final String EVENT = "events";
        public static final String PERFORMANCE = "performance";
        public static final String ERROR = "errors";
        public static final String PATCH = "patch";
        public static final String DNSDATA = "dnsdata";
    }

    public interface IParam {
    }

    /**
     * 记录状态常量
     *
     */
    public interface IPostStatus {
        public static final String POSTING = "1";
        public static final String FAIL = "0";
    }

    /**
     * Keys for values saved through PreferenceUtil: the agent writes the chosen policy under
     * EXECUTE_POLICY before every upload run, and reads IS_REPORT and PERFORAMCE_IS_REPORT with a
     * default of true, so a switch that was never set means reporting is on.
     */
    public interface IPreference {
        public static final String PREFERENCE_EXECUTE_POLICY = "cn.yohoutils.analytics.execute_policy";

        public static final String PREFERENCE_FIRST_AFP = "cn.yohoutils.analytics.first_afp";

        public static final String PREFERENCE_IS_REPORT = "cn.yohoutils.analytics.is_report";

        public static final String PREFERENCE_PERFORAMCE_IS_REPORT = "cn.yohoutils.analytics.performance_is_report";


        public static final String PREFERENCE_IS_INPUT_DEVICE = "cn.yohoutils.analytics.execute_is_input_device";
    }

    /**
     * Field names of the device JSON built in writeDeviceLog; an AFP value read back from a stored
     * record is kept only when it is exactly 40 characters long.
     */
    public interface IDeviceKey {
        public static final String SV = "sv";
        public static final String AK = "ak";// app key
        public static final String CH = "ch";// channel
        public static final String UDID = "udid";
        public static final String RES = "res";// resolution
        public static final String OS = "os";// os
        public static final String OSV = "osv";// osversion
        public static final String DM = "dm";// device model
        public static final String MAC = "mac";// mac address
        public static final String AFP = "afp";// afp
        public static final String CA = "ca";
        public static final String TDID = "tdid";// TalkingData device id
        public static final String ADUDID = "adudid";// device_id ad
    }

    /**
     * Field names of the status JSON; LO and LA are first written with whatever coordinates are
     * already known, then set again and the stored row updated once a location fix arrives.
     */
    public interface IStatusKey {
        public static final String AV = "av";// app version
        public static final String AB = "ab";// app build
        public static final String LN = "ln";// language
        public static final String CA = "ca";// carrier
        public static final String CY = "cy";// country
        public static final String NET = "net";// network
        public static final String SID = "sid";// sessionId
        public static final String LO = "lo";
        public static final String LA = "la";
        public static final String UDID = "udid";// deviceId
    }

    /**
     * Event record keys; INDEX maps to "indx", and C_ID and GENDER keep upper-case names unlike
     * the other keys, so the exact strings matter.
     */
    public interface IEventKey {
        public static final String TS = "ts";
        public static final String UID = "uid";
        public static final String SID = "sid";// SessionID
        public static final String INDEX = "indx"; // index
        public static final String OP = "op";// operation
        public static final String PARAM = "param";// param descript the event
        public static final String C_ID = "C_ID"; // channel id
        public static final String GENDER = "GENDER"; // gender
    }

    /**
     * Patch record keys; TS, UID and SID repeat the event key strings.
     */
    public interface IPatchKey {

        public static final String PATCHV = "patchv";// PATCH version
        public static final String PATCHT = "patcht";// PATCH time

        public static final String TS = "ts";
        public static final String UID = "uid";
        public static final String SID = "sid";// SessionID
    }

    /**
     * Keys for DNS records; NET uses the same "net" string as the status record.
     */
    public interface IDnsKey {

        public static final String UID = "uid";
        public static final String DOMAIN = "domain";
        public static final String APP_VERSION = "appversion";
        public static final String DOMAIN_IP = "domainip";// DOMAINIP
        public static final String LOCAL_DNS = "localdns";
        public static final String NET = "net";// network
        public static final String NET_STATUS = "netstatus";
        public static final String PROVIDER = "provider";

    }

    /**
     * Error record keys, mostly short codes; TS, UID, SID and PARAM share their strings with other
     * key groups.
     */
    public interface IErrorKey {
        public static final String TS = "ts";
        public static final String CTS = "cts";
        public static final String EC = "ec";
        public static final String ST = "st";
        public static final String TEC = "tec";
        public static final String EI = "ei";
        public static final String ET = "et";
        public static final String UID = "uid";
        public static final String METHOD = "method";
        public static final String PARAM = "param";
        public static final String RESPONSE = "response";
        public static final String BODY = "body";
        public static final String SID = "sid";
    }

    /**
     * Performance record keys, all lower-case strings.
     */
    public interface IPerformanceKey {

        public static final String PARAM = "param";
        public static final String NET = "net";
        public static final String TYPE = "type";
        public static final String UDID = "udid";
        public static final String UID = "uid";
        public static final String SID = "sid";
    }

    public interface IUrl {

        public static final String FAIL = "0";
    }

    /**
     * Response codes kept as strings, including "-1" for a timeout, so comparisons must use
     * equals.
     */
    public interface IResponseCode {

        public static final String SUCCESS = "200";
        public static final String FAIL = "100";
        public static final String TIME_OUT_CODE = "-1";
    }

    /**
     * Endpoint addresses; the three report addresses share the host of BASE_URL_NJ, and
     * YohoAppAgent.sendIMEI posts to DUOMENG_URL.
     */
    public static final String BAIDU_URL = "http://m.baidu.com/";
    public static final String ANALYTICS_URL = "http://analytics.example/yas_mobile";
    public static final String ANALYTICS_URL_NJ = "http://error-report.example/android_report.do";
    public static final String ANALYTICS_URL_NJ_DNS = "http://error-report.example/android_dns_report.do";
    public static final String ANALYTICS_URL_NJ_PATCH = "http://error-report.example/android_patch_report.do";
    public static final String BASE_URL = "http://analytics.example/";
    public static final String BASE_URL_NJ = "http://error-report.example/";
    public static final String DUOMENG_URL = "http://203.0.113.10:8080/appActivate/domobA";
    /**
     * Event name string, kept here beside the endpoint constants.
     */
    public static final String EVENT_IMEI_KEY = "YB_LAUNCH_APP";

}
