/*
 * Loads recommended search entries as a SearchRecommendInfoEntity for a city, search type and
 * limit through the system repository's searchRecommendList. It takes no keyword.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * search recommend
 */

public class SearchRecommendUseCase extends UseCase<SearchRecommendInfoEntity> {

    private SystemRepository mSystemRepository;

    private String cityId;
    private int searchType;
    /**
     * Zero unless setLimit is called, and the repository then receives that 0 as is.
     */
    private int limit;

    public SearchRecommendUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Sends city id, search type and limit in that order, using the values stored at call time.
     */
    @Override
    protected Observable<SearchRecommendInfoEntity> buildUseCaseObservable() {
        return this.mSystemRepository.searchRecommendList(cityId, searchType, limit);
    }
}
