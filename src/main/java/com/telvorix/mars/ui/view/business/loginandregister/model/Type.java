/*
 * Declares the two modes LOGIN and REGISTRR, with no fields or behaviour.
 */
package com.telvorix.mars.ui.view.business.loginandregister.model;

public enum Type {
    LOGIN,
    REGISTRR
}
