/*
 * Keeps the signed-in user in one static field shared across the process; login state, uid and
 * session code are all read from it, with empty strings when no user is set.
 */
package com.telvorix.mars;

import com.telvorix.mars.data.model.comment.UserInfoEntity;

public class ConfigManager {

    private static UserInfoEntity mUser;

    public static String mGetuiClientId;

    public static String getUserId() {
        return null;
    }

    public static UserInfoEntity getUser() {
        return mUser;
    }

    public static void setUser(UserInfoEntity userInfo) {
        mUser = userInfo;
    }

    public static boolean isLogined() {
        return null != mUser;
    }

    public static String getUid() {
        return (null != mUser) ? mUser.getUid() : "";
    }

    public static String getSessionCode() {
        return (null != mUser) ? mUser.getSessionCode() : "";
    }
}
