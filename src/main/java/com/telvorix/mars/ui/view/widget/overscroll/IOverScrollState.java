package com.telvorix.mars.ui.view.widget.overscroll;

/**
 * States reported to IOverScrollStateListener.
 */
public interface IOverScrollState {

    /**
     * No over-scroll.
     */
    int STATE_IDLE = 0;

    /**
     * Dragged past the start (top or left).
     */
    int STATE_DRAG_START_SIDE = 1;

    /**
     * Dragged past the end (bottom or right).
     */
    int STATE_DRAG_END_SIDE = 2;

    /**
     * Let go, springing back to rest.
     */
    int STATE_BOUNCE_BACK = 3;
}
