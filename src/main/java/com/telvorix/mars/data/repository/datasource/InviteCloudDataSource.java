/*
 * Serves invite operations over a JavaApi client: fetching an invite code, paging a user's invites
 * and checking a code. Each result is passed through RepositoryUtil.extractData.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.data.net.api.JavaApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class InviteCloudDataSource implements InviteDataSource {
    private JavaApi mJavaApi;

    public InviteCloudDataSource(JavaApi api) {
        mJavaApi = api;
    }

    @Override
    public Observable<String> getInviteCode(String iuid) {
        return RepositoryUtil.extractData(mJavaApi.getInviteCode(iuid));
    }

    @Override
    public Observable<InviteResEntity> getUserInvite(String iuid, int isSuccess, int page, int rows) {
        // isSuccess, page and rows are turned into strings before the call, so isSuccess 1, page 2
        // and rows 10 are sent as "1", "2" and "10".
        return RepositoryUtil.extractData(mJavaApi.getUserInvite(iuid, String.valueOf(isSuccess), String.valueOf(page), String.valueOf(rows)));
    }

    @Override
    public Observable<Boolean> checkInviteCote(final String inviteCode,final String fromPage,final String degrees) {
        return RepositoryUtil.extractData(mJavaApi.checkInviteCode(inviteCode,fromPage,degrees));
    }

}
