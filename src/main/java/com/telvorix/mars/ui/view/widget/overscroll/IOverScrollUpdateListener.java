package com.telvorix.mars.ui.view.widget.overscroll;

/**
 * Told of every move of the over-scrolled view: offset in pixels, positive past the start,
 * negative past the end, 0 at rest.
 */
public interface IOverScrollUpdateListener {

    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
