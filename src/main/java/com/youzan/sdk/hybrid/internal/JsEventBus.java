/*
 * A single shared bus that delivers events by name to at most one attached ViewEventDispatcher.
 * While none is attached, events are queued in arrival order, and attaching a dispatcher replays
 * them. A history list of fired names lets once-only events be skipped after they have gone out.
 * The history is cleared whenever the target is reset.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.Nullable;

import com.youzan.sdk.web.bridge.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Fire JsEvent to {@link ViewEventDispatcher}
 *
 * It queues pending events while no dispatcher is attached,
 * and dispatches the queued events when a dispatcher is attached.
 *
 */
public enum JsEventBus {
    instance;

    private final List<String> history;
    private final Queue<PendingEvent> pending;

    @Nullable
    private ViewEventDispatcher client;

    {
        history = new ArrayList<>();
        pending = new LinkedList<>();
    }

    static class PendingEvent {
        String event;
        String data;
        boolean once = false;

        PendingEvent() {
        }

        PendingEvent(String event, String data, boolean once) {
            this.event = event;
            this.data = data;
            this.once = once;
        }
    }

    public boolean fireEvent(String method) {
        return dispatchEvent(method, null, false);
    }

    public boolean fireEvent(String method, String data) {
        return dispatchEvent(method, data, false);
    }

    public boolean dispatchEvent(String event, String data, boolean once) {
        boolean fired = false;
        // Example: with "getUserInfo" in history, a once-only "getUserInfo" is dropped and returns
        // false, while a normal fire still goes out. The name is recorded even when the dispatcher
        // has no handler and returns false.
        if (!(once && history.contains(event))) {
            if (null != client) {
                history.add(event);
                fired = client.dispatch(event, data);
            } else {
                // A queued event reports false, since nothing has handled it yet.
                enqueueEvent(event, data, once);
            }
        }
        return fired;
    }

    private void enqueueEvent(String event, String data, boolean once) {
        pending.add(new PendingEvent(event, data, once));
    }

    public void attachClient(ViewEventDispatcher client) {
        // Resetting clears the history first, so once-only events can fire again for the new
        // dispatcher.
        resetClient();
        this.client = client;
        if (null != this.client) {
            // Each replayed event goes back through dispatchEvent with the new client set, so it
            // is dispatched rather than queued again.
            while (!pending.isEmpty()) {
                PendingEvent meta = pending.poll();
                dispatchEvent(meta.event, meta.data, meta.once);
            }
        }
    }

    public void detachClient(ViewEventDispatcher client) {
        if (null == this.client || this.client == client) {
            resetClient();
        }
    }


    /**
     * Handlers go straight to the attached dispatcher; with none attached, the handler is not
     * kept.
     */
    public void subscribe(Event action) {
        if (null != client) {
            client.add(action);
        }
    }

    private void resetClient() {
        clearHistory();
        if (null != client) {
            client = null;
        }
    }

    public void forgetEvent(String event) {
        // Removes every occurrence, because the same name is appended each time it fires.
        history.removeAll(Collections.singleton(event));
    }

    public void clearHistory() {
        history.clear();
    }
}
