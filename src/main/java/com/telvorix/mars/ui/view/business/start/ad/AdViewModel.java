/*
 * Holds an observable error message for data binding and keeps the presenter it is constructed
 * with.
 */
package com.telvorix.mars.ui.view.business.start.ad;

import android.databinding.ObservableField;

public class AdViewModel {

    public ObservableField<String> errorMsg = new ObservableField<>("");
    private AdContract.Presenter mPresenter;//关联的presenter

    public AdViewModel(AdContract.Presenter presenter) {
        this.mPresenter = presenter;


    }


}
