/*
 * Connects the invite view to two use cases, one fetching the user's invite code and one fetching
 * a page of invitees. Creating the presenter is enough to attach it, since the constructor hands
 * itself to the view. Each request turns loading on, sets up its use case and subscribes. Results
 * go to setInviteCode or setContent. Errors turn loading off and reach showError unless
 * DefaultErrorSubscriber.doNOTShowErrorDetail filters them.
 */
package com.telvorix.mars.ui.view.business.invite;

import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.domain.interactor.invite.GetInviteCodeUseCase;
import com.telvorix.mars.domain.interactor.invite.GetInviteeUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class InvitePresenter implements InviteContract.Presenter{

    private GetInviteCodeUseCase mGetInviteCodeUseCase;
    private GetInviteeUseCase mGetInviteeUseCase;
    private InviteContract.View mView;

    public InvitePresenter(InviteContract.View view) {
        mView = view;
        // The view receives this presenter before the use cases are built, so it must not start a
        // request from inside setPresenter.
        mView.setPresenter(this);
        mGetInviteCodeUseCase = new GetInviteCodeUseCase();
        mGetInviteeUseCase = new GetInviteeUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getInviteCode(String iuid) {
        mView.showLoading(true);
        mGetInviteCodeUseCase.setUid(iuid);
        mGetInviteCodeUseCase.subscribe(new DefaultErrorSubscriber<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)){
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.setInviteCode(s);
            }
        });
    }

    @Override
    public void getInviteHistory(String iuid, final int isSuccess, int page, int rows) {
        mView.showLoading(true);
        mGetInviteeUseCase.setUid(iuid);
        mGetInviteeUseCase.setIsSuccess(isSuccess);
        mGetInviteeUseCase.setPage(page);
        mGetInviteeUseCase.setRows(rows);
        mGetInviteeUseCase.subscribe(new DefaultErrorSubscriber<InviteResEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading is turned off for every error; only the message to the view is filtered.
                mView.showLoading(false);
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)){
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(InviteResEntity invitee) {
                super.onNext(invitee);
                // The entity is passed on unchecked; setContent accepts null and then only stops
                // the refresh.
                mView.setContent(invitee);

            }
        });
    }
}
