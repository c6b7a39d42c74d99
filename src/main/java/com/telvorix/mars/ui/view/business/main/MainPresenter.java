/*
 * Drives the home screen's requests. Each public method sets its parameters on a use case this
 * presenter owns, subscribes with a DefaultErrorSubscriber, and passes each emitted value to the
 * matching setter on MainContract.MainView. The constructor registers the presenter with the view,
 * so the view holds it once construction ends. Use cases are created once and reused, so a call's
 * parameters stay on its use case until the next call overwrites them. Errors hide the loading
 * state and show the message unless doNOTShowErrorDetail excludes it; only topicList, bizIndex and
 * commentList turn loading on.
 */
package com.telvorix.mars.ui.view.business.main;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.domain.interactor.activity.GetActivityMarqueeUseCase;
import com.telvorix.mars.domain.interactor.bizarea.BizIndexUseCase;
import com.telvorix.mars.domain.interactor.comment.CommentListUseCase;
import com.telvorix.mars.domain.interactor.order.GetYouzanCityProductUseCase;
import com.telvorix.mars.domain.interactor.store.RecommendStoreUseCase;
import com.telvorix.mars.domain.interactor.system.CurrencyUseCase;
import com.telvorix.mars.domain.interactor.system.GeTuiUseCase;
import com.telvorix.mars.domain.interactor.topic.TopicListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

/**
 * 首页
 */
public class MainPresenter implements MainContract.Presenter {

    /**
     * Set once in the constructor; every subscriber callback reports to it.
     */
    private MainContract.MainView mMainView;
    private TopicListUseCase mTopicListUseCase;
    private BizIndexUseCase mBizIndexUseCase;
    private CommentListUseCase mCommentListUseCase;
    private CurrencyUseCase mCurrencyUseCase;
    private GeTuiUseCase mGeTuiUseCase;
    private RecommendStoreUseCase mRecommendStoreUseCase;
    private GetActivityMarqueeUseCase mGetActivityMarqueeUseCase;
    private GetYouzanCityProductUseCase mGetYouzanCityProductUseCase;

    public MainPresenter(@NonNull MainContract.MainView view) {
        mMainView = view;
        // setPresenter runs before any use case exists, so the view must not start a request from
        // inside setPresenter.
        mMainView.setPresenter(this);
        mTopicListUseCase = new TopicListUseCase();
        mBizIndexUseCase = new BizIndexUseCase();
        mCommentListUseCase = new CommentListUseCase();
        mCurrencyUseCase = new CurrencyUseCase();
        mGeTuiUseCase = new GeTuiUseCase();
        mRecommendStoreUseCase = new RecommendStoreUseCase();
        mGetActivityMarqueeUseCase = new GetActivityMarqueeUseCase();
        mGetYouzanCityProductUseCase = new GetYouzanCityProductUseCase();
    }

    /**
     * Resume and pause do nothing. Destroy cancels the view's reads; the GeTui registration is left to finish.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mTopicListUseCase.unsubscribe();
        mBizIndexUseCase.unsubscribe();
        mCommentListUseCase.unsubscribe();
        mCurrencyUseCase.unsubscribe();
        mRecommendStoreUseCase.unsubscribe();
        mGetActivityMarqueeUseCase.unsubscribe();
        mGetYouzanCityProductUseCase.unsubscribe();
    }

    /**
     * 话题列表
     *
     * @param cityID 城市id
     * @param page   页码
     * @param limit  每页条目数
     * @param rand   是否随机
     */
    @Override
    public void topicList(String cityID, int page, int limit, int rand) {
        // Loading is shown before the request and hidden in onError or onCompleted, never in
        // onNext, so it stays on until the stream ends.
        mMainView.showLoading(true);
        mTopicListUseCase.setCityID(cityID);
        mTopicListUseCase.setPage(page);
        mTopicListUseCase.setLimit(limit);
        mTopicListUseCase.setRand(rand);
        mTopicListUseCase.subscribe(new DefaultErrorSubscriber<TopicListEntity>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                // doNOTShowErrorDetail decides only whether the message reaches the view; loading
                // is hidden either way, before this check.
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(TopicListEntity topicListEntity) {
                super.onNext(topicListEntity);
                // Each emitted TopicListEntity goes straight to setContent, and this presenter
                // keeps no copy.
                mMainView.setContent(topicListEntity);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }
        });
    }

    /**
     * 获取首页业务商圈
     *
     * @param cityID    城市id
     * @param limit1    数量限制1
     * @param limit2    数量限制2
     * @param longitude 经度
     * @param latitude  纬度
     * @param radius    请求范围
     */
    @Override
    public void bizIndex(String cityID, int limit1, int limit2, float longitude, float latitude, int radius) {
        mMainView.showLoading(true);
        mBizIndexUseCase.setCityID(cityID);
        mBizIndexUseCase.setLimit1(limit1);
        mBizIndexUseCase.setLimit2(limit2);
        // Latitude is set before longitude, but each has its own setter, so for callers only the
        // signature's order matters: longitude first.
        mBizIndexUseCase.setLatitude(latitude);
        mBizIndexUseCase.setLongitude(longitude);
        mBizIndexUseCase.setRadius(radius);
        mBizIndexUseCase.subscribe(new DefaultErrorSubscriber<BizIndexRspInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(BizIndexRspInfoEntity bizIndexRspInfoEntity) {
                super.onNext(bizIndexRspInfoEntity);
                // The whole response goes to setBizIndex in one call; splitting it by limit1 and
                // limit2 is left to the view.
                mMainView.setBizIndex(bizIndexRspInfoEntity);
            }
        });
    }

    /**
     * 评论列表
     *
     * @param cityID       城市id
     * @param topicId      话题ID
     * @param storeId      微店id
     * @param bizId        业态ID
     * @param type         类型
     * @param showComments 二级评论的个数
     * @param page         页码
     * @param limit        每页条目数
     */
    @Override
    public void commentList(String cityID, String topicId, String storeId, String bizId, int type, int showComments, int page, int limit) {
        mMainView.showLoading(true);
        mCommentListUseCase.setCityID(cityID);
        mCommentListUseCase.setTopicId(topicId);
        mCommentListUseCase.setStoreId(storeId);
        mCommentListUseCase.setBizId(bizId);
        mCommentListUseCase.setType(type);
        mCommentListUseCase.setShowComments(showComments);
        mCommentListUseCase.setPage(page);
        mCommentListUseCase.setLimit(limit);
        // Same loading and error pattern as topicList; each emitted list goes to setCommentList.
        mCommentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(CommentListEntity comments) {
                super.onNext(comments);
                mMainView.setCommentList(comments);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }
        });
    }

    /**
     * 获取汇率信息
     */
    @Override
    public void getCurrencyInfo() {
        // Takes no parameters, and the result is an untyped Object passed as is to
        // setCurrencyInfo. This request only turns loading off, never on.
        mCurrencyUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(Object currencyMapInfoEntity) {
                super.onNext(currencyMapInfoEntity);
                mMainView.setCurrencyInfo(currencyMapInfoEntity);
            }
        });
    }

    /**
     * 设置个推服务信息
     *
     * @param uid    用户id
     * @param token  个推token
     * @param cityId 定位城市id
     */
    @Override
    public void setGeTuiToken(String uid, String token, String cityId) {
        // All three values are passed in one setParams call before subscribing.
        mGeTuiUseCase.setParams(uid, token, cityId);
        mGeTuiUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Turns loading off on completion, although this request never turned it on.
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                // The emitted value is discarded; only errors reach the view.
                super.onNext(object);
            }
        });
    }

    @Override
    public void getRecommendStore(String cityId) {
        // The city id is the only parameter; this request never shows loading.
        mRecommendStoreUseCase.setmCityId(cityId);
        mRecommendStoreUseCase.subscribe(new DefaultErrorSubscriber<List<StoreInfoEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hiding loading on error matches the other requests, even though this one never
                // turned it on.
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                // Only defers to the superclass, so a successful run leaves the loading state as
                // it was.
                super.onCompleted();
            }

            @Override
            public void onNext(List<StoreInfoEntity> storeInfoEntities) {
                super.onNext(storeInfoEntities);
                mMainView.setRecommendStore(storeInfoEntities);
            }
        });
    }

    /**
     * 获取活动跑马灯数据
     */
    @Override
    public void getActivityMarquee(String cityID) {
        mGetActivityMarqueeUseCase.setCityId(cityID);
        // Same pattern as getRecommendStore: loading is touched only on error, and the list goes
        // to setActivityMarquee.
        mGetActivityMarqueeUseCase.subscribe(new DefaultErrorSubscriber<List<ActivityMarqueeEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(List<ActivityMarqueeEntity> marquee) {
                super.onNext(marquee);
                mMainView.setActivityMarquee(marquee);
            }
        });
    }

    /**
     * 拿有赞商品数据
     */
    @Override
    public void getYouzanProduct() {
        // Subscribes without setting any parameter on the use case.
        mGetYouzanCityProductUseCase.subscribe(new DefaultErrorSubscriber<List<CityProductInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mMainView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(List<CityProductInfo> info) {
                super.onNext(info);
                // The list goes to setYouzanProduct unchanged; an empty list is passed on like any
                // other.
                mMainView.setYouzanProduct(info);
            }
        });
    }
}
