/*
 * Declares the hybrid page callbacks: PageRouteListener routes urls, swaps pages, attaches views
 * and reports errors, and MethodDispatcher delivers named methods with data.
 */
package com.youzan.sdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

public interface HybridContracts {

    interface PageRouteListener {

        void setDelegate(PageClient client);

        boolean handleUrl(ViewGroup container, String url);

        boolean handleUrl(ViewGroup container, String url, boolean redirect);

        void addChildView(View view);

        void showError(Exception e);

        boolean canHandle(String url);
    }

    interface MethodDispatcher {

        boolean dispatch(String method, String data);

    }

}
