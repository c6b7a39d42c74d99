package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.invite.InviteResEntity;

import rx.Observable;

public interface InviteRepository {
    Observable<InviteResEntity> getUserInvite(String uid, int isSuccess, int page, int rows);

    Observable<String> getInviteCode(String uid);

    /**
     * Emits a Boolean. inviteCode, fromPage and degrees go in that order.
     */
    Observable<Boolean> checkInviteCote(String inviteCode, String fromPage, String degrees);
}
