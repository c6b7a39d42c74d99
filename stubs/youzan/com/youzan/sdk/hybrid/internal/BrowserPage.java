// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.BrowserPage: the web page shown in
// a hybrid view; addresses another pattern takes are handed back to the router.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class BrowserPage extends YouzanBrowser implements PageClient {

    private HybridContracts.PageRouteListener router;

    public BrowserPage(Context context) {
        super(context);
        setWebViewClient(new RouteClient());
    }

    @Override
    public void setOuterDispatcher(HybridContracts.PageRouteListener dispatcher) {
        this.router = dispatcher;
    }

    @Override
    public void setArguments(@NonNull Bundle arguments) {
        loadUrl(arguments.getString(HybridViewUtils.ResourceUtils.PAGE_URL_EXTRA_KEY));
    }

    private final class RouteClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (router != null && getParent() instanceof ViewGroup && router.canHandle(url)) {
                return router.handleUrl((ViewGroup) getParent(), url);
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (router != null) {
                router.showError(new Exception(description));
            }
        }
    }
}
