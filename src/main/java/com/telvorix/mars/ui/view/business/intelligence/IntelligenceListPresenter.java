/*
 * Connects the list view to two use cases: one fetches a page of entries and one deletes an entry
 * by id. Results arrive through subscribers. A fetched list is forwarded to setContent, and a
 * finished delete is reported as setContent(null), which the view treats as the cue to reload.
 */
package com.telvorix.mars.ui.view.business.intelligence;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.domain.interactor.store.IntelligenceCase;
import com.telvorix.mars.domain.interactor.store.IntelligenceDeleteCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class IntelligenceListPresenter implements IntelligenceListContract.Presenter {
    private IntelligenceListContract.IntelligenceView mIntelligenceView;
    private IntelligenceCase mIntelligenceCase;
    private IntelligenceDeleteCase mDeleteCase;

    public IntelligenceListPresenter(@NonNull IntelligenceListContract.IntelligenceView intelligenceView) {
        mIntelligenceView = intelligenceView;
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as the constructor returns.
        mIntelligenceView.setPresenter(this);
        mIntelligenceCase = new IntelligenceCase();
        mDeleteCase = new IntelligenceDeleteCase();
    }

    @Override
    public void deleteIntelligenceList(int id) {
        // The id is set on the reused use case before subscribing; each call overwrites it.
        mDeleteCase.setId(id);
        mDeleteCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors for which doNOTShowErrorDetail returns true are not passed to the view.
                if (!doNOTShowErrorDetail(e)) {
                    mIntelligenceView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Null content here signals a finished delete rather than data.
                mIntelligenceView.setContent(null);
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

    }

    @Override
    public void getIntelligenceList(String page, String limit) {
        // showLoading(true) here is matched by showLoading(false) in both onCompleted and onError.
        mIntelligenceView.showLoading(true);
        mIntelligenceCase.setPage(page);
        mIntelligenceCase.setLimit(limit);
        mIntelligenceCase.subscribe(new DefaultErrorSubscriber<IntelligenceListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mIntelligenceView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIntelligenceView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mIntelligenceView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(IntelligenceListEntity intelligenceListEntity) {
                super.onNext(intelligenceListEntity);
                Logger.d("onNext2");
                // Null results are dropped, so within this presenter setContent(null) comes only
                // from a finished delete.
                if (intelligenceListEntity != null) {
                    mIntelligenceView.setContent(intelligenceListEntity);
                }
            }
        });
    }
}
