/*
 * Looks up a registered Event by method name. When the host view's context is an Activity that is
 * not finishing, it hands the Event, the view and the data to runOnUi.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;

public class ViewEventDispatcher extends AbsDispatcher implements HybridContracts.MethodDispatcher {

    private final View view;

    public ViewEventDispatcher(View view) {
        this.view = view;
    }

    @Nullable
    private Context getContext() {
        return view != null ? view.getContext() : null;
    }

    @Override
    public boolean dispatch(String method, String data) {

        Event action = get(method);
        if (null != action) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // true is returned as soon as the handler is handed to runOnUi. A missing handler,
                // a non-Activity context or a finishing activity all give false.
                if (!activity.isFinishing()) {
                    runOnUi(new HandlerRunnable(action, view, data));
                    return true;
                }
            }
        }

        return false;
    }

}
