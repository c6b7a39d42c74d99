/*
 * Holds an observable error message, initially empty, for data binding, and keeps the login
 * presenter given at construction.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.databinding.ObservableField;

public class LoginViewModel{
    public ObservableField<String> errorMsg = new ObservableField<>("");
    private LoginContract.Presenter mPresenter;


    public LoginViewModel(LoginContract.Presenter mPresenter) {

        this.mPresenter = mPresenter;
    }


}
