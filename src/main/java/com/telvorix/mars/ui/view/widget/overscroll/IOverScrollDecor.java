package com.telvorix.mars.ui.view.widget.overscroll;

/**
 * Bounce effect attached to a scrolling view: dragged past either end, the view follows the
 * finger and springs back when let go.
 */
public interface IOverScrollDecor {

    void setOverScrollStateListener(IOverScrollStateListener listener);

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
