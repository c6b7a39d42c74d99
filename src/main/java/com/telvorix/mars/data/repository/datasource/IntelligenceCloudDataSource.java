/*
 * Backs IntelligenceDataSource with an IntelligenceApi client, listing entries page by page and
 * deleting one by id. Both results pass through RepositoryUtil.extractData.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.store.IntelligenceDeleteEntity;
import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.data.net.api.IntelligenceApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class IntelligenceCloudDataSource implements IntelligenceDataSource {
    private IntelligenceApi mIntelligenceApi;

    public IntelligenceCloudDataSource(IntelligenceApi api) {
        mIntelligenceApi = api;
    }

    @Override
    public Observable<IntelligenceListEntity> getIntelligenceList(String page, String limit) {
        return RepositoryUtil.extractData(mIntelligenceApi.intelligenceList(page, limit));
    }

    @Override
    public Observable deleteIntelligenceList(int id) {
        // Deletion sends an IntelligenceDeleteEntity rather than the bare id: a new entity is
        // created and its id set, so id 42 gives an entity whose id is 42, which is then handed to
        // the API.
        IntelligenceDeleteEntity deleteEntity = new IntelligenceDeleteEntity();
        deleteEntity.setId(id);
        return RepositoryUtil.extractData(mIntelligenceApi.deleteIntelligenceList(deleteEntity));
    }
}
