/*
 * Collects the app's constants in one interface, so any class can reach them by implementing it or
 * by qualified name. They cover string keys for stored preferences and caches, paging and request
 * defaults, numeric limits and timings, request codes, and event-name strings grouped in nested
 * interfaces. Every field declared here is implicitly public, static and final, and each is a
 * compile-time constant. Callers therefore embed the value when they are compiled, and a changed
 * value reaches a caller only once that caller is recompiled. The only behaviour is the convert
 * method of the nested THIRD_PARTY_TYPES class, which turns a type code string into a lowercase
 * label.
 */
package com.telvorix.mars.utils;

/**
 * Implementing this interface brings the constant names into the implementing class unqualified,
 * but members of the nested types still need their type's name in front.
 */
public interface YohoMarsConst {

    // 基础
    String SPLIT_BACKSLASH = " / ";

    String EMPTY_STRING = "";

    /**
     * YES and NO are strings, unlike BOOLEAN_VALUE_YES and BOOLEAN_VALUE_NO further down, which
     * are ints with the same digits; "1".equals(Integer.valueOf(1)) is false, so use the constant
     * whose type matches the data being compared.
     */
    String YES = "1";
    String NO = "0";

    /**
     * Paging starts at 1, not 0; an offset computed as (page - REQUEST_START_PAGE) * REQUEST_LIMIT
     * gives 0 for page 1 and 20 for page 2.
     */
    int REQUEST_START_PAGE = 1;
    int REQUEST_LIMIT = 20;
    String RANDOM_UDID = "random_udid";

    int CODE_200 = 200;

    String SHARED_PREF_FAIL_DOWNLOAD_HL = "shared_pref_fail_download_hl";
    String SHARED_PREF_FAIL_DOWNLOAD_N = "shared_pref_fail_download_n";

    // 优品会H5
    String CONSTANT_YOHO_ULR = "constant_yoho_ulr";

    /**
     * The order-URL constant at the head of the next group holds the same address string as this
     * one, so the two compare equal, yet they are separate constants and editing one leaves the
     * other unchanged.
     */
    String CONSTANT_YOHO_ORDER_URL = "http://m.shop.example/home/orders";
    String SHARE_YOHO_ORDER_URL = "share_yoho_order_url";
    String SHARE_YOHO_UID = "app_yoho_uid";
    String SHARE_YOHO_RANGE = "app_yoho_range";

    // 有赞H5
    String CONSTANT_YOUZAN_ORDER_URL = "http://m.shop.example/home/orders";
    String YOUZAN_TOKEN_KEY = "yozan_token_key";
    String YOUZAN_COOKIE_KEY = "youzan_cookie_key";
    String YOUZAN_COOKIE_VALUE = "youzan_cookie_value";
    String SHARE_APP_SESSION_KEY = "app_session_key";
    String SHARE_WX_FRIEND = "share_youzan_product_to_weixin_friends";
    String SHARE_WX_CIRCLE = "share_youzan_product_to_weixin_friend_circle";
    String SHARE_YOUZAN_STORE_H5 = "share_youzan_store_h5";
    String SHARE_YOUZAN_ORDER_H5 = "share_youzan_order_h5";
    String SHARE_WEIBO = "http://apps.cdn.example/app.apk";
    String SHARE_CODE_INVITE = "user_invite";
    String YOHO_H5_SHOPPING_KEY = "yoho_h5_shopping_key";
    String YOHO_H5_TMP_CART_INFO = "yoho_h5_tmp_cart_info";
    String SHARE_YOUZAN_ORDER_SWITCH = "share_youzan_order_switch";

    /**
     * These values "1" and "2" are the same strings as YES, THIRD_PARTY_TYPES.EMAIL and
     * THIRD_PARTY_TYPES.MOBILE, so a bare "1" does not show which set of constants produced it.
     */
    String PRODUCT_TYPE_YOUZAN = "1";
    String PRODUCT_TYPE_YOHO = "2";


    String YOUZAN_PRODUCT = "youzan_product";


    String LAST_LOCATION_TIME = "last_location_time";

    String SHARED_PREF_KEY_STORE_ANIMATION = "shared_pref_key_store_animation";

    String SHARED_PREF_KEY_SESSION_CODE = "shared_pref_key_session_code";
    String SHARED_PREF_KEY_SHARED_LOGIN_WEIBO = "shared_pref_key_binding_sina";

    String SHARED_PREF_KEY_CURRENT_SERVER = "shared_pref_key_current_server";


    // 上次定位时间
    String LAST_TIME_GETLOCATION = "last_time_getlocation";

    // 定位
    String SHARED_PREF_KEY_OPEN_LOCATION = "shared_pref_key_open_location";
    String SHARED_PREF_KEY_LOCATION_LAT = "shared_pref_key_location_lat";
    String SHARED_PREF_KEY_LOCATION_LON = "shared_pref_key_location_lon";
    /**
     * These two hold exactly the same strings as the latitude and longitude keys just above, so
     * each pair addresses one stored entry: a write through either name overwrites what the other
     * wrote, and a read through either returns the last write.
     */
    String SHARED_PREF_KEY_LOCATION_LAT_BAIDU = "shared_pref_key_location_lat";
    String SHARED_PREF_KEY_LOCATION_LON_BAIDU = "shared_pref_key_location_lon";
    /**
     * Unlike its neighbours this value is a short fragment starting with a slash rather than a
     * full shared_pref_key_ name.
     */
    String SHARED_PREF_KEY_PERMISSION_MSG = "/msg";
    String SHARED_PREF_KEY_LOCATION_CIRY_ID = "shared_pref_key_location_city_id";
    String SHARED_PREF_KEY_LOCATION_CIRY_NAME = "shared_pref_key_location_city_name";

    // 当前城市
    String SHARED_PREF_KEY_CURRENT_CITY_ID = "shared_pref_key_current_city_id";
    String SHARED_PREF_KEY_CURRENT_CITY_NAME = "shared_pref_key_current_city_name";

    // 关注城市
    String SHARED_PREF_KEY_FOLLOW_CITY = "shared_pref_key_follow_city";
    String SHARED_PREF_KEY_MEG_TIME = "shared_pref_key_msg_time";

    //gerui token
    String SHARED_PREF_KEY_GRTUI_TOKEN = "shared_pref_key_getui_token";

    String SHARED_PREF_KEY_LOGINAUTO = "shared_pref_key_loginauto";

    String SHARED_PREF_KEY_REGISTE_BY_INVITE_CODE = "shared_pref_key_regist_by_invite_code";

    // 签到
    String SHARED_PREF_KEY_FIRST_SIGN = "shared_pref_key_first_sign";

    // 是否有草稿箱
    String SHARED_PREF_KEY_HAS_DRAFT = "shared_pref_key_has_draft";
    // 图片滤镜引导
    String SHARED_PREF_KEY_HAVE_SHOW_IMG_GUIDE = "shared_pref_key_have_show_img_guide";
    // 广告图片
    String SHARED_PREF_KEY_AD_IMG_URL = "shared_pref_key_ad_img_url";
    String SHARED_PREF_KEY_DESC = "shared_pref_key_desc";
    // 用户帐号
    String SHARED_PREF_KEY_ACCOUNT = "shared_pref_key_account";
    // 自动登录密码
    String SHARED_PREF_KEY_PWD = "shared_pref_key_pwd";

    String SHARED_PREF_KEY_NIKE_NAME = "shared_pref_key_nike_name";

    String SHARED_PREF_KEY_CONFIG_SHARE = "shared_pref_key_config_share";
    String SHARED_PREF_KEY_CONFIG_RANKING = "shared_pref_key_config_ranking";
    String SHARED_PREF_KEY_CONFIG_SCAN = "shared_pref_key_config_scan";
    String SHARED_PREF_KEY_TEL = "shared_pref_key_tel";
    String SHARED_PREF_KEY_PHONE = "shared_pref_key_phone";
    String SHARED_PREF_KEY_UID = "shared_pref_key_uid";
    String SHARED_PREF_KEY_IDENTIFY = "shared_pref_key_identify";
    String SHARED_PREF_KEY_FIRST_START = "shared_pref_key_first_start";
    String SHARED_PREF_KEY_GUIDE = "shared_pref_key_guide";
    String SHARED_PREF_KEY_NET = "shared_pref_key_net";

    String SHARED_PREF_KEY_INT_STORE_DETAIL = "shared_pref_key_int_store_detail";
    String SHARED_PREF_KEY_INT_ACTIVITIES_NUM_DETAIL = "shared_pref_key_int_activities_num_detail";

    // 主题
    String SHARED_PREF_KEY_THEME = "shared_pref_key_theme";
    String SHARED_PREF_KEY_NIGHT = "shared_pref_key_night";

    // 验证码
    String SHARED_PREF_KEY_IMAGE_VALIDATE = "shared_pref_key_image_validate";

    String SHARED_PREF_KEY_BACKGROUND = "shared_pref_key_background";

    String SHARED_PREF_KEY_LANGUAGE = "shared_pref_key_language";

    String SHARED_PREF_KEY_HAVE_SEND_COMMENT_IGNORE = "shared_pref_key_have_send_comment_ignore";
    String SHARED_PREF_KEY_HAVE_SEND_COMMENT_CANCEL = "shared_pref_key_have_send_comment_cancel";
    String SHARED_PREF_KEY_LAST_SHARE = "shared_pref_key_last_share";
    String SHARED_PREF_KEY_LAST_SHOW_REGISTER = "shared_pref_key_last_show_register";
    String SHARED_PREF_KEY_SHOW_REGISTER_TIME = "shared_pref_key_show_register_time";
    String SHARED_PREF_KEY_COMMENT_ME = "shared_pref_key_comment_me";
    String SHARED_PREF_KEY_COMMENT_MY_ADDRESS = "shared_pref_key_comment_my_address";
    String SHARED_PREF_KEY_COLLECT_MY_ADDRESS = "shared_pref_key_collect_my_address";
    String SHARED_PREF_KEY_COLLECT_MY_LINE = "shared_pref_key_collect_my_line";
    String SHARED_PREF_KEY_FOLLOW_ME = "shared_pref_key_follow_me";
    String SHARED_PREF_KEY_PRAISE_ME = "shared_pref_key_praise_me";
    String SHARED_PREF_KEY_CHECKED_UPDATE = "shared_pref_key_checked_update";
    String SHARED_PREF_KEY_LOGIN_ERROR_COUNT = "shared_pref_key_login_error_count";

    String SHARED_PREF_KEY_HAVE_INVITE_CODE = "shared_pref_key_have_invite_code";
    /**
     * This value ends with an underscore, unlike every other key in this group.
     */
    String SHARED_PREF_KEY_INVITE_CODE = "shared_pref_key_invite_code_";
    String SHARED_PREF_KEY_HEAD_PIC = "shared_pref_key_head_pic";
    String SHARED_PREF_KEY_IS_ACTIVITY_INFO = "shared_pref_key_activity_info";
    String SHARED_PREF_KEY_IS_SYSTEM_INFO = "shared_pref_key_system_info";
    String SHARED_PREF_KEY_IS_HAVE_NEW_MESSAGE = "shared_pref_key_is_have_new_message";
    String SHARED_PREF_KEY_IS_FAV = "shared_pref_key_is_fav";

    String SHARED_PREF_KEY_BINDING_PHONE = "shared_pref_key_binding_phone";
    String SHARED_PREF_KEY_BINDING_WECHAT = "shared_pref_key_binding_wechat";
    String SHARED_PREF_KEY_BINDING_QQ = "shared_pref_key_binding_qq";
    String SHARED_PREF_KEY_BINDING_WEIBO = "shared_pref_key_binding_weibo";

    String SHARED_PREF_KEY_DEVICE_ID = "shared_pref_key_device_id";

    String SHARED_PREF_KEY_HAS_SHOWN_INVITE_REG = "shared_pref_key_has_shown_invite_reg";

    String SHARED_PREF_KEY_LAST_SHOW_INVITE_ACTIVITIES = "shared_pref_key_last_show_invite_activities";

    String SHARED_PREF_KEY_HAS_SHOWN_INVITE_COMMENT = "shared_pref_key_has_shown_invite_comment";
    String SHARED_PREF_KEY_INVITE_ACTIVITIES_TIME = "shared_pref_key_invite_activities_time";

    String SHARED_PREF_KEY_ACTIVITY_INSTRUCTION = "shared_pref_key_activity_instruction";

    // 用户等级相关
    String SHARED_PREF_KEY_MYLEVLE = "shared_pref_key_mylevle";
    String SHARED_PREF_KEY_HAS_QUALIFICATION = "shared_pref_key_has_qualification";
    String SHARED_PREF_KEY_USER_LEVEL = "shared_pref_key_user_level";

    String SHARED_PREF_KEY_ADDRESS = "shared_pref_key_phone_address";

    String SHARED_PREF_KEY_MUSIC = "shared_pref_key_music";

    // 电话和名字以及ID
    String SHARED_PREF_KEY_ADDRESS_PHONE = "shared_pref_key_phone_address_phone";
    String SHARED_PREF_KEY_ADDRESS_NAME = "shared_pref_key_address_name";
    String SHARED_PREF_KEY_STORE_ID = "shared_pref_key_store_id";

    // 商城开关
    String SHARED_PREF_KEY_MARS_INDEX_MALL_SWITCH = "MARS_INDEX_MALL_SWITCH";
    /**
     * Uses hyphens where most keys use underscores, and the mall-switch keys around it are upper
     * case; a lookup must match the exact spelling and case.
     */
    String CONSTANT_TMP_CART_INFO_KEY = "tmp-cart-info";

    // 商城开关
    String SHARED_PREF_KEY_MARS_FIND_MALL_SWITCH = "MARS_FIND_MALL_SWITCH";
    String SHARED_PREF_KEY_MARS_USER_CENTER_ORDER_SWITCH = "MARS_USER_CENTER_ORDER_SWITCH";

    // 默认活动图片
    String SHARED_PREF_KEY_MARS_DEFAULT_ACTIVITY_IMG_URL = "MARS_DEFAULT_ACTIVITY_IMG_URL";


    String QR_RESULT = "qr_result";


    /**
     * The value, partner, differs from the constant's name; anything that compares or stores the
     * text sees only partner.
     */
    String JOINT_FROM = "partner";


    /**
     * Implementing the outer interface brings the name CacheKey into scope, but
     * CACHE_KEY_CITY_LIST itself must still be written as CacheKey.CACHE_KEY_CITY_LIST or
     * imported.
     */
    interface CacheKey {

        String CACHE_KEY_CITY_LIST = "cache_key_city_list";
    }

    /**
     * The three request codes 16, 17 and 18 differ from each other and from
     * REQUEST_CALL_PERMISSION_CODE (1000), so one can be told from another; a new code should
     * avoid these values. The two strings are key names, not codes.
     */
    interface FlagKey {
        int SCAN_REQUEST_CODE = 16;
        int LOGIN_REQUEST_CODE = 17;
        int LOGIN_H5_REQUEST_CODE = 18;
        String WEB_REQUEST_CODE_KEY = "RESULT_CODE";
        String LOGIN_REQUEST_CODE_KEY = "LOGIN_RESULT_KEY";
    }

    /**
     * 分享环节
     */
    interface ShareFrom {
        /**
         * The values run 0 to 3 with no gap, so they also work as indexes into a four-element
         * array; a fifth source would take 4.
         */
        int FROM_STORE = 0;
        int FROM_LINE = 1;
        int FROM_TOPIC = 2;
        int FROM_PIC = 3;
    }

    /**
     * A class nested in an interface is implicitly public and static. Its codes are strings, and
     * the numbers skip 6, 7 and 10, so a code outside the eight listed has no label.
     */
    static class THIRD_PARTY_TYPES {

        /**
         * Email
         */
        public static final String EMAIL = "1";

        /**
         * Mobile
         */
        public static final String MOBILE = "2";

        /**
         * SINA
         */
        public static final String SINA = "3";

        /**
         * QQ
         */
        public static final String QQ = "4";

        /**
         * Alipay
         */
        public static final String ALIPAY = "5";

        /**
         * Facebook
         */
        public static final String FACEBOOK = "8";

        /**
         * Instagram
         */
        public static final String INSTAGRAM = "9";

        /**
         * WECHAT
         */
        public static final String WECHAT = "11";

        /**
         * Puts each constant on the left of equals, so a null argument makes every test false and
         * returns the empty default instead of throwing. Matching is exact and case-sensitive: "2"
         * gives mobile and "1" gives email, while " 2", "02" or "6" match nothing and fall
         * through. The codes are all distinct, so reordering the branches changes no result.
         */
        public static String convert(String type) {
            // Default returned when no branch matches; every branch assigns a literal, so the
            // method never returns null.
            String result = "";
            if (WECHAT.equals(type)) {
                result = "wechat";
            } else if (QQ.equals(type)) {
                result = "qq";
            } else if (MOBILE.equals(type)) {
                result = "mobile";
            } else if (SINA.equals(type)) {
                result = "sina";
            } else if (EMAIL.equals(type)) {
                result = "email";
            } else if (ALIPAY.equals(type)) {
                result = "alipay";
            } else if (FACEBOOK.equals(type)) {
                result = "facebook";
            } else if (INSTAGRAM.equals(type)) {
                result = "instagram";
            }
            return result;
        }
    }

    // 设备未定位
    String DEVICE_CITY_ERROR = "-1";
    // 设备不支持的城市
    String DEVICE_CITY_NONE = "0";
    // 最大商家数量
    int MAX_STORE_COUNT = 99;

    // Main Thread Throttle Milliseconds
    int MAIN_THROTTLE_MILLISECONDS = 100;

    // 地图动画时长与最大缩放级别
    int MAP_DURATION = 300;
    int MAX_MAP_ZOOM = 12;

    int HOME_MAX_STORE = 6;

    int HOME_MAX_BIZ = 3;
    int DISCOVERY_MAX_BIZ = 9;
    /**
     * Evaluates at compile time to 60000 as an int. Multiplying further stays in range up to 60000
     * * 60 * 24 = 86,400,000, but 30 times that is 2,592,000,000, above Integer.MAX_VALUE
     * (2,147,483,647), so such a product wraps negative unless one operand is a long.
     */
    int ONE_MINUTES = 1 * 60 * 1000;
    int MAX_TOPIC_SIZE = 6;

    String DEFAULT_CATE_LEVEL = "";

    int DEFAULT_ERROR_LOCATION = -180;

    /**
     * Evaluates at compile time to 10000.
     */
    int DEFAULT_LOCATION_HIT_TIME = 10 * 1000;

    int MAX_GOODS_SIZE = 4;
    int MAX_CART_SIZE = 4;

    // 请求权限码
    int REQUEST_CALL_PERMISSION_CODE = 1000;

    /**
     * The styles are 0 and 1; any other int matches neither.
     */
    interface IImageShowStyle {
        int SHOW_FILTER = 0;
        int SHOW_FOR_FEEDBACK = 1;
    }

    String PASS_TIME_FOR_ACTIVITIES = "pass_time_for_activities";
    String PASS_TIME_LIST_FOR_ACTIVITIES = "pass_time_list_for_activities";
    String PASS_TIME_RATE_FOR_ACTIVITIES = "pass_time_rate_for_activities";
    String PASS_VALUE_FOR_ACTIVITIES = "pass_value_for_activities";
    String PASS_PAYTYPE_FOR_ACTIVITY = "pass_paytype_for_activity";
    String PASS_PAYNUM_FOR_ACTIVITY = "pass_paynum_for_activity";
    String PASS_PAYUNIT_FOR_ACTIVITY = "pass_payunit_for_activity";

    String MUL_PRICE_FOR_ACTIVITY = "mul_price_for_activity";

    // 登录
    String NLOGIN = "aFP_Nlogin";
    /**
     * These values share the aFP_ prefix with NLOGIN just above and keep the mixed case shown, so
     * string comparisons must match case exactly.
     */
    String NINTERNATIONALVIEW = "aFP_NInternationalView";
    String QLOGINGETVCODE = "aFP_QLoginGetVCode";
    String NFORGETPASSWORDVIEW = "aFP_NForgetPasswordView";
    String QLOGINREGETVCODE = "aFP_QLoginReGetVCode";

    interface TimeConfigType {
        /**
         * The types run 1 to 3 and 0 is not assigned, so an int field left at Java's default of 0
         * matches none of them.
         */
        int TIME_TYPE_ONCE = 1; // 一次性
        int TIME_TYPE_WEEKLY = 2; // 定时模式
        int TIME_TYPE_DEFINE = 3;
    }

    /**
     * Holds only event-name strings. The consumer sees the value, which for several entries
     * differs from the constant's name, so renaming a constant changes nothing recorded, while
     * editing a value changes the name that gets recorded.
     */
    interface IMaiDianEventName {
        String MRS_MAIN_TAB = "MAIN_TAB";
        String MRS_HOME_FLR = "MRS_HOME_FLR";
        String HOME_FLR_NEAR_STORE = "HOME_FLR_NEAR_STORE";

        String VIEW_STORE_DETAIL = "VIEW_STORE_DETAIL";
        String ENTER_STORE_FROM_TRADINGAREA = "ENTER_STORE_FROM_TRADINGAREA";
        String HOME_FLR_UGC = "HOME_FLR_UGC";
        String HOME_FLR_SHUFFLE_STORE = "HOME_FLR_SHUFFLE_STORE";
        String ENTER_PICTURE_DETAIL_FROM_STORE = "ENTER_PICTURE_DETAIL_FROM_STORE";
        String PICTURE_DETAIL_VIEW = "PICTURE_DETAIL_VIEW";
        String VIEW_TRADINGAREA_PLACE = "VIEW_TRADINGAREA_PLACE";
        // 商家列表筛选

        String TRADINGAREA_PLACE_FILTER_SUC = "TRADINGAREA_PLACE_FILTER_SUC";
        String VIEW_TRADINGAREA_DETAIL = "VIEW_TRADINGAREA_DETAIL";
        /**
         * The six tab constants number the tabs 1 to 6 in their values, in the order home,
         * discovery, follow, message, personal, activity, so the value carries no tab name.
         */
        String MAIN_TAB_HOME = "MAIN_TAB_1";
        String MAIN_TAB_DISCOVERY = "MAIN_TAB_2";
        String MAIN_TAB_FOLLOW = "MAIN_TAB_3";
        String MAIN_TAB_MESSAGE = "MAIN_TAB_4";
        String MAIN_TAB_PERSONAL = "MAIN_TAB_5";
        String MAIN_TAB_ACTIVITY = "MAIN_TAB_6";
        String MRS_RANK_ENTRY = "MRS_RANK_ENTRY";
        String MRS_RANK_SWITCH = "MRS_RANK_SWITCH";
        String MRS_MINE_LEVEL = "MRS_MINE_LEVEL";
        String MRS_CITY_ENTRY = "MRS_CITY_ENTRY";
        String MRS_CITY_LOCATED = "MRS_CITY_LOCATED";
        String MRS_CITY_SELECT = "MRS_CITY_SELECT";
        String MRS_SEARCH_ENTRY = "MRS_SEARCH_ENTRY";
        String MRS_STORE_DETAIL = "MRS_STORE_DETAIL";
        String MRS_TOPIC_DETAIL = "MRS_TOPIC_DETAIL";
        String MRS_PERSON_ACTION = "MRS_PERSON_ACTION";
        String MRS_FLW_FLR = "MRS_FLW_FLR";
        String MRS_FLW_ACTION = "MRS_FLW_ACTION";
        String MRS_FLW_ACTION_ACTIVITY = "MRS_FLW_ACTION_ACTIVITY";
        String MRS_PERSON_TBL = "MRS_PERSON_TBL";
        String MRS_PUSH_MESSAGE_CLICK = "MRS_PUSH_MESSAGE_CLICK";
        String MRS_MESSAGE_REDIRECT = "MRS_MESSAGE_REDIRECT";
        String MRS_TA_SORT_SUC = "MRS_TA_SORT_SUC";
        String MRS_TA_FILTER_SUC = "MRS_TA_FILTER_SUC";
        String MRS_STORE_DETAIL_ACTION = "MRS_STORE_DETAIL_ACTION";
        // 商家自定义入驻
        String STORE_CUSTOM_CREATE = "STORE_CUSTOM_CREATE";
        String MRS_POINTS_ENTRY = "MRS_POINTS_ENTRY";
        String MRS_CONVERT_TO_GOODS = "MRS_CONVERT_TO_GOODS";
        String MRS_STORE_CHECK_OUT = "MRS_STORE_CHECK_OUT";
        String MRS_ROUTE_DETAIL = "MRS_ROUTE_DETAIL";
        String MRS_CONTENT_SHARE = "MRS_CONTENT_SHARE";
        String MRS_PUB_BTN = "MRS_PUB_BTN";
        String MRS_POST_CM = "MRS_POST_CM";
        String MRS_POST_ROUTE = "MRS_POST_ROUTE";
        String MRS_CM_DETAIL_ENTRY = "MRS_CM_DETAIL_ENTRY";
        String MRS_CONTENT_SHARE_SELECT = "MRS_CONTENT_SHARE_SELECT";
        String MRS_CONTENT_SHARE_SUCCESS = "MRS_CONTENT_SHARE_SUCCESS";
        String MRS_POST_CM_PROGRESS = "MRS_POST_CM_PROGRESS";
        String MRS_POST_ROUTE_PROGRESS = "MRS_POST_ROUTE_PROGRESS";
        String MRS_DSCV_FLR_TRADINGAREA_ALL = "MRS_DSCV_FLR_TRADINGAREA_ALL";
        String MRS_REGISTNOW_CLICK = "MRS_REGISTNOW_CLICK";
        String MRS_REGIST_SUCCESS = "MRS_REGIST_SUCCESS";
        String MRS_REGISTVIEW_POPUP = "MRS_REGISTVIEW_POPUP";
        String MRS_USER_LOCATION = "MRS_USER_LOCATION";
        String MRS_DSCV_DRAG_TRADINGAREA = "MRS_DSCV_DRAG_TRADINGAREA";
        String MRS_DSCV_DRAG_TOPIC = "MRS_DSCV_DRAG_TOPIC";
        String MRS_ACTIVITY_DETAIL = "MRS_ACTIVITY_DETAIL";
        String MRS_DSCV_FLR_ACTIVITY_MORE = "MRS_DSCV_FLR_ACTIVITY_MORE";
        String MRS_SEARCH_RECOMMEND = "MRS_SEARCH_RECOMMEND";
        String MRS_FIRST_LAUNCH_APP = "MRS_FIRST_LAUNCH_APP";

        String MRS_RECOMMEND_STORE_ENTRY = "MRS_RECOMMEND_STORE_ENTRY";

        String MRS_LIKE = "MRS_LIKE";

        // 邀请好友
        String INVITE_FRIENDS = "INVITE_FRIENDS";
        String INVITE_FRIENDS_GO = "INVITE_FRIENDS_GO";
        String INVITE_FRIENDS_SHARE = "INVITE_FRIENDS_SHARE";
        String INVITE_FRIENDS_CLICK = "INVITE_FRIENDS_CLICK";
        String INVITE_FRIENDS_SHARE_TO_WECHAT = "INVITE_FRIENDS_SHARE_TO_WECHAT";
        String INVITE_FRIENDS_SHARE_TO_MOMENT = "INVITE_FRIENDS_SHARE_TO_MOMENT";
        String INVITE_FRIENDS_STATE = "INVITE_FRIENDS_STATE";
        String INVITE_FRIENDS_MORE = "INVITE_FRIENDS_MORE";

        String INVITE_FRIENDS_BANNER_CLICK = "INVITE_FRIENDS_BANNER_CLICK";
        String INVITE_FRIENDS_BANNER_CANCEL = "INVITE_FRIENDS_BANNER_CANCEL";
        String INVITE_FRIENDS_REGISTE_NOW = "INVITE_FRIENDS_REGISTE_NOW";
        String INVITE_FRIENDS_REGISTE_IGNORE = "INVITE_FRIENDS_REGISTE_IGNORE";
        String INVITE_FRIENDS_COMMENT_NOW = "INVITE_FRIENDS_COMMENT_NOW";
        String INVITE_FRIENDS_COMMENT_IGNORE = "INVITE_FRIENDS_COMMENT_IGNORE";

        String MRS_MAP_NAVIGATE_OPEN = "MRS_MAP_NAVIGATE_OPEN";

        /**
         * Value and name differ in word order: MRS_ACTIVITY_SUBMIT sends MRS_SUBMIT_ACTIVITY, and
         * the next constant sends the shortened MRS_SUB_ACTI_SUCCESS.
         */
        String MRS_ACTIVITY_SUBMIT = "MRS_SUBMIT_ACTIVITY";
        String MRS_ACTIVITY_SUBMIT_SUC = "MRS_SUB_ACTI_SUCCESS";
        String MRS_ACTIVITY_TIME_FILTER_SUC = "MRS_ACTIVITY_TIME_FILTER_SUC";
        String MRS_ACTIVITY_CATE_SWITCH = "MRS_ACTIVITY_CATE_SWITCH";
        String MRS_RECOMMEND_STORE_SUC = "MRS_RECOMMEND_STORE_SUC";
        String MRS_SHOW_CONTENT_SHARE_ACTIVITY = "MRS_SHOW_CONTENT_SHARE_ACTIVITY";

    }

    /**
     * The values are 1 and 2 with 0 unassigned, so an int left at its default of 0 matches
     * neither.
     */
    interface ToStoreType {
        // biz内容跳转store
        int BIZ_TO_STORE = 1;
        // 首页跳转store
        int HOME_TO_STORE = 2;
    }

    /**
     * 提交方式
     */
    static interface SubmitType {

        /**
         * Submit By PC
         */
        public static final String SUBMIT_TYPE_PC = "1";

        /**
         * Submit By APP
         */
        public static final String SUBMIT_TYPE_APP = "2";

        /**
         * Submit By ADMIN
         */
        public static final String SUBMIT_TYPE_ADMIN = "3";
    }

    /**
     * Int versions of YES and NO from the top of the interface; compare ints with these and
     * strings with those.
     */
    int BOOLEAN_VALUE_NO = 0;
    int BOOLEAN_VALUE_YES = 1;

    /**
     * Each threshold fixes only a number. Whether a count of exactly 2 here, or 5 below, passes
     * depends on whether the comparing code uses > or >=.
     */
    int THRESHOLD_SHOW_REGISTER_TIME = 2;

    int THRESHOLD_STORE_NUM = 5;

    /**
     * Each value is "0" or "1", and LOGIN_ACTION_ISSKIP_0 equals LOGIN_ACTION_0 as a string, as do
     * the two ending in 1, so comparing the text cannot show which constant of a pair produced it.
     */
    String LOGIN_ACTION_ISSKIP_0 = "0";
    String LOGIN_ACTION_ISSKIP_1 = "1";
    String LOGIN_ACTION_0 = "0";
    String LOGIN_ACTION_1 = "1";

    /**
     * Mixed-case value; String.equals comparisons against it must match the case exactly.
     */
    String WEBVIEW_FROMTYPE_AD = "fromAdvert";//点击广告

    /**
     * Holds a simple class name as plain text rather than a class reference, so renaming or moving
     * a class of that name is not tracked by the compiler and this string would then name nothing.
     */
    String CLASS_NAME_YOUZAN = "YouZanProductSortOrderEnum";
}
