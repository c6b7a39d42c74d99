/*
 * Holds the error text bound to the home layout; it starts empty and the fragment sets it in
 * showError.
 */
package com.telvorix.mars.ui.view.business.home;

import android.databinding.ObservableField;

public class HomeViewModel {
    public ObservableField<String> errorMsg = new ObservableField<>("");
    private HomeContract.Presenter mPresenter;

    public HomeViewModel(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
