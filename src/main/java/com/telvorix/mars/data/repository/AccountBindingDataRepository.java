/*
 * Implements AccountBindingRepository by fetching the list from the account binding cloud data
 * source of the DataSourceFactory singleton. It holds no fields, so a serialized copy carries no
 * state.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.AccountBindingRepository;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public class AccountBindingDataRepository implements AccountBindingRepository, Serializable {
    /**
     * The data source's Observable is returned unchanged, with no caching or thread switching
     * added here.
     */
    @Override public Observable<List<AccountBindingEntity>> getAccountBindingList() {
        return DataSourceFactory.getInstance().createAccountBindingCloudDataSource()
                .getAccountBindingList();
    }
}
