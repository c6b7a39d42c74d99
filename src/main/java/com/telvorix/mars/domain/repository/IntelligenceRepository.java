/*
 * Lists intelligence entries with string page and limit, and deletes one entry by its int id.
 */
package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.store.IntelligenceListEntity;

import rx.Observable;

public interface IntelligenceRepository {
    Observable<IntelligenceListEntity> intelligenceList(String page, String limit);

    Observable deleteIntelligenceList(int id);
}
