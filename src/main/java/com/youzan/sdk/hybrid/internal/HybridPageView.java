/*
 * An abstract container view that hosts one page at a time and implements the client interface by
 * forwarding to a ClientDelegate. Construction runs in a fixed order: first the delegate and the
 * inner event dispatcher, then the error view and its click handler, and last the subclass's
 * initContent, where subclasses can register patterns. While the view is attached and visible, its
 * dispatcher is the target JsEventBus delivers to. Routed pages and the error screen replace each
 * other as the single child through attachChild.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

public abstract class HybridPageView extends FrameLayout implements View.OnClickListener, HybridContracts.MethodDispatcher, YouzanClient {

    private ViewEventDispatcher innerDispatcher;
    private ErrorView errorView;
    private ClientDelegate client;

    public HybridPageView(Context context) {
        super(context);
        init(context);
    }

    public HybridPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initCore(context);
        initErrorView(context);
        initErrorLayout(context);
        initListeners(context);
        // initContent runs last, so client already exists when a subclass calls addPattern from
        // it. Because this runs inside the superclass constructor, subclass field initialisers
        // have not run yet at that point.
        initContent();
    }

    public abstract void initContent();

    public ViewEventDispatcher getInnerDispatcher() {
        return innerDispatcher;
    }

    protected void addPattern(@NonNull PagePattern pattern) {
        client.addPattern(pattern);
    }

    private void initCore(Context context) {
        setBackgroundColor(0xfff8f8f8);
        client = new ClientDelegate(this);
        innerDispatcher = new ViewEventDispatcher(this);
    }

    private void initErrorView(Context context) {
        errorView = new ErrorView(context);
    }

    private void initErrorLayout(Context context) {
        errorView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void initListeners(Context context) {
        errorView.setOnClickListener(this);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Scrollability is answered by the helper that inspects the children in the given
        // direction, not by the frame itself.
        return HybridViewUtils.ViewUtils.hasScrollableChild(this, direction);
    }

    @Override
    public int getPageType() {
        return client.getPageType();
    }

    @Override
    public boolean pageGoBack() {
        return client.pageGoBack();
    }

    @Override
    public boolean pageCanGoBack() {
        return client.pageCanGoBack();
    }

    @Override
    public void sharePage() {
        client.sharePage();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        // A null result intent gives false here and never reaches the page.
        return data != null && client.receiveFile(requestCode, data);
    }

    @Override
    public YouzanClient subscribe(Event handler) {
        client.subscribe(handler);
        return this;
    }

    @Override
    public void loadUrl(String url) {
        client.loadUrl(url);
    }

    @Override
    public String getTitle() {
        return client.getTitle();
    }

    @Override
    public String getUrl() {
        return client.getUrl();
    }

    @Override
    public void sync(YouzanToken token) {
        client.sync(token);
    }

    @Override
    public void reload() {
        client.reload();
    }

    void setDelegate(PageClient client) {
        this.client.setDelegate(client);
    }

    void showError(@NonNull Exception e) {
        // The error view takes the place of the current page. If it is already shown, attachChild
        // leaves it alone and only the message changes.
        attachChild(errorView);
        errorView.setMessage(e.getMessage());
    }

    void attachChild(View view) {
        // A view that already has a parent is left untouched, because addView throws
        // IllegalStateException for such a view. A repeated attach of the current child therefore
        // does not clear the frame.
        if (view.getParent() == null) {
            removeAllViews();
            addView(view);
        }
    }

    private void destroyWebView(WebView view) {
        if (null != view) {
            view.stopLoading();
            view.removeAllViews();
            view.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the error view resets its status to 0 and asks the current page to reload.
        errorView.setStatus(0);
        client.reload();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching makes this view's dispatcher the bus target and replays any events queued
        // while none was attached.
        JsEventBus.instance.attachClient(this.innerDispatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bus is cleared only if this dispatcher is its current target (or it has none), so a
        // newer page view stays connected.
        JsEventBus.instance.detachClient(this.innerDispatcher);

        // Only a WebView in the first child slot is stopped and destroyed; other page views are
        // left as they are.
        View child = getChildAt(0);
        if (child instanceof WebView) {
            destroyWebView((WebView) child);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // While the window is hidden this view stops being the target, so events fired meanwhile
        // are queued rather than dispatched to it.
        if (visibility == View.VISIBLE) {
            JsEventBus.instance.attachClient(this.innerDispatcher);
        } else {
            JsEventBus.instance.detachClient(this.innerDispatcher);
        }
    }

    @Override
    public boolean dispatch(String method, String data) {
        return innerDispatcher.dispatch(method, data);
    }


}
