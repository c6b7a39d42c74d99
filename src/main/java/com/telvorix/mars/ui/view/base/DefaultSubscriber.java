package com.telvorix.mars.ui.view.base;

import rx.Subscriber;

/**
 * Subscriber the presenters hand to use cases. Every callback does nothing by default, so a caller
 * overrides only those it needs; errors end here unless a subclass (such as
 * DefaultErrorSubscriber) reports them.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        // no-op by default
    }

    @Override
    public void onError(Throwable e) {
        // no-op by default
    }

    @Override
    public void onNext(T t) {
        // no-op by default
    }
}
