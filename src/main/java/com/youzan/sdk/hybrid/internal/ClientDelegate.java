/*
 * Sits between a HybridPageView and whichever page currently fills it, and implements the client
 * interface by forwarding calls to the current PageClient delegate. While there is no delegate it
 * returns neutral values: 0, false, or an empty title. loadUrl resolves the address, letting a
 * page url from the hosting activity's intent win, and hands it to a PageRouter, which builds a
 * page and calls back through the view to setDelegate. Browser-only calls reach the delegate only
 * when it is a BrowserPage; otherwise subscriptions are stored in the view's inner dispatcher and
 * copied onto a BrowserPage once one is set.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

final class ClientDelegate implements YouzanClient {

    private final HybridPageView view;
    private final PageRouter router;

    @Nullable
    private PageClient delegate;

    ClientDelegate(HybridPageView view) {
        this.view = view;
        this.router = new PageRouter(view);
    }

    public void addPattern(@NonNull PagePattern pattern) {
        router.addPattern(pattern);
    }

    @Override
    public int getPageType() {
        // 0 is the page type reported before any page has been routed.
        return delegate != null ? delegate.getPageType() : 0;
    }

    @Override
    public boolean pageGoBack() {
        return (delegate instanceof BrowserPage) &&
                ((BrowserPage) delegate).pageGoBack();
    }

    @Override
    public boolean pageCanGoBack() {
        return (delegate instanceof BrowserPage) &&
                ((BrowserPage) delegate).pageCanGoBack();
    }

    @Override
    public void sharePage() {
        if (delegate != null) {
            delegate.sharePage();
        }
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return delegate != null && delegate.receiveFile(requestCode, data);
    }

    @Override
    public String getTitle() {
        return delegate != null ? delegate.getTitle() : "";
    }

    /**
     * Holds the last address passed to the router, so getUrl can answer when the delegate is not a
     * BrowserPage. It is null before the first loadUrl, and getUrl turns that into an empty
     * string.
     */
    private String url;

    @Override
    public String getUrl() {
        return delegate instanceof BrowserPage ?
                ((BrowserPage) delegate).getUrl() : TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public void sync(YouzanToken token) {
        // Utils.sync runs for the view's context whether or not a delegate is set; only then is
        // the token passed to the page itself.
        Utils.sync(getContext(), token);
        if (delegate != null) {
            delegate.sync(token);
        }
    }

    @Override
    public void reload() {
        if (delegate != null) {
            delegate.reload();
        }
    }


    @Override
    public YouzanClient subscribe(Event action) {
        // Events for a non-browser page, or for no page yet, are kept in the view's dispatcher.
        // notifyChanged later copies them onto a BrowserPage, so an early subscribe still reaches
        // a browser routed afterwards.
        if (delegate instanceof BrowserPage) {
            ((BrowserPage) delegate).subscribe(action);
        } else {
            if (view.getInnerDispatcher() != null) {
                view.getInnerDispatcher().add(action);
            }
        }
        return this;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    /**
     * Called from the router through HybridPageView after each route. The new delegate simply
     * replaces the old one here.
     */
    void setDelegate(PageClient client) {
        this.delegate = client;
        notifyChanged();
    }

    private void notifyChanged() {
        if (null != delegate && delegate instanceof BrowserPage) {
            ViewEventDispatcher dispatcher = view.getInnerDispatcher();
            SparseArray<Event> events = dispatcher != null
                    ? dispatcher.getEvents() : null;
            // The loop walks entries by index and reads each key with keyAt, because SparseArray
            // keys are not contiguous.
            if (events != null && events.size() > 0) {
                for (int i = 0; i < events.size(); i++) {
                    Event event = events.get(events.keyAt(i));
                    ((BrowserPage) delegate).subscribe(event);
                }
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // a page url carried by the activity intent takes precedence over the given one
        String contentUrl = HybridViewUtils.ViewUtils.getPageUrl(getActivityIntent(getContext()));
        // Example: if the intent carries page url A and the caller passes B, A is stored and
        // routed. With no intent url, or a non-Activity context where the intent is null, B is
        // used.
        this.url = !TextUtils.isEmpty(contentUrl) ? contentUrl : url;
        router.handleUrl(view, this.url);
    }

    @Nullable
    private Intent getActivityIntent(Context context) {
        // Returns null when the view's context is not itself an Activity, for example when it is a
        // wrapper around one.
        return getContext() instanceof Activity ?
                ((Activity) getContext()).getIntent() : null;
    }
}
