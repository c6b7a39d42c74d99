/*
 * Fetches the account binding list as one observable list, ready to run through the base subscribe
 * or getBlocking.
 */
package com.telvorix.mars.domain.interactor.accountbinding;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.repository.AccountBindingDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.AccountBindingRepository;

import java.util.List;

import rx.Observable;

public class AccountBindingListUseCase extends UseCase<List<AccountBindingEntity>> {

    private AccountBindingRepository mRepository;

    /**
     * Each instance builds its own repository, so separate use cases share no repository object.
     */
    public AccountBindingListUseCase() {
        mRepository = new AccountBindingDataRepository();
    }

    @Override
    protected Observable<List<AccountBindingEntity>> buildUseCaseObservable() {
        return mRepository.getAccountBindingList();
    }
}
