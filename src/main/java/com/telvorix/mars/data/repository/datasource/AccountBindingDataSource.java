/*
 * Contract for loading the account-binding list as an RxJava Observable of entities.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;

import java.util.List;

import rx.Observable;

public interface AccountBindingDataSource {
    Observable<List<AccountBindingEntity>> getAccountBindingList();
}
