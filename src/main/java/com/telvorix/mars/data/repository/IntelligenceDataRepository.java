/*
 * Implements IntelligenceRepository; listing and deleting use two separate factory methods of the
 * DataSourceFactory singleton.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.IntelligenceRepository;

import rx.Observable;

public class IntelligenceDataRepository implements IntelligenceRepository {
    @Override
    public Observable<IntelligenceListEntity> intelligenceList(String page, String limit) {
        return DataSourceFactory.getInstance().createIntelligenceCloudDataSource().getIntelligenceList(page, limit);
    }

    /**
     * Routed through createDeleteIntelligenceCloudDataSource, not the listing source, and returns
     * a raw Observable, so callers get no element type.
     */
    @Override
    public Observable deleteIntelligenceList(int id) {
        return DataSourceFactory.getInstance().createDeleteIntelligenceCloudDataSource().deleteIntelligenceList(id);
    }
}
