package com.telvorix.mars.ui.view.widget.overscroll;

import android.view.View;

/**
 * Tells a bounce decorator whether its view can scroll no further in either direction.
 */
public interface IOverScrollDecoratorAdapter {

    View getView();

    /**
     * True when the view shows its very first content.
     */
    boolean isInAbsoluteStart();

    /**
     * True when the view shows its very last content.
     */
    boolean isInAbsoluteEnd();
}
