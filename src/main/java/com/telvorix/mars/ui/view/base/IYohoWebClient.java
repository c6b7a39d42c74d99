/*
 * Contract that combines CordovaInterface with page callbacks mirroring WebViewClient and
 * WebChromeClient methods. One host object can then receive loading progress, titles, load and SSL
 * errors, and navigation decisions.
 */
package com.telvorix.mars.ui.view.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;

public interface IYohoWebClient extends CordovaInterface {

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedTitle(WebView webView, String title);

    void onProgressChanged(WebView webView, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
