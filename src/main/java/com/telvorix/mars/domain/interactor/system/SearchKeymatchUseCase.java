/*
 * Gets keyword match suggestions as a SearchKeyMatchInfoEntity from the system repository, using a
 * keyword, city id and search type set beforehand.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 联想关键字
 */

public class SearchKeymatchUseCase extends UseCase<SearchKeyMatchInfoEntity> {

    private SystemRepository mSystemRepository;

    private String keyword;
    private String cityId;
    /**
     * Defaults to 0 if setSearchType is never called.
     */
    private int searchType;

    public SearchKeymatchUseCase() {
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

    /**
     * Passes keyword, city id and search type in that order; unlike the index search, it carries
     * no page or limit.
     */
    @Override
    protected Observable<SearchKeyMatchInfoEntity> buildUseCaseObservable() {
        return this.mSystemRepository.searchKeyMatch(keyword, cityId, searchType);
    }
}
