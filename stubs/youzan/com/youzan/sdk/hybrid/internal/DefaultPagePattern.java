// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.DefaultPagePattern: the fallback
// that shows any address no registered pattern takes as a plain web page.
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

class DefaultPagePattern extends BrowserPagePattern {

    /**
     * The router opens this pattern directly, so it never matches by itself.
     */
    @Nullable
    @Override
    protected Pattern[] getPatterns() {
        return null;
    }
}
