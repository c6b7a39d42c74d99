/*
 * Drives the store detail screen by running one use case per request and handing each result back
 * to the view. The constructor registers itself with the view and creates every use case once, so
 * each call sets parameters on a shared use case and subscribes again, overwriting what an earlier
 * call set. Each subscriber forwards onNext results to a matching view setter and turns the
 * loading indicator off in onCompleted and onError. Most error paths show the exception message
 * only when DefaultErrorSubscriber.doNOTShowErrorDetail returns false.
 */
package com.telvorix.mars.ui.view.business.main;

import android.support.annotation.NonNull;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.model.store.SignInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.activity.ActivityListCase;
import com.telvorix.mars.domain.interactor.comment.ChangeCommentTypeUseCase;
import com.telvorix.mars.domain.interactor.comment.CommentListUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.domain.interactor.order.GetYouzanListUseCase;
import com.telvorix.mars.domain.interactor.store.StoreInfoUseCase;
import com.telvorix.mars.domain.interactor.store.StoreSignUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class StoreDetailPresenter implements StoreDetailContract.Presenter{

    private StoreDetailContract.View mView;
    private FollowDeleteUseCase mFollowDeleteUseCase;
    private FollowCreateUseCase mFollowCreateUseCase;
    private StoreSignUseCase mStoreSignUseCase;
    private StoreInfoUseCase mStoreInfoUseCase;
    private CommentListUseCase mCommentListUseCase;
    private ChangeCommentTypeUseCase mChangeCommentTypeUseCase;
    private GetYouzanListUseCase mGetYouzanListUseCase;
    private ActivityListCase mActivityListCase;

    /**
     * setPresenter runs before the use cases are created, so the view must not call back into the
     * presenter from inside setPresenter.
     */
    public StoreDetailPresenter(@NonNull StoreDetailContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mFollowDeleteUseCase=new FollowDeleteUseCase();
        mFollowCreateUseCase=new FollowCreateUseCase();
        mStoreSignUseCase=new StoreSignUseCase();
        mStoreInfoUseCase=new StoreInfoUseCase();
        mCommentListUseCase=new CommentListUseCase();
        mChangeCommentTypeUseCase=new ChangeCommentTypeUseCase();
        mGetYouzanListUseCase=new GetYouzanListUseCase();
        mActivityListCase=new ActivityListCase();
    }

    @Override
    public void SignIn(String uid, int storeId, double longitude, double latitude) {
        // No loading indicator is switched on here, though both ending paths switch it off.
        mStoreSignUseCase.setLatitude(latitude);
        mStoreSignUseCase.setLongitude(longitude);
        mStoreSignUseCase.setUid(uid);
        mStoreSignUseCase.setStoreId(storeId);
        mStoreSignUseCase.subscribe(new DefaultErrorSubscriber<SignInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any sign-in failure shows the fixed location error text rather than the
                // exception message.
                mView.showError(MarsApplicationLike.getContext().getResources().
                        getString(R.string.err_get_location));
                mView.showLoading(false);
            }

            @Override
            public void onNext(SignInfoEntity signInfoEntity) {
                super.onNext(signInfoEntity);
                mView.setSignResult(signInfoEntity);
            }
        });
    }

    @Override
    public void createFollow(String uid,int type,int followId) {
        mFollowCreateUseCase.setUid(uid);
        mFollowCreateUseCase.setType(type);
        mFollowCreateUseCase.setFollowId(followId);
        // The follow result stays an untyped Object and is passed to the view unchanged.
        mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The message is shown unless doNOTShowErrorDetail flags the error; loading is
                // cleared either way.
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
                mView.showLoading(false);
            }

            @Override
            public void onNext(Object followCreateInfoEntity) {
                super.onNext(followCreateInfoEntity);
                mView.setCreateFollowResult(followCreateInfoEntity);
            }
        });
    }

    @Override
    public void deleteFollow(String uid, int type, int followId) {
        mFollowDeleteUseCase.setUid(uid);
        mFollowDeleteUseCase.setType(type);
        mFollowDeleteUseCase.setFollowId(followId);
        // Follows the same steps and error handling as createFollow; only the use case and result
        // type differ.
        mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
                mView.showLoading(false);
            }

            @Override
            public void onNext(BaseResponse followCreateInfoEntity) {
                super.onNext(followCreateInfoEntity);
                mView.setDeleteFollowResult(followCreateInfoEntity);
            }
        });
    }

    @Override
    public void getInfo(String id,int isShort) {
        // The store entity arrives through the view's setContent, not a dedicated setter.
        mStoreInfoUseCase.setId(id);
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
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
                mView.showLoading(false);
            }

            @Override
            public void onNext(StoreInfoEntity info) {
                super.onNext(info);
                mView.setContent(info);
            }
        });
    }

    @Override
    public void getCommentLists(String storeId,final String cityId,final int type, int showComments, int page, int limit) {
        // Loading goes on before the request and off in onError or onCompleted.
        mView.showLoading(true);
        mCommentListUseCase.setStoreId(storeId);
        mCommentListUseCase.setType(type);
        mCommentListUseCase.setShowComments(showComments);
        mCommentListUseCase.setPage(page);
        mCommentListUseCase.setCityID(cityId);
        mCommentListUseCase.setLimit(limit);
        mCommentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(CommentListEntity comments) {
                super.onNext(comments);
                // Type 1 results go to the hand-picked comments with isMore always false; type 2
                // goes to the common comments; any other type delivers nothing.
                if(type==1) {
                    mView.setHandpickedComments(comments,false);
                } else if(type==2){
                    mView.setCommonComments(comments);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }
        });
    }

    @Override
    public void changeCommentType(int type, String id) {
        mChangeCommentTypeUseCase.setType(type);
        mChangeCommentTypeUseCase.setId(id);
        mChangeCommentTypeUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Loading is cleared as soon as the result arrives, and again on completion.
                mView.showLoading(false);
                mView.setChangeCommentType(o);
            }
        });
    }

    @Override
    public void getYouzanList(String storeId, int rows, int page) {
        // Unlike getInfo or createFollow, this request turns loading on itself.
        mView.showLoading(true);
        mGetYouzanListUseCase.setStoreid(storeId);
        mGetYouzanListUseCase.setRows(rows);
        mGetYouzanListUseCase.setPage(page);
        mGetYouzanListUseCase.subscribe(new DefaultErrorSubscriber<YouzanProductListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(YouzanProductListEntity list) {
                super.onNext(list);
                mView.setYouzanList(list);
            }
        });
    }

    @Override
    public void getActivityListCollections(String startTime, String endTime, String
            activityId, int curPage,int limit, String cityId,String storeId) {
        mView.showLoading(true);
        mActivityListCase.setActivityId(activityId);
        mActivityListCase.setStartTime(startTime);
        mActivityListCase.setEndTime(endTime);
        // Page and limit become decimal strings, so curPage 3 is sent as "3".
        mActivityListCase.setPage("" + curPage);
        mActivityListCase.setLimit("" + limit);
        mActivityListCase.setCityId(cityId);
        mActivityListCase.setStoreId(storeId);
        mActivityListCase.subscribe(new DefaultErrorSubscriber<ActivitySubListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // Here the exception message is always shown, without the doNOTShowErrorDetail
                // check.
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(ActivitySubListEntity activitySubListEntity) {
                super.onNext(activitySubListEntity);
                mView.setActivityList(activitySubListEntity);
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
