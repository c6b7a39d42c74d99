// Stand-in for the Youzan SDK's com.youzan.sdk.web.bridge.AbsDispatcher: keeps the subscribed
// event handlers by event name and runs them on the main thread.
package com.youzan.sdk.web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public abstract class AbsDispatcher {

    private final SparseArray<Event> events = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A later handler for the same event name replaces the earlier one.
     */
    public void add(Event event) {
        if (event != null && event.subscribe() != null) {
            events.put(event.subscribe().hashCode(), event);
        }
    }

    public Event get(String method) {
        return method == null ? null : events.get(method.hashCode());
    }

    public SparseArray<Event> getEvents() {
        return events;
    }

    public void runOnUi(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * @return true when a handler for the method was found and handed off to run.
     */
    public abstract boolean dispatch(String method, String data);
}
