package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanException;
import com.youzan.sdk.loader.http.Query;
import com.youzan.sdk.loader.http.interfaces.HttpInterceptor;

/**
 * Intercept response and check whether token was outdated.
 *
 */
public class LoginTokenInterceptor implements HttpInterceptor {

    private final boolean needLogin;

    public LoginTokenInterceptor() {
        this.needLogin = false;
    }

    public LoginTokenInterceptor(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Returns true only for an inactive-token error whose getUserInfo event reached an attached
     * dispatcher. A queued event, or any other outcome, gives false.
     */
    @Override
    public boolean intercept(String response) {
        try {
            Query.onResponseCheck(response);
        } catch (YouzanException e) {
            // outdated if token was inactive.
            if (Utils.isTokenInactive(e.getCode())) {
                // With needLogin the event carries need_login true; otherwise its data is null.
                return JsEventBus.instance.fireEvent("getUserInfo",
                        needLogin ? "{\"need_login\":true}" : null);
            }
        } catch (Exception e) {
            // other exceptions are not token related, so no event is fired.
        }

        return false;
    }
}
