package com.telvorix.mars.ui.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvorix.mars.R;

import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the web page screens: a title bar over a web view (appView), the host of the page
 * (IYohoWebClient). Page events reach the IYohoWebClient callbacks and, like a Cordova host, the
 * messages "onPageStarted" / "onPageFinished" through onMessage. A page calls the app with
 * window.YohoWebBridge.exec(action, json), which arrives in onExecuteJs off the UI thread.
 */
public abstract class YohoWebActivity extends BaseActivity implements IYohoWebClient {

    /**
     * Name under which the page finds the app's bridge object.
     */
    public static final String JS_BRIDGE_NAME = "YohoWebBridge";

    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    /**
     * The web view of this screen.
     */
    protected YohoWebView appView;

    /**
     * Plugin waiting for the result of an activity it started (CordovaInterface).
     */
    protected CordovaPlugin mActivityResultCallback;

    /**
     * Plugin waiting for the result of a permission request it made (CordovaInterface).
     */
    protected CordovaPlugin mPermissionResultCallback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoho_web);
        appView = new YohoWebView(this);
        ((ViewGroup) findViewById(R.id.yoho_web_container)).addView(appView.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = appView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        appView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return YohoWebActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                YohoWebActivity.this.onPageStarted(view, url, favicon);
                onMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                YohoWebActivity.this.onPageFinished(view, url);
                onMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                YohoWebActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                YohoWebActivity.this.onReceivedSslError(view, handler, error);
            }
        });
        appView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                YohoWebActivity.this.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                YohoWebActivity.this.onProgressChanged(view, newProgress);
            }
        });
        appView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.removeJavascriptInterface(JS_BRIDGE_NAME);
            appView.stopLoading();
            ((ViewGroup) findViewById(R.id.yoho_web_container)).removeView(appView.getView());
            appView.destroy();
        }
    }

    /**
     * A result for an activity a plugin started goes to that plugin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = mActivityResultCallback;
        if (callback != null) {
            mActivityResultCallback = null;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * A permission answer for a plugin's request goes to that plugin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CordovaPlugin callback = mPermissionResultCallback;
        if (callback != null) {
            mPermissionResultCallback = null;
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * An action the page asked for through the bridge, with its JSON argument. Called off the UI
     * thread; nothing by default.
     */
    public void onExecuteJs(String action, String jsonString) {
    }

    // ----- IYohoWebClient page callbacks; the defaults let the web view go on as usual

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    /**
     * Pages with certificate errors are not loaded.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    // ----- CordovaInterface

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        mActivityResultCallback = command;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mActivityResultCallback = plugin;
    }

    /**
     * Messages of the page host; "exit" closes the screen. Subclasses handle the others and call
     * this for the rest.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return sThreadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        mPermissionResultCallback = plugin;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The object the page reaches as window.YohoWebBridge.
     */
    private class JsBridge {
        @JavascriptInterface
        public void exec(String action, String jsonString) {
            onExecuteJs(action, jsonString);
        }
    }
}
