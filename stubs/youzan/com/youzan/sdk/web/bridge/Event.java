// Stand-in for the Youzan SDK's com.youzan.sdk.web.bridge.Event: a handler for one named event
// raised by a shop page.
package com.youzan.sdk.web.bridge;

import android.view.View;

public abstract class Event {

    /**
     * @return the name of the page event this handler takes.
     */
    public abstract String subscribe();

    /**
     * Runs on the main thread with the event's data as the page sent it (JSON text, or null).
     */
    public abstract void call(View view, String data);
}
