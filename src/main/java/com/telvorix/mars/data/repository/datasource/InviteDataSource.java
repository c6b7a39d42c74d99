/*
 * Contract for invite features: reading an invite code for an iuid, paging invites with an
 * isSuccess value, and checking a code together with its fromPage and degrees.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.invite.InviteResEntity;

import rx.Observable;

public interface InviteDataSource {
    Observable<String> getInviteCode(String iuid);

    Observable<InviteResEntity> getUserInvite(String iuid, int isSuccess, int page, int rows);

    Observable<Boolean> checkInviteCote(String inviteCode,String fromPage,String degrees);
}
