/*
 * Implements the feedback call by handing it to SystemApi and returning what
 * RepositoryUtil.extractData makes of the response.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.net.api.SystemApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import java.util.List;

import rx.Observable;

public class SettingCloudDataSource implements SettingDataSource {
    private SystemApi mSystemApi;

    public SettingCloudDataSource(SystemApi systemApi) {
        mSystemApi = systemApi;
    }

    /**
     * All four arguments go to the API unchanged, with no conversion here.
     */
    @Override
    public Observable<List<Object>> feedback(String uid, String content, String img, String productName) {
        return RepositoryUtil.extractData(mSystemApi.feedback(uid, content, img, productName));
    }
}
