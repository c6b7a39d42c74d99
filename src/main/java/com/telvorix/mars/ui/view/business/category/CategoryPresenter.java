/*
 * Requests categories through CategoryListUseCase and forwards each emitted list to the view. It
 * turns the loading indicator on before subscribing and off when the request completes or fails.
 */
package com.telvorix.mars.ui.view.business.category;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.domain.interactor.store.CategoryListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

/**
 * Loads the category list for CategoryView. Its resume and pause hooks do nothing; destroy cancels the request.
 */
public class CategoryPresenter implements CategoryContract.CatePresenter {
    private CategoryContract.CategoryView mCategoryView;
    private CategoryListUseCase mCategoryListUseCase;

    /**
     * Hands itself to the view through setPresenter, so constructing it is enough to connect the
     * two.
     */
    public CategoryPresenter(@NonNull CategoryContract.CategoryView ctegoryView) {
        mCategoryView = ctegoryView;
        mCategoryView.setPresenter(this);
        mCategoryListUseCase = new CategoryListUseCase();
    }

    @Override
    public void getCategoryList() {
        // Each call starts a new subscription on the same use case.
        mCategoryView.showLoading(true);
        mCategoryListUseCase.subscribe(new DefaultErrorSubscriber<List<CategoryInfoEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCategoryView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCategoryView.showLoading(false);
                // Errors are shown only when doNOTShowErrorDetail(e) returns false, and loading is
                // hidden either way.
                if (!doNOTShowErrorDetail(e)) {
                    mCategoryView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<CategoryInfoEntity> categoryBeen) {
                super.onNext(categoryBeen);
                // A null list is passed through unchanged; CategoryActivity.setContent ignores it.
                mCategoryView.setContent(categoryBeen);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mCategoryListUseCase.unsubscribe();
    }
}
