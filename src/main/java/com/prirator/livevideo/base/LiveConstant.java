/*
 * Groups the module's shared constants: host app type codes, live status codes and the string keys
 * of event-bus events.
 */
package com.prirator.livevideo.base;

public class LiveConstant {
    public static class AppType {
        /**
         * Chosen by LiveModule.initialize from the host package name; 0 means no match.
         */
        public static final int YOHO_BUY = 1;
        public static final int YOHO_MARS = 2;
        public static final int YOHO_NOW = 3;
    }

    public static class LiveStatus {
        /**
         * Stages of a live broadcast, from not started through live to ended.
         */
        public final static int LIVE_NOT_START = 0;
        public final static int LIVE_LIVING = 1;
        public final static int LIVE_END = 2;
    }

    public static class EventBusKey {

        public final static String LIVE_LOGINED = "live_login";
        public final static String LIVE_LOGIN_SUCCESS = "live_login_success";
        public final static String LIVE_NEED_LOGIN = "live_need_login";
        public final static String LIVE_SET_USER = "live_set_user";
        public final static String LIVE_LOGIN_OUT = "live_logout";
    }
}
