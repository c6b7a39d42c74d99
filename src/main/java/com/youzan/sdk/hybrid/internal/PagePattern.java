/*
 * Describes one kind of page. Subclasses supply regular expressions that recognise its urls, a
 * factory for its PageClient, and a way to turn the first captured group into arguments. The
 * router asks each pattern whether it matches a url, then calls open on the chosen one. open
 * builds the client and gives it either the url or a Bundle of arguments, plus the route callback.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.youzan.sdk.Utils;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PagePattern {

    public boolean matches(String url) {
        return !TextUtils.isEmpty(url) && isPageUrl(url);
    }

    private boolean isPageUrl(String url) {
        // A url counts only if it passes the Utils page check and extractParams succeeds. Any
        // exception, including one from null patterns, is read as no match.
        if (url != null && Utils.isYouzanPage(url)) {
            try {
                extractParams(url);
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    @Nullable
    public PageClient open(HybridContracts.PageRouteListener dispatcher, ViewGroup container, String url) {
        PageClient client = createClient(container.getContext());

        if (null != client) {
            // Browser pages load the raw url themselves; other pages get it in a Bundle under a
            // fixed key, next to whatever fillArguments adds.
            if (client instanceof BrowserPage) {
                ((YouzanBrowser) client).loadUrl(url);
            } else {
                Bundle data = new Bundle();
                data.putString("youzan-page-url", url);
                // extractParams throws IllegalArgumentException when no pattern matches, so open
                // relies on urls that matches has accepted.
                fillArguments(data, extractParams(url));
                client.setArguments(data);
            }

            client.setOuterDispatcher(dispatcher);
        }
        return client;
    }

    private ArrayList<String> extractParams(@Nullable String url) throws IllegalArgumentException {
        ArrayList<String> params = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {

            Pattern[] patterns = getPatterns();
            if (null == patterns) {
                throw new IllegalArgumentException("Pattern need not none regular expression to match it");
            }

            for (Pattern pattern : patterns) {
                Matcher matcher = pattern.matcher(url);
                // The first pattern that finds a match wins, and only its group 1 is kept. For
                // example, goods/(\w+) on a url ending in goods/abc gives ["abc"]. A pattern with
                // no capturing group makes group(1) throw.
                if (matcher.find()) {
                    params.add(matcher.group(1));
                    return params;
                }
            }
        }

        // An empty url and a url matched by no pattern both end here.
        throw new IllegalArgumentException();
    }

    @Nullable
    protected abstract Pattern[] getPatterns();

    protected abstract PageClient createClient(Context context);

    protected abstract void fillArguments(@NonNull Bundle bundle, @NonNull ArrayList<String> params);
}
