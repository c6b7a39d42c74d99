/*
 * Fetches the list of AdInfoEntity from SystemRepository.adList. The call takes no arguments, so
 * the use case needs no setup beyond construction.
 */
package com.telvorix.mars.domain.interactor.start;

import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

public class AdListUseCase extends UseCase<List<AdInfoEntity>>
{
    private SystemRepository mSystemRepository;

    public AdListUseCase()
    {
        // Java inserts the no-argument super() call implicitly, so this matches the constructors
        // that call it explicitly.
        mSystemRepository = new SystemDataRepository();
    }

    @Override
    protected Observable<List<AdInfoEntity>> buildUseCaseObservable()
    {
        return mSystemRepository.adList();
    }
}
