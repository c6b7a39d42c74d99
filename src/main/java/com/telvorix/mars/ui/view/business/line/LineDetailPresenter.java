/*
 * Runs the line detail screen's network actions through five use cases, one per action, and
 * reports back to the view. Loading a line toggles the loading indicator and passes the line to
 * setContent. Follow, unfollow, delete and report each call a single result method on success.
 * Each use case is created once and reused, so its parameters are set again just before every
 * subscribe. Errors reach the view only for loading, deleting and reporting; follow and unfollow
 * failures stop at the base subscriber.
 */
package com.telvorix.mars.ui.view.business.line;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.domain.interactor.line.LineDeleteUseCase;
import com.telvorix.mars.domain.interactor.line.LineDetailUseCase;
import com.telvorix.mars.domain.interactor.system.CreateReportUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.MarsSystemUtil;

public class LineDetailPresenter implements LineDetailContract.Presenter {
    private LineDetailContract.View mView;
    private LineDetailUseCase mLineDetailUseCase;
    private FollowCreateUseCase mFollowCreateUseCase;
    private FollowDeleteUseCase mFollowDeleteUseCase;
    private LineDeleteUseCase mDeleteUseCase;
    private CreateReportUseCase mCreateReportUseCase;

    public LineDetailPresenter(@NonNull LineDetailContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mLineDetailUseCase = new LineDetailUseCase();
        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
        mDeleteUseCase = new LineDeleteUseCase();
        mCreateReportUseCase = new CreateReportUseCase();
    }

    @Override
    public void getLineDetail(String lineId) {
        // Switched off again in onCompleted and in onError, so the indicator is cleared whichever
        // way the request ends.
        mView.showLoading(true);
        mLineDetailUseCase.setParams(lineId);
        mLineDetailUseCase.subscribe(new DefaultErrorSubscriber<LineListInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Error detail is shown unless the base subscriber's doNOTShowErrorDetail filters
                // it out.
                if(!doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
                mView.showLoading(false);
            }

            @Override
            public void onNext(LineListInfoEntity lineListInfoEntity) {
                super.onNext(lineListInfoEntity);
                mView.setContent(lineListInfoEntity);
            }
        });

    }

    @Override
    public void createFollow(String uid, String lineId) {
        mFollowCreateUseCase.setUid(uid);
        mFollowCreateUseCase.setType(3);
        // The string id is parsed with 0 passed as the second argument to parseToInt.
        mFollowCreateUseCase.setFollowId(MarsSystemUtil.parseToInt(lineId,0));
        mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onNext(Object objects) {
                super.onNext(objects);
                // Only success is reported; the view gets no call on failure, so it cannot wait
                // for a result that signals an error.
                mView.setCreateFollowResult();
            }
        });
    }

    @Override
    public void deleteLine(String lineId) {
        mDeleteUseCase.setParams(lineId);
        // The value delivered to onNext is ignored, so any onNext counts as a successful delete.
        mDeleteUseCase.subscribe(new DefaultErrorSubscriber<LineListInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failure reaches the view only through setDeleteLineError; no message is shown
                // here.
                mView.setDeleteLineError();
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onNext(LineListInfoEntity objects) {
                super.onNext(objects);
                mView.setDeleteLineResult();
            }
        });
    }

    @Override
    public void reportLine(String lineid) {
        mCreateReportUseCase.setId(lineid);
        // Type code 4 is sent as a string together with the line id.
        mCreateReportUseCase.setType(String.valueOf(4));
        mCreateReportUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The raw response object is handed to the view without being interpreted.
                mView.setReportLine(o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Returns early for filtered errors and for null or blank messages, so the view is
                // only ever given a non-empty message to show.
                if (doNOTShowErrorDetail(e))
                    return;
                if (e.getMessage() == null || e.getMessage().trim().length() <= 0)
                    return;
                mView.showError(e.getMessage());
            }

        });
    }
    @Override
    public void deleteFollow(String uid, String lineId) {
        mFollowDeleteUseCase.setUid(uid);
        mFollowDeleteUseCase.setType(3);
        mFollowDeleteUseCase.setFollowId(MarsSystemUtil.parseToInt(lineId,0));
        mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onNext(BaseResponse objects) {
                super.onNext(objects);
                mView.setDeleteFollowResult();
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
}
