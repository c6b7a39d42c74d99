// Stand-in for the Youzan SDK's com.youzan.sdk.event.AbsAuthEvent: the shop page asks the app for
// the signed-in user (event "getUserInfo", data {"need_login":true|false}).
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAuthEvent extends Event {

    public static final String NAME = "getUserInfo";

    @Override
    public final String subscribe() {
        return NAME;
    }

    @Override
    public final void call(View view, String data) {
        boolean needLogin = false;
        if (data != null) {
            try {
                needLogin = new JSONObject(data).optBoolean("need_login", false);
            } catch (JSONException ignored) {
                // data that is not an object asks for no login
            }
        }
        call(view, needLogin);
    }

    /**
     * @param needLogin true when the page cannot go on without a signed-in user.
     */
    public abstract void call(View view, boolean needLogin);
}
