// Stand-in for the Youzan SDK's com.youzan.sdk.web.plugin.YouzanBrowser: a WebView that loads the
// shop page it is given and hands the page's events to the handlers the app subscribed.
package com.youzan.sdk.web.plugin;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.hybrid.internal.HandlerRunnable;
import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the synced session cookie for the page loaded. A page raises events through the bridge
 * object {@link #BRIDGE_NAME}; sharePage and file inputs raise the share and chooser events.
 */
public class YouzanBrowser extends WebView implements YouzanClient {

    /**
     * Name of the object a page calls: {@code window.YouzanSDKBridge.dispatch(event, dataJson)}.
     */
    public static final String BRIDGE_NAME = "YouzanSDKBridge";

    public static final int PAGE_TYPE_WEB = 1;

    /**
     * Request code handed to the chooser event; receiveFile takes the result under it.
     */
    public static final int REQUEST_CODE_FILE = 0x1001;

    /**
     * Collects what the page offers to share: its title, description meta and address.
     */
    private static final String SHARE_SCRIPT = "(function(){var m=document.querySelector('meta[name=description]');"
            + "return {title:document.title,desc:m?m.getAttribute('content'):'',link:location.href};})()";

    private final BrowserDispatcher dispatcher = new BrowserDispatcher();
    private ValueCallback<Uri[]> pendingFiles;
    private YouzanToken syncedSession;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebChromeClient(new ChooserClient());
    }

    @Override
    public void loadUrl(String url) {
        if (url != null) {
            Utils.applyStoredCookie(getContext(), url);
        }
        super.loadUrl(url);
    }

    @Override
    public int getPageType() {
        return PAGE_TYPE_WEB;
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return canGoBack();
    }

    @Override
    public void sharePage() {
        evaluateJavascript(SHARE_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                dispatcher.dispatch(AbsShareEvent.NAME, value);
            }
        });
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE || pendingFiles == null) {
            return false;
        }
        Uri[] result = null;
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null && clip.getItemCount() > 0) {
                result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        pendingFiles.onReceiveValue(result);
        pendingFiles = null;
        return true;
    }

    /**
     * Keeps the session and writes its cookie for the page shown. The page is reloaded only when
     * this view had not synced the same session yet, so a page that asks for the user on every
     * load does not loop.
     */
    @Override
    public void sync(YouzanToken token) {
        boolean changed = !sameSession(syncedSession, token);
        syncedSession = token;
        Utils.sync(getContext(), token);
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            Utils.applyStoredCookie(getContext(), url);
            if (changed) {
                reload();
            }
        }
    }

    private static boolean sameSession(YouzanToken a, YouzanToken b) {
        return a != null && b != null
                && TextUtils.equals(a.getAccessToken(), b.getAccessToken())
                && TextUtils.equals(a.getCookieKey(), b.getCookieKey())
                && TextUtils.equals(a.getCookieValue(), b.getCookieValue());
    }

    @Override
    public YouzanClient subscribe(Event event) {
        dispatcher.add(event);
        return this;
    }

    private final class BrowserDispatcher extends AbsDispatcher {
        @Override
        public boolean dispatch(String method, String data) {
            Event event = get(method);
            if (event == null) {
                return false;
            }
            runOnUi(new HandlerRunnable(event, YouzanBrowser.this, data));
            return true;
        }
    }

    /**
     * Called by the page on the WebView's bridge thread; the handler then runs on the main thread.
     */
    private final class Bridge {
        @JavascriptInterface
        public void dispatch(String event, String data) {
            dispatcher.dispatch(event, data);
        }
    }

    private final class ChooserClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            if (dispatcher.get(AbsChooserEvent.NAME) == null) {
                return false;
            }
            if (pendingFiles != null) {
                pendingFiles.onReceiveValue(null);
            }
            pendingFiles = filePathCallback;
            String accept = "";
            String[] types = params.getAcceptTypes();
            if (types != null) {
                for (String type : types) {
                    if (!TextUtils.isEmpty(type)) {
                        accept = type;
                        break;
                    }
                }
            }
            JSONObject data = new JSONObject();
            try {
                data.put("accept", accept);
                data.put("multiple", params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                data.put("requestCode", REQUEST_CODE_FILE);
            } catch (JSONException ignored) {
                // put never fails for these values
            }
            return dispatcher.dispatch(AbsChooserEvent.NAME, data.toString());
        }
    }
}
