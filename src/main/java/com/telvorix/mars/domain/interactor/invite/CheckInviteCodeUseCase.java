/*
 * Checks an invite code and yields a Boolean: setInviteCode stores the code together with a
 * from-page and a degrees string, and the build step forwards all three, in that order, to the
 * InviteDataRepository check.
 */
package com.telvorix.mars.domain.interactor.invite;

import com.telvorix.mars.data.repository.InviteDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.InviteRepository;

import rx.Observable;

public class CheckInviteCodeUseCase extends UseCase<Boolean> {
    private String inviteCode;
    private String mFromPage;
    private String mDegrees;
    private InviteRepository mRepository;

    public CheckInviteCodeUseCase() {
        mRepository = new InviteDataRepository();
    }

    public void setInviteCode(String inviteCode, String fromPage, String degrees) {
        this.inviteCode = inviteCode;
        this.mFromPage = fromPage;
        this.mDegrees = degrees;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        // If setInviteCode was never called, all three arguments go out as null.
        return mRepository.checkInviteCote(inviteCode, mFromPage, mDegrees);
    }
}
