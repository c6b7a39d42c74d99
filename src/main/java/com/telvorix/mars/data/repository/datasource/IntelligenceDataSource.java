/*
 * Contract for paging intelligence entries with string page and limit values and for deleting an
 * entry by its int id.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;

import rx.Observable;

public interface IntelligenceDataSource {
    Observable<IntelligenceListEntity> getIntelligenceList(String page,String limit);

    Observable<IntelligenceListEntity> deleteIntelligenceList(int id);
}
