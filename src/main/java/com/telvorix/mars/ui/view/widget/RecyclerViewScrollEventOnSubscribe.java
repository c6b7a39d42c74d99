/*
 * Turns scroll callbacks of one RecyclerView into an RxJava 1 Observable of
 * RecyclerViewScrollEvent, where each subscription attaches its own scroll listener and detaches
 * it on unsubscribe.
 */
package com.telvorix.mars.ui.view.widget;

import android.support.v7.widget.RecyclerView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class RecyclerViewScrollEventOnSubscribe implements Observable.OnSubscribe<RecyclerViewScrollEvent> {
    final RecyclerView view;

    public RecyclerViewScrollEventOnSubscribe(RecyclerView view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super RecyclerViewScrollEvent> subscriber) {
        // Throws unless called on the Android main thread, where RecyclerView listeners must be
        // attached.
        MainThreadSubscription.verifyMainThread();

        final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Drops callbacks that arrive after unsubscribing, before the listener is removed.
                if (!subscriber.isUnsubscribed()) {
                    RecyclerViewScrollEvent event = RecyclerViewScrollEvent.create(view, dx, dy);
                    subscriber.onNext(event);
                }
            }
        };
        // MainThreadSubscription runs onUnsubscribe on the main thread, so removal happens on the
        // same thread that added the listener.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.removeOnScrollListener(listener);
            }
        });
        view.addOnScrollListener(listener);
    }
}
