/*
 * Fetches an invite code as a String for one user: setUid stores the id in the iuid field, and the
 * build step passes it to getInviteCode on an InviteDataRepository.
 */
package com.telvorix.mars.domain.interactor.invite;

import com.telvorix.mars.data.repository.InviteDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.InviteRepository;

import rx.Observable;

public class GetInviteCodeUseCase extends UseCase<String> {
    private String iuid;
    private InviteRepository mRepository;

    public GetInviteCodeUseCase() {
        mRepository = new InviteDataRepository();
    }

    public void setUid(String uid) {
        this.iuid = uid;
    }

    @Override
    protected Observable<String> buildUseCaseObservable() {
        // Passes null when setUid was not called first.
        return mRepository.getInviteCode(iuid);
    }
}
