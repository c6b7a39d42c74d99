package com.prirator.livevideo.platform;

import com.prirator.livevideo.model.User;

/**
 * The user the live module acts as. The host app sets it when its own user logs in and clears it
 * with null on logout; until then chat commands go out as a visitor.
 */
public class ConfigManager {

    private static User sUser;

    public static User getUser() {
        return sUser;
    }

    public static void setUser(User user) {
        sUser = user;
    }

    public static boolean isLogined() {
        return sUser != null;
    }
}
