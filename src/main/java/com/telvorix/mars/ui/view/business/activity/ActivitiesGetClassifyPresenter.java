/*
 * Fetches activity categories for a view by handing a key to GetClassifyUseCase and relaying its
 * stream back. getClassify turns loading on, subscribes, pushes each emitted list to the view, and
 * turns loading off on completion or error. The constructor registers itself with the view, and
 * destroy cancels the most recent subscription.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.domain.interactor.activity.GetClassifyUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class ActivitiesGetClassifyPresenter implements ActivitiesGetClassifyContract.Presenter {
    private ActivitiesGetClassifyContract.getClassifyView mClassifyView;
    private GetClassifyUseCase mGetClassifyUseCase;
    private DefaultErrorSubscriber<List<ClassifyEntity>> mClassifySubscriber;
    public ActivitiesGetClassifyPresenter(@NonNull ActivitiesGetClassifyContract.getClassifyView view) {
        this.mClassifyView = view;
        // The presenter and view reference each other from construction onward.
        mClassifyView.setPresenter(this);
        mGetClassifyUseCase = new GetClassifyUseCase();
    }

    @Override
    public void getClassify(String wtEventkey) {
        mClassifyView.showLoading(true);
        mGetClassifyUseCase.setCategoryId(wtEventkey);
        // The field is reassigned on every call, so destroy can only unsubscribe the latest
        // request.
        mGetClassifyUseCase.subscribe(mClassifySubscriber = new DefaultErrorSubscriber<List<ClassifyEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading is switched off before the error text is shown; onNext leaves it on
                // until completion.
                mClassifyView.showLoading(false);
                mClassifyView.showError(e.toString());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mClassifyView.showLoading(false);
            }

            @Override
            public void onNext(List<ClassifyEntity> getClassifyEntity) {
                super.onNext(getClassifyEntity);
                mClassifyView.setContent(getClassifyEntity);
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
        // Null when getClassify was never called, so destroy is then a no-op.
        if (mClassifySubscriber != null) {
            mClassifySubscriber.unsubscribe();
        }
    }
}
