/*
 * Runs a paged search through the system repository's searchIndex, combining keyword, city id,
 * search type, page and limit into one SearchIndexInfoEntity result. Each value has its own setter
 * and is read when the Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * search index
 */

public class SearchIndexUseCase extends UseCase<SearchIndexInfoEntity> {

    private SystemRepository mSystemRepository;

    private String keyword;
    private String cityId;
    /**
     * The three int parameters default to 0 when their setters are not called, and that 0 is sent
     * as is.
     */
    private int searchType;
    private int page;
    private int limit;

    public SearchIndexUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Each build reflects the stored values; for example, setPage(2) and setLimit(20) before
     * building send page 2 with limit 20, in the order keyword, city id, type, page, limit.
     */
    @Override
    protected Observable<SearchIndexInfoEntity> buildUseCaseObservable() {
        return this.mSystemRepository.searchIndex(keyword, cityId, searchType, page, limit);
    }
}
