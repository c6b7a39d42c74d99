/*
 * Loads a page of city reward records from the comment repository using only a page number and
 * page size; no user id is passed from here.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.util.List;

import rx.Observable;

/**
 * City rewards the user's comments have won.
 */
public class GetCityRewardUseCase extends UseCase<List<CityRewardInfoEntity>> {

    private CommentRepository mCommentRepository;
    private int page;
    private int limit;

    public GetCityRewardUseCase() {
        mCommentRepository = new CommentDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<List<CityRewardInfoEntity>> buildUseCaseObservable() {
        // Both ints are read at build time and are 0 when never set.
        return mCommentRepository.getCityReward(page, limit);
    }
}
