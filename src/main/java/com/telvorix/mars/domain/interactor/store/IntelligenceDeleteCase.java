/*
 * Deletes an intelligence list entry by int id through
 * IntelligenceRepository.deleteIntelligenceList. The class extends the raw UseCase type, so the
 * Observable it returns carries no element type.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.repository.IntelligenceDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.IntelligenceRepository;

import rx.Observable;

public class IntelligenceDeleteCase extends UseCase
{
    private IntelligenceRepository mIntelligenceRepository;

    public IntelligenceDeleteCase()
    {
        super();
        this.mIntelligenceRepository = new IntelligenceDataRepository();
    }
    private int id;
    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    protected Observable buildUseCaseObservable()
    {
        // An id left unset is sent as 0, the int default.
        return mIntelligenceRepository.deleteIntelligenceList(id);
    }
}
