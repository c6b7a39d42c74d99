/*
 * Presenter for the line publish screen. It links itself to the view when constructed, copies the
 * edited fields into a LineCreatorUseCase and subscribes to it, then passes a result to the view's
 * setContent or an error message to showError. destroy clears the view so late callbacks are
 * ignored.
 */
package com.telvorix.mars.ui.view.business.line;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.domain.interactor.line.LineCreatorUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class LinePublishPresenter implements LinePublishContract.Presenter {
    private LinePublishContract.View mView;
    private LineCreatorUseCase mLineCreatorUseCase;
    /**
     * The constructor calls view.setPresenter(this), so creating the presenter is enough to
     * connect both sides.
     */
    public LinePublishPresenter(@NonNull LinePublishContract.View view){
          mView = view;
          mView.setPresenter(this);
          mLineCreatorUseCase = new LineCreatorUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // After this the view is null, and the onError and onNext checks below skip any callback
        // that arrives later.
        mView = null;
    }

    @Override
    public void updateLine(@NonNull String title, @NonNull String period, @NonNull String desc, @NonNull List<StoreInfoEntity> stores, @Nullable String id) {
        mLineCreatorUseCase.setTitle(title);
        mLineCreatorUseCase.setPeriod(period);
        mLineCreatorUseCase.setDesc(desc);
        mLineCreatorUseCase.setStores(stores);
        mLineCreatorUseCase.setId(id);
        // Each call sets every use-case field before subscribing, so the request uses the values
        // from this call.
        mLineCreatorUseCase.subscribe(new DefaultErrorSubscriber<LineCreatorRspEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error message is shown only while a view is attached and only when
                // doNOTShowErrorDetail returns false for the throwable.
                if(mView != null && !DefaultErrorSubscriber.doNOTShowErrorDetail(e))
                    mView.showError(e.getMessage());
            }

            @Override
            public void onNext(LineCreatorRspEntity lineCreatorRspEntity) {
                super.onNext(lineCreatorRspEntity);
                if (mView != null)
                    mView.setContent(lineCreatorRspEntity);
            }
        });
    }
}
