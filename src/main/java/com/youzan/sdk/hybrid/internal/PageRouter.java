/*
 * Chooses the page for a url by scanning the registered patterns in insertion order. It opens that
 * page into the host view, makes it the active delegate and, if it is a View, attaches it as the
 * view's full-size single child. Unmatched, empty or redirected urls go to a new
 * DefaultPagePattern. The router also serves as the callback pages use to route again, test urls
 * or show errors.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Routes a url to the first matching {@link PagePattern},
 * falling back to {@link DefaultPagePattern} when none matches.
 *
 */
class PageRouter implements HybridContracts.PageRouteListener {

    private final ArrayList<PagePattern> patterns;

    @NonNull
    private final HybridPageView view;

    PageRouter(@NonNull HybridPageView view) {
        // Patterns keep their registration order, so earlier ones win when several match.
        this.patterns = new ArrayList<>(4);
        this.view = view;
    }

    public void addPattern(@NonNull PagePattern pattern) {
        patterns.add(pattern);
    }

    @Override
    public boolean handleUrl(@NonNull ViewGroup container, String url) {
        return handleUrl(container, url, false);
    }

    @Override
    public boolean handleUrl(ViewGroup container, String url, boolean redirect) {
        PagePattern pattern;
        // A redirect skips the registered patterns entirely and goes straight to the default page.
        if (redirect || TextUtils.isEmpty(url)) {
            pattern = new DefaultPagePattern();
        } else {
            pattern = findPattern(url, redirect);
        }

        // The page is opened against the host view. The method returns true only when a registered
        // pattern took the url.
        PageClient client = pattern.open(this, view, url);
        setDelegate(client);
        // A client that is not a View still becomes the delegate but adds nothing to the layout,
        // so the previous child stays.
        if (client instanceof View) {
            addChildView((View) client);
        }

        return !(pattern instanceof DefaultPagePattern);
    }

    @NonNull
    private PagePattern findPattern(@NonNull String url, boolean redirect) {

        for (PagePattern pattern : patterns) {
            if (pattern.matches(url)) {
                return pattern;
            }
        }

        return new DefaultPagePattern();
    }

    @Override
    public boolean canHandle(String url) {
        return !(findPattern(url, false) instanceof DefaultPagePattern);
    }

    @Override
    public void showError(Exception e) {
        view.showError(e);
    }

    @Override
    public void setDelegate(PageClient client) {
        view.setDelegate(client);
    }

    @Override
    public void addChildView(View view) {
        // Full-size FrameLayout params are set before attaching so the page fills the host.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.view.attachChild(view);
    }

}
