/*
 * View contract that adds loading, error and content display to BaseView; M is the displayed data
 * and T the presenter type.
 */
package com.telvorix.mars.ui.view.base;

public interface BaseLceView<M, T> extends BaseView<T>{
    
    void showLoading(boolean pullToRefresh);
    void showError(String msg);
    void setContent(M domain);
}
