// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.CookiePlugin: takes the pages that
// read the shop session (cart, trade) and writes the synced session cookie for them first.
package com.youzan.sdk.hybrid.internal;

import android.view.ViewGroup;

import com.youzan.sdk.Utils;

import java.util.regex.Pattern;

public class CookiePlugin extends BrowserPagePattern {

    private static final Pattern[] PATTERNS = {
            Pattern.compile("/v2/(cart)\\b"),
            Pattern.compile("/v2/(trade)\\b"),
    };

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }

    @Override
    public PageClient open(HybridContracts.PageRouteListener dispatcher, ViewGroup container, String url) {
        Utils.applyStoredCookie(container.getContext(), url);
        return super.open(dispatcher, container, url);
    }
}
