// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.PagePlugin: takes showcase pages
// (shop home and feature pages) and shows them as web pages.
package com.youzan.sdk.hybrid.internal;

import java.util.regex.Pattern;

public class PagePlugin extends BrowserPagePattern {

    private static final Pattern[] PATTERNS = {
            Pattern.compile("/v2/showcase/homepage\\?(?:.*&)?kdt_id=(\\d+)"),
            Pattern.compile("/v2/showcase/feature\\?(?:.*&)?alias=([^&#]+)"),
    };

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }
}
