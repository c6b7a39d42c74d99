/*
 * Drives an activity screen. Each request method first turns on the view's loading indicator, then
 * copies its arguments onto a use-case object and subscribes a DefaultErrorSubscriber whose
 * callbacks report back to the same view. A result goes from onNext to the matching view setter.
 * Both onCompleted and onError turn loading off, and onError also hands the exception message to
 * showError. Each use case is a single instance kept for the presenter's lifetime, so parameters
 * set on it stay there between calls.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.domain.interactor.activity.ActivityCancelCollectionCase;
import com.telvorix.mars.domain.interactor.activity.ActivityCollectionCase;
import com.telvorix.mars.domain.interactor.activity.ActivityDetailNotCheckCase;
import com.telvorix.mars.domain.interactor.activity.ActivityDetialCase;
import com.telvorix.mars.domain.interactor.activity.ActivityListCase;
import com.telvorix.mars.domain.interactor.activity.FollewActivityUserCase;
import com.telvorix.mars.domain.interactor.activity.GetClassifyUseCase;
import com.telvorix.mars.domain.interactor.activity.GetUserCollectionActivityCase;
import com.telvorix.mars.domain.interactor.activity.MyActivityListCase;
import com.telvorix.mars.domain.interactor.store.StoreInfoUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.main.ActivityContract;

import java.util.List;

/**
 * activity的presenter实现类，用于请求数据，提供给view层
 */

public class ActivityCollectionPresenter implements ActivityContract.Presenter {
    /**
     * The only receiver of results and of loading and error state; it is never replaced after
     * construction.
     */
    private ActivityContract.View mView;

    private GetClassifyUseCase mTitleActivityCase;
    private ActivityListCase mActivityListCase;
    private ActivityDetialCase mActivityDetialCase;
    private FollewActivityUserCase mFollewActivityUserCase;
    private ActivityCollectionCase mActivityCollectionCase;
    private ActivityCancelCollectionCase mActivityCancelCollectionCase;
    private GetUserCollectionActivityCase mGetUserCollectionActivityCase;
    private MyActivityListCase mMyActivityListCase;
    private StoreInfoUseCase mStoreInfoUseCase;
    private ActivityDetailNotCheckCase mActivityDetailNotCheckCase;

    /**
     * The view must not be null. The presenter registers itself through setPresenter before any
     * use case is created, so a request made from inside setPresenter would find the use-case
     * fields still null.
     */
    public ActivityCollectionPresenter(@NonNull ActivityContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        // One instance of each use case is created here and reused by every later call of the
        // matching request method.
        mTitleActivityCase = new GetClassifyUseCase();
        mActivityListCase = new ActivityListCase();
        mActivityDetialCase = new ActivityDetialCase();
        mFollewActivityUserCase = new FollewActivityUserCase();
        mActivityCollectionCase = new ActivityCollectionCase();
        mActivityCancelCollectionCase = new ActivityCancelCollectionCase();
        mGetUserCollectionActivityCase = new GetUserCollectionActivityCase();
        mMyActivityListCase = new MyActivityListCase();
        mStoreInfoUseCase = new StoreInfoUseCase();
        mActivityDetailNotCheckCase = new ActivityDetailNotCheckCase();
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
    public void getActivityClassify(String categoryId, String cityid, String dosort) {
        // Loading is turned on before the request and turned off again by whichever of onCompleted
        // or onError ends the stream.
        mView.showLoading(true);
        // The parameters are stored on the shared use case before subscribe is called.
        mTitleActivityCase.setCategoryId(categoryId);
        mTitleActivityCase.setCityId(cityid);
        mTitleActivityCase.setDoSort(dosort);
        mTitleActivityCase.subscribe(new DefaultErrorSubscriber<List<ClassifyEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // The message is passed as is, so an exception without a message gives showError a
                // null.
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(List<ClassifyEntity> classifyEntities) {
                super.onNext(classifyEntities);
                // The whole classify list goes to the view in one call.
                mView.setActivityClassify(classifyEntities);
            }
        });
    }

    @Override
    public void getActivityListCollections(String startTime, String endTime, String activityId, int page, int limit, String cityId, String storeId) {
        mView.showLoading(true);
        mActivityListCase.setActivityId(activityId);
        mActivityListCase.setStartTime(startTime);
        mActivityListCase.setEndTime(endTime);
        // Page and limit are turned into decimal strings, so page 3 with limit 20 becomes "3" and
        // "20".
        mActivityListCase.setPage(page + "");
        mActivityListCase.setLimit(limit + "");
        mActivityListCase.setCityId(cityId);
        mActivityListCase.setStoreId(storeId);
        mActivityListCase.subscribe(new DefaultErrorSubscriber<ActivitySubListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivitySubListEntity activityList) {
                super.onNext(activityList);
                mView.setActivityList(activityList);
            }
        });
    }

    @Override
    public void getActivityDetialsCollections(String activityId, String uid) {
        mView.showLoading(true);
        mActivityDetialCase.setActivityId(activityId);
        mActivityDetialCase.setUid(uid);
        mActivityDetialCase.subscribe(new DefaultErrorSubscriber<ActivityDetailEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivityDetailEntity activityDetail) {
                super.onNext(activityDetail);
                mView.setActivityDetail(activityDetail);
            }
        });
    }

    @Override
    public void getActivityDetialsNotCheckCollections(String activityId, String uid) {
        mView.showLoading(true);
        mActivityDetailNotCheckCase.setActivityId(activityId);
        mActivityDetailNotCheckCase.setUid(uid);
        mActivityDetailNotCheckCase.subscribe(new DefaultErrorSubscriber<ActivityDetailEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivityDetailEntity activityDetail) {
                super.onNext(activityDetail);
                mView.setActivityDetail(activityDetail);
            }
        });
    }

    @Override
    public void cancelCollectActivity(String uid, String activityId) {
        mView.showLoading(true);
        mActivityCancelCollectionCase.setUid(uid);
        mActivityCancelCollectionCase.setActivityId(activityId);
        mActivityCancelCollectionCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(Object result) {
                super.onNext(result);
                // The result stays an untyped Object. The view must interpret it.
                mView.setCancelCollectActivityResult(result);
            }
        });
    }

    @Override
    public void collectActivity(String uid, String activityId) {
        mView.showLoading(true);
        mActivityCollectionCase.setUid(uid);
        mActivityCollectionCase.setActivityId(activityId);
        mActivityCollectionCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(Object result) {
                super.onNext(result);
                mView.setCollectActivityResult(result);
            }
        });
    }

    @Override
    public void getFollewActivityUsers(String activityId, String uid) {
        // Loads the follower users of one activity for the given uid and hands the entity to
        // setFollewActivityUsers.
        mView.showLoading(true);
        mFollewActivityUserCase.setActivityId(activityId);
        mFollewActivityUserCase.setUid(uid);
        mFollewActivityUserCase.subscribe(new DefaultErrorSubscriber<FollewActivityUserEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(FollewActivityUserEntity users) {
                super.onNext(users);
                mView.setFollewActivityUsers(users);
            }
        });
    }

    @Override
    public void getStoreInfo(String id, int isShort) {
        // This request does not turn loading on, yet both of its callbacks still call
        // showLoading(false).
        mStoreInfoUseCase.setId(id);
        // isShort is passed on as an int, without the string conversion used for page numbers
        // elsewhere.
        mStoreInfoUseCase.setIsShort(isShort);
        mStoreInfoUseCase.subscribe(new DefaultErrorSubscriber<StoreInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The message is shown only when doNOTShowErrorDetail returns false for this
                // exception. Loading is turned off in either case.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
                mView.showLoading(false);
            }

            @Override
            public void onNext(StoreInfoEntity info) {
                super.onNext(info);
                mView.setStoreInfo(info);
            }
        });
    }

    @Override
    public void getUserCollectionActivities(String uid, int page, int limit, String filter) {
        mView.showLoading(true);
        // Fetches one page of the activities collected by this uid. The filter string is forwarded
        // unchanged.
        mGetUserCollectionActivityCase.setUid(uid);
        mGetUserCollectionActivityCase.setPage(page + "");
        mGetUserCollectionActivityCase.setLimit(limit + "");
        mGetUserCollectionActivityCase.setFilter(filter);
        mGetUserCollectionActivityCase.subscribe(new DefaultErrorSubscriber<ActivitySubListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivitySubListEntity activityList) {
                super.onNext(activityList);
                mView.setUserCollectionActivities(activityList);
            }
        });
    }

    @Override
    public void getMyActivityList(String uid, int page, int limit) {
        mView.showLoading(true);
        // The uid is stored through setSubmitId. Page and limit stay ints here, unlike the other
        // paged requests, which convert them to strings.
        mMyActivityListCase.setSubmitId(uid);
        mMyActivityListCase.setPage(page);
        mMyActivityListCase.setLimit(limit);
        mMyActivityListCase.subscribe(new DefaultErrorSubscriber<ActivitySubListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivitySubListEntity activityList) {
                super.onNext(activityList);
                // The page goes to setMyActivityList, separate from the list setters used by the
                // other list requests.
                mView.setMyActivityList(activityList);
            }
        });
    }
}
