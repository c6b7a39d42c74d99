package com.telvorix.mars.ui.view.widget;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * An event that happened on a view of type T.
 */
public abstract class ViewEvent<T extends View> {

    private final T view;

    protected ViewEvent(@NonNull T view) {
        this.view = view;
    }

    /**
     * The view the event happened on.
     */
    @NonNull
    public T view() {
        return view;
    }
}
