/*
 * Holds the server endpoint addresses as string constants, with no methods and no state beyond
 * them. Most values are relative paths of the form version/module/controller/action, with no
 * scheme and no leading slash, so each becomes a full address only once joined to a base address.
 * A second group uses a RestClass/method form with no version segment. A few values are complete
 * http or https addresses that stand on their own. The private prefixes at the end repeat the
 * leading segments of the relative paths.
 */
package com.telvorix.mars.data.net;

/**
 * Description : 接口地址常量
 */

public class ApiConstants {
    /**
     * Relative path: it has no host of its own and is joined to a base address before use, so it
     * must keep its lack of a leading slash to sit under that base.
     */
    public static final String GET_BANNER = "v2/system/common/getBanner";//获取banner图
    public static final String USER_MOBILE_CODE = "v1/user/tools/getmobilecode";//用户中心获取验证码
    public static final String USER_VALID_MODEL_CODE = "v1/user/tools/validmobilecode";//用户中心验证验证码
    public static final String USER_REGISTER = "v1/user/user/reg";//注册
    /**
     * Sits under v2 while the login and registration paths around it use v1, so the version is
     * fixed per constant, not per section; changing one segment points the call at a different
     * server route.
     */
    public static final String USER_BIND_AFTER_LOGIN = "v2/user/account/bind";
    public static final String USER_CHECK_BIND_PHONE = "v2/user/account/checkBindMobile";
    /**
     * The name speaks of account binding, but the value lives under v2/system/common, not under
     * the user module; group and search by value.
     */
    public static final String ACCOUNT_BINDING = "v2/system/common/getAuthList";
    public static final String USER_LOGIN_INFO = "v1/user/user/login";//登录
    public static final String USER_FIND_PWD = "v1/user/user/findpwd";//找回密码
    public static final String USER_LOGIN_AUTO = "v1/user/user/loginBySession";//免登录
    public static final String USER_JOINT_LOGIN_NEW = "v1/user/partner/loginnew";//三方登录
    public static final String USER_FACADE_LOGIN = "v2/user/account/facadelogin";//（本地数据对应的平台） 本地登录
    public static final String USER_SEND_SMS_FOR_BIND = "v2/user/account/sendSmsForBind";
    public static final String USER_CHECK_ACCOUNT = "v2/user/account/checkAccount";//检查账号类型
    public static final String USER_UPADTE_PWD = "v1/user/user/updatepwd";//修改密码
    /**
     * This and the next constant are complete https addresses, so unlike the relative paths they
     * are not resolved against the base address and stay unchanged if that base changes.
     */
    public static final String WX_OAUTH_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";//微信oauth
    public static final String WX_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";//微信获取用户信息
    public static final String USER_INFO_DETAIL = "v1/user/user/info";//用户详情
    public static final String UPDATE_USER_INFO = "v1/user/user/update";//更新用户信息
    public static final String USER_CHECK_PERMISSION = "v1/user/user/permission";//检查权限
    /**
     * Listing endpoints here use the plural "comments" segment, while actions on a single comment
     * use "comment", as in COMMENT_CREATE and COMMENT_DELETE.
     */
    public static final String COMMENT_LIST = "v2/comment/comments/commentlist";//点评列表
    public static final String COMMENT_CREATE = "v1/comment/comment/create";//创建评论
    public static final String COMMENT_DELETE = "v1/comment/comment/delete";//删除评论
    public static final String COMMENT_CHANGE_TYPE = "v1/comment/comment/changetype";//发布与未发布状态切换
    /**
     * The like action is under v2 while create, delete and changetype next to it are v1.
     */
    public static final String COMMENT_FAV = "v2/comment/comment/commentfav";//给一个评论点赞
    //与用户相关
    public static final String SEND_PUSH_FEEDBACK = "TblMessagePushRest/sendPushFeedback";
    /**
     * RestClass/method form with no version segment. The _JAVA suffix marks many such paths but
     * not all; SEND_PUSH_FEEDBACK just above has the same form without the suffix.
     */
    public static final String CHECK_INVITE_CODE_JAVA = "TblUserInviteRest/checkInviteCode";
    public static final String GET_INVITE_CODE_JAVA = "TblUserInviteRest/getInviteCodeByUid";
    public static final String GET_USER_INVITE_JAVA = "TblUserInviteRest/getUserInviteByUid";
    //与积分相关
    public static final String POINT_DETAIL = "v2/point/point/pointlist";
    //系统相关
    public static final String SYSTEM_AD_LIST = "v2/system/ads/adslist";

    public static final String PHONEOPERATOR = "v2/system/common/phoneoperator";

    public static final String GET_STORE_ICON = "v2/system/common/getIcon";

    public static final String COND_GET_LIST = "v1/system/condition/condlist2";
    /**
     * 城市相关
     */
    public static final String GET_CITY_OPENED_JAVA = "TblServiceCity/getServiceCityOpened";

    public static final String CITY_GEOCODER_LIST = "v2/system/map/geocoderlist";

    public static final String SYSTEM_GET_CITY = "v2/system/map/getCityByLocation";

    /**
     * A full http address on its own host, so it is not affected by the base address that the
     * relative paths depend on.
     */
    public static final String DEVICES_STARTISTICS_URL = "http://stats.example/union/ActivateUnionRest/activateUnion";

    public static final String TIMER_PUSH_LOCATION = "v2/message/Message/pushMessageByUserLocation";
    /**
     * 积分
     */
    //积分列表
    public static final String POINT_INDEX = "v2/point/point/index";
    //总积分
    public static final String POINT_GET_POINT = "v2/point/point/getuserpoint";
    //积分详情
    public static final String POINT_GOODS_DETAIL = "v2/point/good/info";
    //积分兑换
    public static final String MARS_POINTS_EXCHANGE = "v2/point/point/exchange";
    //积分明细
    public static final String POINT_EXPLAIN = "v2/point/point/pointexplain";
    /**
     * 门店（店铺）
     */
    //用户本地数据
    public static final String SYSTEM_MAP_CODER = "v2/system/map/geocoder";
    //关键字搜索
    public static final String SYSTEM_SEARCH_KEYMATCH = "v2/system/search/keymatch";
    //关键字索引
    public static final String SYSTEM_SEARCH_INDEX = "v2/system/search/index";
    //系统搜索推荐
    public static final String SYSTEM_SEARCH_COMMEND = "v2/system/search/getrecommendlist";
    /**
     * The name mentions a store, but the path is in the system search module next to the keyword
     * constants, not in the store module.
     */
    public static final String GET_KEY_STORE = "v2/system/search/searchforpc";
    //获取附近打卡门店
    public static final String STORE_RECOMMEND_STORE = "v2/store/store/recommendStore";
    //点评搜索
    public static final String STORE_SEARCH_COMMENT = "v2/store/store/searchForComment";
    //根据条件检索门店列表
    public static final String STORE_GET_LIST = "v2/store/store/getlistforiwatch";
    //检索门店信息
    public static final String STORE_INFO = "v1/store/store/info";


    public static final String COMMENT_GET_STORE = "v2/comment/comment/getcommentstorebyuid";
    /**
     * 我的消息
     */
    public static final String CHECK_NEW_NESSAGE_INFO = "v2/message/message/checknew";

    public static final String GET_MESSAGE = "v2/message/message/messagelist";
    /**
     * 门店（品牌商家）
     */
    public static final String STORE_SIGN = "v2/store/store/signstore";
    //城市投票
    public static final String SYSTEM_CITY_VOTE = "v1/system/area/cityvote";
    //门店签约列表
    public static final String STORE_SIGN_LIST = "v2/store/store/signstorelist";
    //查看该用户评论是否获得过城市之宣
    public static final String COMMENT_CITY_REWARD = "v2/comment/comment/cityrewardtip";
    //自定义创建门店
    public static final String CUSTOM_CREATE_SHOP = "v2/store/store/customcreate";

    /**
     * 取票达人
     */
    public static final String GET_RANK_ALL = "v2/user/LeaderBoard/rankBoard";

    /**
     * Keeps the mixed-case "LeaderBoard" segment as written; lowercasing it would give a different
     * path string from GET_RANK_ALL's.
     */
    public static final String GET_RANK_WEEK = "v2/user/LeaderBoard/weekRankBoard";

    /**
     * The only path here under the v1/growth module, which matches the V1_GROWTH prefix below.
     */
    public static final String GET_USER_LEVEL = "v1/growth/growth/getInfo";
    //提交门店报错
    public static final String STORE_ERROR_REPORT = "v2/store/store/storefeedback";

    /**
     * 达人门店
     */
    public static final String COMMENT_PERSONAL_COMMENT = "v2/comment/comment/getcommentbyuid";

    /**
     * Another RestClass/method path without the _JAVA suffix.
     */
    public static final String GET_VERIFIEDGRAPHIC = "VerifiedGraphicRest/getVerifiedGraphic";
    /*
     *扫码登录
     */
    public static final String APP_LOGIN_JAVA = "AppLoginRest/qrcodeAppLoginPC";


    /**
     * Plural "comments" segment, like COMMENT_LIST, even though its neighbours use the singular
     * "comment".
     */
    public static final String GET_COMMENT_APPROVE_LIST = "v2/comment/comments/getfavuser";

    public static final String GET_COMMENT_INFO = "v2/comment/comment/info";

    public static final String SYSTEM_COUNTRY_LIST = "v1/system/area/mobilepre";

    public static final String VERIFICATION_CODE_LOGIN = "v1/user/user/verificationcodelogin";

    public static final String USER_GET_SETTING = "v1/user/setting/info";

    public static final String USER_UPDATE_SETTING = "v1/user/setting/update";

    /**
     * This and USER_FOLLOW_LIST differ only in "follower" versus "follow" at the end; the same
     * pairing appears in STORE_FANS.
     */
    public static final String USER_FANS_LIST = "v1/user/users/follower";

    public static final String USER_FOLLOW_LIST = "v1/user/users/follow";

    public static final String SYSTEM_CITY_CURRENCYMAP = "v1/system/common/getcitycurrencymaplist";

    /**
     * These four constants start with POINT, yet every value goes to the user-invite Rest class,
     * the same class as the invite-code constants above.
     */
    public static final String POINT_SET_IGNORE_PUBLICCMT_BANNER = "TblUserInviteRest/ignorePublishCmtBanner";

    public static final String POINT_SET_GET_QUALIFICATION = "TblUserInviteRest/getQualification";

    public static final String POINT_SET_GET_THRESHOLD = "TblUserInviteRest/getThreshold";

    public static final String POINT_GET_SHOW_PUBLICCMT_BANNER = "TblUserInviteRest/showPublishCmtBanner";

    public static final String TOPIC_LIST = "v1/topic/topics/topiclist";

    /**
     * The collection constants map to a "follow" action under a plural segment; LINE_COLLECTION,
     * STORE_ADDRESS_COLLECTION and BIZAREAS_COLLECTION follow the same shape in their own modules.
     */
    public static final String TOPIC_SPECIAL_COLLECTION = "v1/topic/topics/follow";

    public static final String TOPIC_SPECIAL_DETAIL = "v1/topic/topic/info";

    /**
     * Line paths split as with comments: plural "lines" for list, follow and publish, singular
     * "line" for create, update, delete and info.
     */
    public static final String LINE_LIST = "v1/line/lines/linelist";

    public static final String LINE_DELETE = "v1/line/line/delete";

    public static final String LINE_CREATE = "v1/line/line/create";

    public static final String LINE_UPDATE = "v1/line/line/update";

    public static final String LINE_COLLECTION = "v1/line/lines/follow";

    public static final String LINE_DETAIL = "v1/line/line/info";

    public static final String LINES_PUBLISHED = "v1/line/lines/publish";

    public static final String SUB_COMMENT_CREATE = "v1/comment/subcomment/create";

    public static final String SUB_COMMENT_DELETE = "v1/comment/subcomment/delete";

    /**
     * The action segment is camelCase ("subcommentList"), unlike the all-lowercase "create" and
     * "delete" of the two sub-comment paths above it.
     */
    public static final String SUB_COMMENT_LIST = "v1/comment/subcomments/subcommentList";

    public static final String SYSTEM_PIC_UPLOAD = "v1/system/pic/upload";

    public static final String SYSTEM_CREATE_REPORT = "v1/system/report/create";

    public static final String SYSTEM_FEED_BACK = "v1/system/feedback/create";

    /**
     * 品牌店铺
     */
    public static final String STORE_LIST = "v1/store/stores/storelist";
    /**
     * Search and fans share the plural "stores" segment with STORE_LIST, while STORE_CATEGORY_LIST
     * below uses the singular "store".
     */
    public static final String STORE_SEARCH = "v1/store/stores/search";
    public static final String STORE_FANS = "v1/store/stores/follower";
    //地址收藏
    public static final String STORE_ADDRESS_COLLECTION = "v1/store/stores/follow";
    //商家情报
    public static final String STORE_INTELLIGENCE_LIST = "v1/store/spread/spreadlist";
    //删除商家情报
    public static final String STORE_DELETE_INTELLIGENCE = "v1/store/spread/delete";
    //商家品类列表
    public static final String STORE_CATEGORY_LIST = "v1/store/store/category";
    //门店报错
    public static final String STORE_ERROR_REPORT_JAVA = "TblStoreReportRest/saveStoreReport";

    /**
     * 城市选择
     */
    public static final String SYSTEM_CITY_LIST = "v1/system/area/cityList";

    /**
     * Following people or items uses a module of its own, v1/follow, distinct from the per-module
     * "follow" actions used for collections.
     */
    public static final String FOLLOW_CREATE = "v1/follow/follow/create";
    public static final String FOLLOW_DELETE = "v1/follow/follow/delete";
    /**
     * Grouped with the follow constants, but the value is in the v1/city module, not v1/follow.
     */
    public static final String FOLLOW_GET_CITY = "v1/city/city/getallcitys";
    public static final String FOLLOW_CONTENT_LIST = "v1/follow/content/data";

    /**
     * 商圈
     */
    public static final String BIZ_LIST = "v1/bizarea/bizareas/bizlist";
    /**
     * Collection and index share the plural "bizareas" segment; only the detail path uses the
     * singular "bizarea".
     */
    public static final String BIZAREAS_COLLECTION = "v1/bizarea/bizareas/follow";
    public static final String BIZ_INDEX = "v1/bizarea/bizareas/index";
    public static final String GET_BIZ_DETAIL = "v1/bizarea/bizarea/info";
    /**
     * 商品
     */
    public static final String GET_RES_LIST = "TelvoRixApiRest/getResHolder";
    /**
     * This and the next constants share one Rest class, so a rename of that class on the server
     * would touch all of them together.
     */
    public static final String GET_GOOD_LIST = "TelvoRixApiRest/getGoodsList";

    //获取 session 和用户信息
    public static final String GET_YOHO_PROFILE = "TelvoRixApiRest/getTelvoRixProfile";

    public static final String GET_YOHO_SESSION = "TelvoRixApiRest/getTelvoRixSession";
    //获取有赞token
    public static final String GET_YOUZAN_TOKEN = "YouZanRest/getLoginAccessToken";
    //获取有赞商品数量
    public static final String GET_YOUZAN_CITY_PRODUCTS = "YouZanRest/getCityProductsNum";
    //获取有赞商品信息
    public static final String GET_YOUZAN_PRODUCTS = "YouZanRest/getProducts";
    //获取有赞商品详情
    public static final String GET_YOUZAN_PRODUCTS_DETAIL = "YouZanRest/getProductInfo";

    /**
     * 一元抽奖 java
     */
    public static final String GOOD_ORDER_USER_LIST_JAVA = "TblPointsOrderRest/getGoodOrderUserList";

    /**
     * 美酒
     */
    public static final String GET_ACTIVITIES_CLASSIFY_JAVA = "TblTagRest/activityClassify";

    /**
     * Same Rest class as GET_ACTIVITIES_CLASSIFY_JAVA, with a different method name.
     */
    public static final String EFFECTIVE_CITY_JAVA = "TblTagRest/activityClassByCity";

    public static final String SAVE_PREV_ACTIVITY_JAVA = "TblActivityPrevRest/savePrevActivity";

    public static final String GET_FOLLEW_ACTIVITY_USER_JAVA = "TblAttentionActivityRest/getFollowActivityUser";

    public static final String ACTIVITY_COLLECTION_JAVA = "TblAttentionActivityRest/collectActivity";

    public static final String CANCEL_ACTIVITY_COLLECTION_JAVA = "TblAttentionActivityRest/cancelCollectActivity";

    public static final String GET_ACTIVITY_COLLECTION_JAVA = "TblAttentionActivityRest/activityCollectList";

    public static final String GET_ACTIVITY_NOT_CHECK_DETAIL_JAVA = "TblActivityPrevRest/activityPrevDetail";

    public static final String GET_ACTIVITY_LIST_JAVA = "TblActivityPrevRest/getActivityProdList";

    public static final String GET_ACTIVITY_DETAIL_JAVA = "TblActivityPrevRest/activityProdDetail";

    /**
     * Uses the same Rest class as the _JAVA activity constants around it but lacks the suffix, so
     * the name alone does not show the path style.
     */
    public static final String GET_ACTIVITY_MARQUEE = "TblActivityPrevRest/getShuffling";

    public static final String DELETE_ACTIVITY_JAVA = "TblActivityPrevRest/deleteActivity";

    public static final String MY_ACTIVITY_JAVA = "TblActivityPrevRest/getActivityPrevList";


    /**
     * 分享
     */
    public static final String GET_SHARE_SETTINGS_JAVA = "TblShareSettingRest/getShareSettings";

    /**
     * Differs from GET_SHARE_SETTINGS_JAVA by one letter in both the name and the method, so the
     * two are easy to swap by mistake.
     */
    public static final String GET_SHARE_SETTING_JAVA = "TblShareSettingRest/getShareSetting";

    /**
     * 全局
     */
    public static final String GET_SELECT_REST = "SelectRest/getEnumForSelect";

    /**
     * A versioned path, distinct from GET_SYSTEM_CONFIG_JAVA two lines below, which uses the Rest
     * form and a different method.
     */
    public static final String GET_SYSTEM_CONFIG = "v2/system/config/configlist";//系统配置
    public static final String GET_UPDATE_INFO = "v2/system/config/getUpdateInfo";//检查更新
    public static final String GET_SYSTEM_CONFIG_JAVA = "TblSystemSettingRest/getAppStartupSwitch";//新版系统配置
    public static final String SET_GETUI_INFO = "v2/user/user/device";//保存个推信息

    // 热更新线上地址
    public static final String GET_HOTFIX_CONFIG = "http://config.example/hf/v2";

    /**
     * 接口版本路径前缀
     */
    private static final String V1 = "v1/";
    /**
     * Each prefix ends in a slash so that an action can be appended directly; for example, V2
     * followed by "system/common/getBanner" gives the same text as GET_BANNER.
     */
    private static final String V2 = "v2/";
    /**
     * V1_USER followed by "user/login" gives the same text as USER_LOGIN_INFO; the module prefixes
     * below build on the version prefixes in the same way.
     */
    private static final String V1_USER = "v1/user/";
    private static final String V2_USER = "v2/user/";
    private static final String V1_COMMENT = "v1/comment/";
    private static final String V2_COMMENT = "v2/comment/";
    private static final String V1_TOPIC = "v1/topic/";
    private static final String V1_LINE = "v1/line/";
    private static final String V1_STORE = "v1/store/";
    private static final String V1_SYSTEM = "v1/system/";
    private static final String V1_BIZAREA = "v1/bizarea/";
    private static final String V1_CITY = "v1/city/";
    private static final String V1_FOLLOW = "v1/follow/";
    private static final String V2_POINT = "v2/point/";
    private static final String V2_MESSAGE = "v2/message/";
    private static final String V2_STORE = "v2/store/";
    private static final String V2_SYSTEM = "v2/system/";
    /**
     * V1_GROWTH is the leading part of GET_USER_LEVEL, the only constant in this class in the
     * growth module.
     */
    private static final String V1_GROWTH = "v1/growth/";
}
