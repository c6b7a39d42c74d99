// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.LoginPlugin: takes shop login pages
// and asks the app's auth handler for a signed-in user (event "getUserInfo" with need_login).
package com.youzan.sdk.hybrid.internal;

import android.view.ViewGroup;

import java.util.regex.Pattern;

public class LoginPlugin extends BrowserPagePattern {

    private static final Pattern[] PATTERNS = {Pattern.compile("/v2/buyer/(login|auth)\\b")};

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }

    @Override
    public PageClient open(HybridContracts.PageRouteListener dispatcher, ViewGroup container, String url) {
        PageClient client = super.open(dispatcher, container, url);
        JsEventBus.instance.fireEvent("getUserInfo", "{\"need_login\":true}");
        return client;
    }
}
