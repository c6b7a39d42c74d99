/*
 * Fetches the discovery screen's data and pushes each result into a DiscoveryContract.View. Every
 * request method follows one pattern: it loads parameters into a use case object held for the
 * presenter's lifetime and subscribes with a DefaultErrorSubscriber. The callbacks forward each
 * entity to a matching view setter, hide the loading indicator on completion or error, and show
 * the error message unless DefaultErrorSubscriber filters it out. The view reference is the only
 * state the callbacks share. destroy clears it, and every callback checks for null before touching
 * it, so results that arrive after teardown are dropped.
 */
package com.telvorix.mars.ui.view.business.main;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.domain.interactor.activity.ActivityListCase;
import com.telvorix.mars.domain.interactor.bizarea.BizListUseCase;
import com.telvorix.mars.domain.interactor.line.LineListUseCase;
import com.telvorix.mars.domain.interactor.order.GetResourceHolderUseCase;
import com.telvorix.mars.domain.interactor.store.CategoryListUseCase;
import com.telvorix.mars.domain.interactor.system.GetBannerUseCase;
import com.telvorix.mars.domain.interactor.topic.TopicListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class DiscoveryPresenter implements DiscoveryContract.Presenter{

    /**
     * Fixed position code that getbanner sets on the banner use case before every request.
     */
    public static final String BANNER_POSITION_CODE = "1001";
    /**
     * Target of every callback; it is set in the constructor and cleared only by destroy, after
     * which all callbacks return early.
     */
    private DiscoveryContract.View mView;
    /**
     * Each use case below is built once and reused, so a request method's setters overwrite the
     * parameters left by the previous call before subscribing again.
     */
    private TopicListUseCase mTopicListUseCase;
    private BizListUseCase mBizUseCase;
    private CategoryListUseCase mCateUseCase;
    private LineListUseCase mLineUseCase;
    private GetBannerUseCase getBannerUseCase;
    private  ActivityListCase mActivityListCase;
    private GetResourceHolderUseCase mGetResourceHolderUseCase;
    public DiscoveryPresenter(@NonNull DiscoveryContract.View view){
        mView = view;
        // The view receives this presenter before the use cases below are created, so a view that
        // called a request method from inside setPresenter would reach a null use case.
        view.setPresenter(this);
        mTopicListUseCase = new TopicListUseCase();
        mBizUseCase  = new BizListUseCase();
        mCateUseCase = new CategoryListUseCase();
        mLineUseCase = new LineListUseCase();
        getBannerUseCase = new GetBannerUseCase();
        mActivityListCase = new ActivityListCase();
        mGetResourceHolderUseCase = new GetResourceHolderUseCase();
    }

    /**
     * Resume and pause do nothing; destroy drops the view so late callbacks no longer reach it.
     */
    @Override
    public void resume() {

    }

    @Override
    public void topicList(String cityID, int page, int limit, int rand) {
        // mView is dereferenced here without a null check, so topicList must not be called after
        // destroy.
        mView.showLoading(true);
        mTopicListUseCase.setCityID(cityID);
        mTopicListUseCase.setPage(page);
        mTopicListUseCase.setLimit(limit);
        mTopicListUseCase.setRand(rand);
        // Each callback calls its superclass method first so DefaultErrorSubscriber's handling
        // runs, and only then checks whether the view is still attached.
        mTopicListUseCase.subscribe(new DefaultErrorSubscriber<TopicListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Completion hides the loading indicator that was raised at the start of this
                // method.
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                // The message is shown only when doNOTShowErrorDetail returns false for this
                // throwable; the loading indicator is hidden either way.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(TopicListEntity topicListEntity) {
                super.onNext(topicListEntity);
                if (mView == null) return;
                // Each emitted TopicListEntity is handed to the view as the screen content.
                mView.setContent(topicListEntity);
            }
        });
    }

    @Override
    public void bizList(String cityID, int limit1, int limit2, int page, int showstores) {
        // The city, both limits, the page and the showstores value are copied onto the shared use
        // case before subscribing.
        mBizUseCase.setCityID(cityID);
        mBizUseCase.setLimit1(limit1);
        mBizUseCase.setLimit2(limit2);
        mBizUseCase.setPage(page);
        mBizUseCase.setShowStores(showstores);
        mBizUseCase.subscribe(new DefaultErrorSubscriber<BizListRspInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onNext(BizListRspInfoEntity bizListRspInfoEntity) {
                super.onNext(bizListRspInfoEntity);
                if (mView == null) return;
                // The whole BizListRspInfoEntity is passed to setBizList as emitted, without being
                // split here.
                mView.setBizList(bizListRspInfoEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void category() {
        // category calls no setters, so the use case is subscribed with the configuration it was
        // constructed with.
        mCateUseCase.subscribe(new DefaultErrorSubscriber<List<CategoryInfoEntity>>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<CategoryInfoEntity> categoryInfoEntities) {
                super.onNext(categoryInfoEntities);
                if (mView == null) return;
                mView.setCategory(categoryInfoEntities);
            }
        });
    }

    @Override
    public void lineList(String cityId, int page, int limit) {
        // Only city, page and limit configure the line query, and the shared instance keeps them
        // until the next lineList call.
        mLineUseCase.setCityID(cityId);
        mLineUseCase.setPage(page);
        mLineUseCase.setLimit(limit);
        mLineUseCase.subscribe(new DefaultErrorSubscriber<LineListRspEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(LineListRspEntity lineListRspEntity) {
                super.onNext(lineListRspEntity);
                if (mView == null) return;
                mView.setLineList(lineListRspEntity);
            }
        });
    }

    @Override
    public void getbanner() {
        // getBannerUseCase is private and set only here, so every banner request this presenter
        // makes uses BANNER_POSITION_CODE.
        getBannerUseCase.setPosotionCode(BANNER_POSITION_CODE);
        getBannerUseCase.subscribe(new DefaultErrorSubscriber<BannerEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(BannerEntity bannerEntity) {
                super.onNext(bannerEntity);
                if (mView == null) return;
                mView.setBanner(bannerEntity);
            }
        });
    }


    @Override
    public void getActivityListCollections(String startTime, String endTime, String
            activityId, int page, int limit, String cityId) {
        // As in topicList, mView is used unguarded here, so this must not be called after destroy.
        mView.showLoading(true);
        mActivityListCase.setActivityId(activityId);
        mActivityListCase.setStartTime(startTime);
        mActivityListCase.setEndTime(endTime);
        // The activity use case takes page and limit as strings, so they are converted by
        // concatenation; page 3 becomes "3".
        mActivityListCase.setPage("" + page);
        mActivityListCase.setLimit("" + limit);
        mActivityListCase.setCityId(cityId);
        mActivityListCase.subscribe(
                new DefaultErrorSubscriber<ActivitySubListEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView == null) return;
                        mView.showLoading(false);
                        if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (mView == null) return;
                        mView.showLoading(false);
                    }

                    @Override
                    public void onNext(ActivitySubListEntity activitySubListEntity) {
                        super.onNext(activitySubListEntity);
                        if (mView == null) return;
                        mView.setActivityList(activitySubListEntity);
                    }
                });

    }

    @Override
    public void getResourceHolder() {
        // mView is used unguarded here as well, so this must be called only while the view is
        // attached.
        mView.showLoading(true);

        // The resource request carries no parameters, and each ResourceEntity it emits goes to
        // setResourceHolder.
        mGetResourceHolderUseCase.subscribe(new DefaultErrorSubscriber<ResourceEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onNext(ResourceEntity res) {
                super.onNext(res);
                if (mView == null) return;
                mView.setResourceHolder(res);
            }
        });


    }


    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Every callback tests mView against null, so responses still in flight after this are
        // ignored rather than delivered to a dead view.
        mView = null;
    }
}
