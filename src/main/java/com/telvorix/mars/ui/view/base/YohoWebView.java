package com.telvorix.mars.ui.view.base;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * The web view of YohoWebActivity (its appView): a WebView with the calls the web screens make on
 * their page host.
 */
public class YohoWebView extends WebView {

    private final PageCookieManager mCookieManager = new PageCookieManager(this);

    public YohoWebView(Context context) {
        super(context);
    }

    /**
     * The view to add to a layout (this web view).
     */
    public View getView() {
        return this;
    }

    /**
     * Goes one page back. False when there is no page to go back to.
     */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Runs the JavaScript statement in the page (on the UI thread).
     */
    public void sendJavascript(final String statement) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + statement);
            }
        });
    }

    public PageCookieManager getCookieManager() {
        return mCookieManager;
    }

    /**
     * Cookie switch of the pages of a web view.
     */
    public static class PageCookieManager {

        private final WebView mWebView;

        PageCookieManager(WebView webView) {
            mWebView = webView;
        }

        /**
         * Lets the pages keep and send cookies, third-party ones included.
         */
        public void setCookiesEnabled(boolean accept) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(accept);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(mWebView, accept);
            }
        }
    }
}
