/*
 * Hooks invoked just before and just after a BaseSpringSystem integration step.
 */
package com.telvorix.mars.ui.view.widget.togglebutton.rebound;

public interface SpringSystemListener {
    void onBeforeIntegrate(BaseSpringSystem springSystem);
    void onAfterIntegrate(BaseSpringSystem springSystem);
}
