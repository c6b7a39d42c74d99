/*
 * Loads a page of invitees as an InviteResEntity: four setters fill the user id, an isSuccess
 * value, the page number and the row count, and the build step passes them to getUserInvite on an
 * InviteDataRepository.
 */
package com.telvorix.mars.domain.interactor.invite;

import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.data.repository.InviteDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.InviteRepository;

import rx.Observable;

public class GetInviteeUseCase extends UseCase<InviteResEntity> {
    private String iuid;
    private int isSuccess;
    private int page;
    private int rows;
    private InviteRepository mRepository;

    public GetInviteeUseCase() {
        mRepository = new InviteDataRepository();
    }

    public void setUid(String uid) {
        this.iuid = uid;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    @Override
    protected Observable<InviteResEntity> buildUseCaseObservable() {
        // Argument order matters here because three of the four are ints; any int setter left
        // uncalled sends 0.
        return mRepository.getUserInvite(iuid, isSuccess, page, rows);
    }
}
