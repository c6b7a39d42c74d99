/*
 * Presenter for the search screen that forwards three kinds of request (indexed store search,
 * keyword matching and recommended words) from the view to one use case each, and hands the
 * results back to the view. Each request method copies its arguments into its own use case and
 * subscribes with a DefaultErrorSubscriber whose callbacks call back into the view. The
 * constructor registers the presenter with the view through setPresenter, which is how the view
 * keeps hold of it. The lifecycle hooks do nothing.
 */
package com.telvorix.mars.ui.view.business.search;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.domain.interactor.system.SearchIndexUseCase;
import com.telvorix.mars.domain.interactor.system.SearchKeymatchUseCase;
import com.telvorix.mars.domain.interactor.system.SearchRecommendUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Each use case is created once in the constructor and reused for every call of its request
     * method.
     */
    private SearchIndexUseCase mSearchIndexUseCase;

    private SearchRecommendUseCase mSearchRecommendUseCase;
    private SearchKeymatchUseCase mSearchKeymatchUseCase;

    private SearchContract.View mMainView;

    public SearchPresenter(@NonNull SearchContract.View actView){
        mMainView = actView;
        // Registering here lets a caller create the presenter without holding the reference.
        // SearchStoreFragment relies on this: it calls new SearchPresenter(this) and keeps the
        // presenter only through setPresenter.
        mMainView.setPresenter(this);
        mSearchIndexUseCase = new SearchIndexUseCase();
        mSearchKeymatchUseCase = new SearchKeymatchUseCase();
        mSearchRecommendUseCase = new SearchRecommendUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void searchIndex(String keyword, String cityId, int searchType, int page,int limit) {
        // The same use case instance is reused, so all five parameters are set again on each call
        // before subscribe starts the request.
        mSearchIndexUseCase.setLimit(limit);
        mSearchIndexUseCase.setPage(page);
        mSearchIndexUseCase.setSearchType(searchType);
        mSearchIndexUseCase.setCityId(cityId);
        mSearchIndexUseCase.setKeyword(keyword);

        mSearchIndexUseCase.subscribe(new DefaultErrorSubscriber<SearchIndexInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Loading is cleared on every terminal path (onNext, onCompleted and onError), so
                // the view stops loading whichever callback arrives.
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The inherited doNOTShowErrorDetail check decides whether the message reaches
                // showError. Loading is cleared either way.
                if (!doNOTShowErrorDetail(e)) {
                   mMainView.showError(e.getMessage());
                }
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(SearchIndexInfoEntity searchIndexInfoEntity) {
                super.onNext(searchIndexInfoEntity);
                mMainView.showLoading(false);
                // Results go to setContent, which fills or extends the view's result list.
                mMainView.setContent(searchIndexInfoEntity);
            }
        });
    }

    @Override
    public void searchKeyMatch(String searchWords, String cityId, int searchType) {
        mSearchKeymatchUseCase.setKeyword(searchWords);
        mSearchKeymatchUseCase.setCityId(cityId);
        mSearchKeymatchUseCase.setSearchType(searchType);
        mSearchKeymatchUseCase.subscribe(new DefaultErrorSubscriber<SearchKeyMatchInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(SearchKeyMatchInfoEntity searchKeyMatchInfoEntity) {
                super.onNext(searchKeyMatchInfoEntity);
                mMainView.showLoading(false);
                // Matched keywords go to setKeyMatchContent. In onError below, loading is cleared
                // before the error check rather than after it.
                mMainView.setKeyMatchContent(searchKeyMatchInfoEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * 搜索推荐词
     */
    @Override
    public void searchRecommendList(String cityId, int searchType,int limit) {
        // There is no keyword or page here; the request is shaped only by city, search type and
        // limit.
        mSearchRecommendUseCase.setCityId(cityId);
        mSearchRecommendUseCase.setSearchType(searchType);
        mSearchRecommendUseCase.setLimit(limit);
        mSearchRecommendUseCase.subscribe(new DefaultErrorSubscriber<SearchRecommendInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(SearchRecommendInfoEntity searchRecommendInfoEntity) {
                super.onNext(searchRecommendInfoEntity);
                mMainView.showLoading(false);
                // Recommendations go to setRecommendList, which shows them and stores them.
                mMainView.setRecommendList(searchRecommendInfoEntity);
            }
        });
    }
}
