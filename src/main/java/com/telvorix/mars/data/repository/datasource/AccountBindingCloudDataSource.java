/*
 * Supplies the account-binding list from the network. It asks the SystemApi given to the
 * constructor for the list and passes that call's observable through RepositoryUtil.extractData
 * before returning it.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.net.api.SystemApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import java.util.List;

import rx.Observable;

public class AccountBindingCloudDataSource implements AccountBindingDataSource {
    private SystemApi mSystemApi;

    public AccountBindingCloudDataSource(SystemApi systemApi) {
        mSystemApi = systemApi;
    }

    @Override
    public Observable<List<AccountBindingEntity>> getAccountBindingList() {
        return RepositoryUtil.extractData(mSystemApi.getAccountBindingList());
    }
}
