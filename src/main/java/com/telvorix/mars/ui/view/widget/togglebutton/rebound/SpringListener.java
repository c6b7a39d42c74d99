/*
 * Receives callbacks about a Spring's updates, coming to rest, activation and end-state changes.
 */
package com.telvorix.mars.ui.view.widget.togglebutton.rebound;

public interface SpringListener {
    void onSpringUpdate(Spring spring);
    void onSpringAtRest(Spring spring);
    void onSpringActivate(Spring spring);
    void onSpringEndStateChange(Spring spring);
}
