/*
 * Runs the collection-list requests for business areas, topics, lines and stores, and passes the
 * results to the view that created it. Each constructor takes one view, registers itself with it
 * through setPresenter and creates only the use case for that kind, so one instance serves one
 * view. Each get method turns loading on, copies page, limit, uid and filter onto its use case and
 * subscribes. Each item the use case emits then goes to setContent, and loading is turned off on
 * completion or error.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.domain.interactor.bizarea.FollowBizUseCase;
import com.telvorix.mars.domain.interactor.line.LineCollectionUseCase;
import com.telvorix.mars.domain.interactor.store.StoreCollectionUseCase;
import com.telvorix.mars.domain.interactor.topic.TopicCollectionUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;


public class PersonalCollectionPresenter implements PersonalCollectionContract.Presenter {
    /**
     * Only one of these view fields is set per instance, by whichever constructor ran; the other
     * three stay null.
     */
    private PersonalCollectionContract.BizView mBizView;
    private PersonalCollectionContract.TopicView mTopicView;
    private PersonalCollectionContract.StoreView mStoreView;
    private PersonalCollectionContract.LineView mLineView;
    /**
     * Likewise only the use case matching the constructor's view is created, so only the matching
     * get method can run.
     */
    private FollowBizUseCase mFollowBizUseCase;
    private TopicCollectionUseCase mTopicCollectionUseCase;
    private LineCollectionUseCase mLineCollectionUseCase;
    private StoreCollectionUseCase mStoreCollectionUseCase;

    /**
     * Because the constructor calls setPresenter, a caller can create the instance and drop the
     * reference, as the fragments do.
     */
    public PersonalCollectionPresenter(PersonalCollectionContract.BizView bizView) {
        mBizView = bizView;
        mBizView.setPresenter(this);
        mFollowBizUseCase = new FollowBizUseCase();
    }

    public PersonalCollectionPresenter(PersonalCollectionContract.TopicView topicView) {
        mTopicView = topicView;
        mTopicView.setPresenter(this);
        mTopicCollectionUseCase = new TopicCollectionUseCase();
    }

    public PersonalCollectionPresenter(PersonalCollectionContract.LineView lineView) {
        mLineView = lineView;
        mLineView.setPresenter(this);
        mLineCollectionUseCase = new LineCollectionUseCase();
    }

    public PersonalCollectionPresenter(PersonalCollectionContract.StoreView storeView) {
        mStoreView = storeView;
        mStoreView.setPresenter(this);
        mStoreCollectionUseCase = new StoreCollectionUseCase();
    }

    /**
     * The three lifecycle hooks have empty bodies.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Unlike the other three get methods, this one always passes the error message to showError,
     * and does so before loading is turned off.
     */
    @Override
    public void getBizCollections(int page, int limit, String uid, String filter) {
        mBizView.showLoading(true);
        mFollowBizUseCase.setPage(page);
        mFollowBizUseCase.setLimit(limit);
        mFollowBizUseCase.setUid(uid);
        mFollowBizUseCase.setFilter(filter);
        mFollowBizUseCase.subscribe(new DefaultErrorSubscriber<BizListRspInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // e.getMessage() can be null for an exception created without a message.
                mBizView.showError(e.getMessage());
                mBizView.showLoading(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mBizView.showLoading(false);
            }

            @Override
            public void onNext(BizListRspInfoEntity bizIndexRspInfoEntity) {
                // Each emitted response goes straight to the view; onCompleted only turns loading
                // off.
                super.onNext(bizIndexRspInfoEntity);
                mBizView.setContent(bizIndexRspInfoEntity);
            }
        });
    }

    /**
     * Here loading is turned off first, and the message is shown only when doNOTShowErrorDetail(e)
     * returns false.
     */
    @Override
    public void getTopicCollections(int page, int limit, String uid, String filter) {
        mTopicView.showLoading(true);
        mTopicCollectionUseCase.setPage(page);
        mTopicCollectionUseCase.setLimit(limit);
        mTopicCollectionUseCase.setUid(uid);
        mTopicCollectionUseCase.setFilter(filter);
        mTopicCollectionUseCase.subscribe(new DefaultErrorSubscriber<TopicListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mTopicView.showLoading(false);

                // When the check returns true, the view's showError is not called at all, so any
                // state the view resets there, such as the page count in the collection fragments,
                // stays as it was.
                if (!doNOTShowErrorDetail(e)) {
                    mTopicView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mTopicView.showLoading(false);
            }

            @Override
            public void onNext(TopicListEntity topicListEntity) {
                super.onNext(topicListEntity);
                mTopicView.setContent(topicListEntity);
            }
        });
    }

    /**
     * Same flow as getTopicCollections against the line use case, whose uid setter is named
     * setUID.
     */
    @Override
    public void getLinesCollections(int page, int limit, String uid, String filter) {
        mLineView.showLoading(true);
        mLineCollectionUseCase.setPage(page);
        mLineCollectionUseCase.setLimit(limit);
        mLineCollectionUseCase.setUID(uid);
        mLineCollectionUseCase.setFilter(filter);
        mLineCollectionUseCase.subscribe(new DefaultErrorSubscriber<LineListRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLineView.showLoading(false);

                // Same rule as for topics: the line view learns of the error only when
                // doNOTShowErrorDetail(e) is false.
                if (!doNOTShowErrorDetail(e)) {
                    mLineView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLineView.showLoading(false);
            }

            @Override
            public void onNext(LineListRspEntity lineListRspEntity) {
                super.onNext(lineListRspEntity);
                mLineView.setContent(lineListRspEntity);
            }
        });
    }

    /**
     * Same flow as getTopicCollections, using the store use case and StoreView.
     */
    @Override
    public void getStoresCollections(int page, int limit, String uid, String filter) {
        mStoreView.showLoading(true);
        mStoreCollectionUseCase.setPage(page);
        mStoreCollectionUseCase.setLimit(limit);
        mStoreCollectionUseCase.setUid(uid);
        mStoreCollectionUseCase.setFilter(filter);
        mStoreCollectionUseCase.subscribe(new DefaultErrorSubscriber<StoreListRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mStoreView.showLoading(false);

                // The store view's showError is skipped whenever doNOTShowErrorDetail(e) returns
                // true.
                if (!doNOTShowErrorDetail(e)) {
                    mStoreView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mStoreView.showLoading(false);
            }

            @Override
            public void onNext(StoreListRspEntity storeListRspEntity) {
                super.onNext(storeListRspEntity);
                mStoreView.setContent(storeListRspEntity);
            }
        });
    }

}
