package com.telvorix.mars.ui.view.widget.overscroll;

/**
 * Told of every state change, with the states of IOverScrollState.
 */
public interface IOverScrollStateListener {

    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
