/*
 * Presenter contract with three lifecycle hooks: resume, pause and destroy.
 */
package com.telvorix.mars.ui.view.base;

public interface BasePresenter {

    void resume();

    void pause();

    void destroy();
}
