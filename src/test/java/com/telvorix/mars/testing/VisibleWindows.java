package com.telvorix.mars.testing;

import org.junit.rules.ExternalResource;

/**
 * Makes activity windows visible, as on a device, for the tests that need it: a Fresco drawee
 * loads its image only in a visible window (the start screen waits on its animated background).
 * Robolectric leaves windows invisible unless this property is set when a window is added.
 */
public class VisibleWindows extends ExternalResource {

    private static final String PROPERTY = "robolectric.areWindowsMarkedVisible";

    @Override
    protected void before() {
        System.setProperty(PROPERTY, "true");
    }

    @Override
    protected void after() {
        System.clearProperty(PROPERTY);
    }
}
