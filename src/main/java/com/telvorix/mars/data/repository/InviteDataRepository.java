/*
 * Implements InviteRepository by delegating code lookup, invite history and code checks to the
 * invite cloud data source of the DataSourceFactory singleton.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.InviteRepository;

import rx.Observable;

public class InviteDataRepository implements InviteRepository {

    @Override
    public Observable<String> getInviteCode(String uid) {
        return DataSourceFactory.getInstance().createInviteCloudDataSource().getInviteCode(uid);
    }

    /**
     * isSuccess, page and rows are ints forwarded unchanged after uid.
     */
    @Override
    public Observable<InviteResEntity> getUserInvite(String uid, int isSuccess, int page, int rows) {
        return DataSourceFactory.getInstance().createInviteCloudDataSource().getUserInvite(uid, isSuccess, page, rows);
    }

	/**
	 * Forwards to checkInviteCote with inviteCode, fromPage and degrees in that order, all
	 * Strings.
	 */
	@Override
	public Observable<Boolean> checkInviteCote(String inviteCode, String fromPage, String degrees) {
		return DataSourceFactory.getInstance().createInviteCloudDataSource().checkInviteCote(inviteCode, fromPage, degrees);
	}
}
