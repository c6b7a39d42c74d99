package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.invite.InviteResEntity;

import rx.Observable;

public interface InviteRepository {
    Observable<InviteResEntity> getUserInvite(String userId, int pageNum, int pageSize, int status);

    Observable<String> getInviteCode(String userId);

    /**
     * Emits a Boolean. inviteCode, mobile and userId go in that order.
     */
    Observable<Boolean> checkInviteCote(String inviteCode, String mobile, String userId);
}
