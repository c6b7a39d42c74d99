/*
 * Callback that receives a task's result of type T when it finishes.
 */
package com.telvorix.mars.ui.view.widget;

public interface OnTaskFinishedListener<T> {
    public void onTaskFinished(T result);
}
