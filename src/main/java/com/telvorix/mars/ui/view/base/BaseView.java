/*
 * View side of a view-presenter pair, which receives its presenter of type T through setPresenter.
 */
package com.telvorix.mars.ui.view.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
