/*
 * Implements the personal page presenter for three different views, chosen by constructor
 * overload. Each constructor stores its view, registers itself through that view's setPresenter,
 * and creates only the use cases that view needs. The other view and use-case fields stay null, so
 * each method must be called on an instance built with the matching view. Requests set parameters
 * on a use case and subscribe to it, then forward results to the view in onNext and, where
 * handled, errors to showError.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.comment.PersonalCommentListUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.domain.interactor.store.StoreSignListUseCase;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.domain.interactor.user.GetUserInfoUseCase;
import com.telvorix.mars.domain.interactor.user.UpdateUserInfoUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class PersonalPagePresenter implements PersonalPageContract.Presenter {
    private PersonalPageContract.CommentFragmentView mView;
    private PersonalCommentListUseCase mUseCase;
    private UpdateUserInfoUseCase updateUseCase;
    private PersonalPageContract.PersonalPageView mPersonalPageView;

    //关注
    private FollowCreateUseCase mFollowCreateUseCase;
    //取消关注
    private FollowDeleteUseCase mFollowDeleteUseCase;
    //报名列表
    private PersonalPageContract.RegisterFragmentView mRegisterFragmentView;
    private StoreSignListUseCase mStoreSignListUseCase;

    /**
     * Used by the comment fragment. The setPresenter call here is what gives the fragment its
     * mPresenter before it issues any request.
     */
    public PersonalPagePresenter(PersonalPageContract.CommentFragmentView view) {
        this.mView = view;
        this.mView.setPresenter(this);
        this.mUseCase = new PersonalCommentListUseCase();
    }

    public PersonalPagePresenter(PersonalPageContract.RegisterFragmentView view) {
        this.mRegisterFragmentView = view;
        this.mRegisterFragmentView.setPresenter(this);
        this.mStoreSignListUseCase = new StoreSignListUseCase();
    }

    /**
     * Used by the page view. upHeaderPicture and getUserInfo build their use cases per call but
     * still report to this view, so they also need this constructor.
     */
    public PersonalPagePresenter(PersonalPageContract.PersonalPageView pageView) {
        this.mPersonalPageView = pageView;
        this.mPersonalPageView.setPresenter(this);
        this.updateUseCase = new UpdateUserInfoUseCase();
        this.mFollowCreateUseCase = new FollowCreateUseCase();
        this.mFollowDeleteUseCase = new FollowDeleteUseCase();
    }


    /**
     * The lifecycle hooks from BasePresenter do nothing here.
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

    @Override
    public void getCommentList(String uid, int page, int limit,int commentType) {
        mView.showLoading(true);
        // The same use case is reused for every page, so each call overwrites uid, page, limit and
        // type before subscribing.
        mUseCase.setUid(uid);
        mUseCase.setPage(page);
        mUseCase.setLimit(limit);
        mUseCase.setCommenttype(commentType);
        mUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading is cleared on both error and completion. showError also lets the
                // fragment roll back its page counter.
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(CommentListEntity commentListEntity) {
                super.onNext(commentListEntity);
                mView.setContent(commentListEntity);
            }
        });
    }

    @Override
    public void upHeaderPicture(String picPath) {
        mPersonalPageView.showLoading(true);
        FileUploadUseCase uploadUseCase = new FileUploadUseCase();
        Map<Integer, String> mFilePaths = new HashMap<>();
        // The upload takes a map of keys to file paths; only one entry is sent here.
        mFilePaths.put(2001, picPath);
        uploadUseCase.setFilePaths(mFilePaths);
        uploadUseCase.subscribe(new DefaultErrorSubscriber<List<UploadInfoEntity>>() {
            @Override
            public void onNext(List<UploadInfoEntity> responseBody) {
                super.onNext(responseBody);
                // Only the first uploaded entry's URL is used, so a non-null list must hold at
                // least one item. In this method the loading state is hidden only in onError.
                if (responseBody != null) {
                    mPersonalPageView.setBackgroundPic(responseBody.get(0).getUrl());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPersonalPageView.showLoading(false);
                mPersonalPageView.showError(e.getMessage());
            }
        });
    }

    @Override
    public void upUserInfo(String uid, String picPath,String nickName) {
        // picPath is sent as the background while the head picture is sent empty.
        updateUseCase.setuId(uid);
        updateUseCase.setHeadPic("");
        updateUseCase.setNickName(nickName);
        updateUseCase.setBackground(picPath);
        // Unlike the other calls, this uses a plain Observer, so errors reach the view only
        // through this onError.
        updateUseCase.subscribe(new Observer<List<Object>>() {
            @Override
            public void onCompleted() {
            mPersonalPageView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mPersonalPageView.showLoading(false);
                mPersonalPageView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<Object> objects) {
                // The returned list goes to setContent as the view's Object content.
                mPersonalPageView.setContent(objects);
            }
        });
    }

    /**
     * 获取门店报名列表
     *
     * @param uId
     * @param page
     * @param limit
     */
    @Override
    public void getStoreRegisterList(String uId, int page, int limit) {
        // Follows the same pattern as getCommentList, but for the sign-up list view and with no
        // type parameter.
        mRegisterFragmentView.showLoading(true);
        mStoreSignListUseCase.setuId(uId);
        mStoreSignListUseCase.setPage(page);
        mStoreSignListUseCase.setLimit(limit);
        mStoreSignListUseCase.subscribe(new DefaultErrorSubscriber<StoreSignInfoRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRegisterFragmentView.showLoading(false);
                mRegisterFragmentView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mRegisterFragmentView.showLoading(false);
            }

            @Override
            public void onNext(StoreSignInfoRspEntity storeSignInfoEntity) {
                super.onNext(storeSignInfoEntity);
                mRegisterFragmentView.setContent(storeSignInfoEntity);
            }
        });
    }

    @Override
    public void getUserInfo(String uId) {
        // A new use case is built for each call.
        GetUserInfoUseCase userInfoUseCase = new GetUserInfoUseCase();
        userInfoUseCase.setuId(uId);
        // Only successful results reach the view. Errors are left to DefaultErrorSubscriber, and
        // the view is not notified of them.
        userInfoUseCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(UserInfoEntity newUserInfoEntity) {
                super.onNext(newUserInfoEntity);
                mPersonalPageView.setUserInfo(newUserInfoEntity);
            }
        });
    }

    @Override
    public void createFollow(String uid, int toUId) {
        mFollowCreateUseCase.setUid(uid);
        // The follow type is fixed at 4 for both follow and unfollow, and toUId is passed as the
        // follow id.
        mFollowCreateUseCase.setType(4);
        mFollowCreateUseCase.setFollowId(toUId);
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
            public void onNext(Object objects) {
                super.onNext(objects);
                // Errors stay inside DefaultErrorSubscriber, so the view learns only of success
                // and receives the raw response object.
                mPersonalPageView.setCreateFollowResult(objects);
            }
        });
    }

    @Override
    public void deleteFollow(String uid, int toUId) {
        mFollowDeleteUseCase.setUid(uid);
        mFollowDeleteUseCase.setType(4);
        mFollowDeleteUseCase.setFollowId(toUId);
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
            public void onNext(BaseResponse objects) {
                super.onNext(objects);
                // The response body is not passed on; the view is only told that the unfollow
                // succeeded.
                mPersonalPageView.setDeleteFollowResult();
            }
        });
    }
}
