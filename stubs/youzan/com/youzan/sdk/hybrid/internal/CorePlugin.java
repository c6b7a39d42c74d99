// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.CorePlugin: takes goods pages
// (/v2/goods/{alias}) and shows them as web pages.
package com.youzan.sdk.hybrid.internal;

import java.util.regex.Pattern;

public class CorePlugin extends BrowserPagePattern {

    private static final Pattern[] PATTERNS = {Pattern.compile("/v2/goods/([^/?#]+)")};

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }
}
