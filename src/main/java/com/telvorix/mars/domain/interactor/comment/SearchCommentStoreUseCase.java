/*
 * Runs a keyword store search through the comment repository together with a latitude and
 * longitude pair and a city id. All six values are set by the caller and forwarded in one call.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * Searches the stores one can comment on.
 */
public class SearchCommentStoreUseCase extends UseCase<StoreSearchListEntity> {

    private CommentRepository mCommentRepository;
    private int page;
    private int limit;
    private String keyword;
    /**
     * Coordinates are strings, passed without parsing or range checks, so the caller chooses the
     * format.
     */
    private String latitude;
    private String longitude;
    private String cityId;

    public SearchCommentStoreUseCase() {
        mCommentRepository = new CommentDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected Observable<StoreSearchListEntity> buildUseCaseObservable() {
        // Latitude comes before longitude in this call, the same order as the fields; paging ints
        // default to 0.
        return mCommentRepository.searchCommentStore(page, limit, keyword, latitude, longitude, cityId);
    }
}
