// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.HandlerRunnable: runs one event
// handler with the view and data the event came with.
package com.youzan.sdk.hybrid.internal;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

public class HandlerRunnable implements Runnable {

    private final Event event;
    private final View view;
    private final String data;

    public HandlerRunnable(Event event, View view, String data) {
        this.event = event;
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        event.call(view, data);
    }
}
