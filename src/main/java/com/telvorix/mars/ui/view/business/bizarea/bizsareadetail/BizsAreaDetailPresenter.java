/*
 * Connects a business-area detail screen to three use cases: loading the area's detail, following
 * it and unfollowing it. The constructor passes itself to the view through setPresenter and builds
 * one instance of each use case, and every later request reuses that instance. Each request sets
 * its inputs on the use case with setters, then subscribes a DefaultErrorSubscriber whose
 * callbacks push results back into the view. Only the detail load drives the loading indicator and
 * the error text; the follow calls report to the view only when a value arrives.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.bizarea.BizDetailUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class BizsAreaDetailPresenter implements BizsAreaDetailContract.Presenter {

    /*------------------------------------------------------
                         Data Member
      --------------------------------------------------- */

    private BizDetailUseCase mBizDetailUseCase;
    private FollowCreateUseCase mFollowCreateUseCase;
    private FollowDeleteUseCase mFollowDeleteUseCase;
    private BizsAreaDetailContract.BizView mBizView;

    /*------------------------------------------------------
                        Constructor
        --------------------------------------------------- */
    public BizsAreaDetailPresenter(BizsAreaDetailContract.BizView bizView){

        mBizView = bizView;
        // The view gets this presenter before the use cases below are assigned, so a request made
        // from inside setPresenter would reach null fields.
        mBizView.setPresenter(this);

        mBizDetailUseCase = new BizDetailUseCase();
        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
    }

    /*------------------------------------------------------
                            Override
      --------------------------------------------------- */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    // load biz detail.
    @Override
    public void getBizDetail(String cbizId) {

        mBizView.showLoading(true);

        // The id is stored on the shared use case just before subscribing, so each call loads
        // whichever id was passed last.
        mBizDetailUseCase.setBizId(cbizId);
        mBizDetailUseCase.subscribe(new DefaultErrorSubscriber<BizInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // The indicator turned on above is turned off both here and in onCompleted, so it
                // clears whether the load fails or finishes.
                mBizView.showLoading(false);
                // Errors for which doNOTShowErrorDetail returns true stay silent; all others show
                // their message.
                if (DefaultErrorSubscriber.doNOTShowErrorDetail(e)){

                }else {
                    mBizView.showError(e.getMessage());
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                mBizView.showLoading(false);
            }

            @Override
            public void onNext(BizInfoEntity bizDetailEntity) {
                super.onNext(bizDetailEntity);
                mBizView.setContent(bizDetailEntity);
            }
        });

    }

    @Override
    public void createFollow(String cUid, int cBizId) {

        mFollowCreateUseCase.setUid(cUid);
        // deleteFollow passes the same type 1, so a follow made here is undone there with matching
        // arguments.
        mFollowCreateUseCase.setType(1);
        mFollowCreateUseCase.setFollowId(cBizId);
        mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Success is reported only when onNext delivers a value; a failed request gets no
                // view callback beyond the base subscriber's own handling.
                mBizView.setCreateFollowResult();
            }
        });

    }

    @Override
    public void deleteFollow(String cUid, int cBizId) {

        mFollowDeleteUseCase.setUid(cUid);
        mFollowDeleteUseCase.setType(1);
        mFollowDeleteUseCase.setFollowId(cBizId);
        mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);

                mBizView.setDeleteFollowResult();
            }
        });


    }

}
