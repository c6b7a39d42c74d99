/*
 * Callbacks for a network error, a failed result with its message, or success.
 */
package com.telvorix.mars.ui.view.handmark.pulltorefresh.library;

public interface IResultListener {
    void onErrorNetWork();
    void onResultFail(String err_msg);
    void onResultSuccess();
}
