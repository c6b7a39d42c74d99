/*
 * Declares a single call that takes no arguments and emits a list of account binding entries.
 */
package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;

import java.util.List;

import rx.Observable;

public interface AccountBindingRepository {
    Observable<List<AccountBindingEntity>> getAccountBindingList();
}
