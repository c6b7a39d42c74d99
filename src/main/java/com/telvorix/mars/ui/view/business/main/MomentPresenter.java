/*
 * Drives a moment feed screen. It loads follow-feed pages into the view, starts a background
 * service to publish a new line, replays uploads that the release service reports as failed, and
 * sends follow and unfollow requests for stores and users. Each kind of request goes through one
 * use case object built in the constructor. Every call sets that object's fields and then
 * subscribes, so a later call overwrites what an earlier one set. Results and errors come back
 * through DefaultErrorSubscriber callbacks that update the view, and the intents of started
 * services are kept so stopAllService can stop them.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.model.line.LineCreatorReqEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.interactor.comment.CreateCommentUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowListUseCase;
import com.telvorix.mars.domain.interactor.line.LineCreatorUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MomentPresenter implements MomentContract.Presenter {

    /**
     * Set once in the constructor. createLine casts it to MainMomentFragment, so that method only
     * works when the view is that fragment.
     */
    private MomentContract.View mMainView;

    private FollowListUseCase mFollowListUseCase;

    private LineCreatorUseCase mLineCreatorUseCase;

    private FollowCreateUseCase mFollowCreateUseCase;

    private FollowDeleteUseCase mFollowDeleteUseCase;

    /**
     * Grows by one intent per createLine call; stopAllService walks it to stop each started
     * service.
     */
    private List<Intent> lstServiceIntent;

    public MomentPresenter(@NonNull MomentContract.View mainView) {
        mMainView = mainView;
        // Hands this presenter to the view so the view can call it back. This runs before the use
        // cases exist, so the view must not call into the presenter from inside setPresenter.
        mMainView.setPresenter(this);
        mFollowListUseCase = new FollowListUseCase();
        mLineCreatorUseCase = new LineCreatorUseCase();
        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
        lstServiceIntent = new ArrayList<>();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Cancels the feed request only; follow requests the user sent are left to finish.
        mFollowListUseCase.unsubscribe();
    }

    /**
     * Shows the loading state, copies uid, page and limit into the shared feed use case, then
     * subscribes. onNext passes each response to setContent, and both onCompleted and onError hide
     * loading again.
     */
    @Override
    public void momentList(String uid, int page, int limit) {

        mMainView.showLoading(true);

        mFollowListUseCase.setUid(uid);
        mFollowListUseCase.setPage(page);
        mFollowListUseCase.setLimit(limit);

        mFollowListUseCase.subscribe(new DefaultErrorSubscriber<FollowListRspEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainView.showLoading(false);
                // Errors for which the inherited doNOTShowErrorDetail returns true stay silent;
                // loading was already hidden above either way.
                if (!doNOTShowErrorDetail(e))
                    mMainView.showError(e.getMessage());
            }

            @Override
            public void onNext(FollowListRspEntity followListRspEntity) {
                super.onNext(followListRspEntity);
                mMainView.setContent(followListRspEntity);
            }
        });
    }

    /**
     * Copies every request field into the single line-creator use case, with the use case name
     * going in as its ID. It then starts ReleaseProgressFloatService with an intent built around
     * that use case, and nothing is subscribed here. The same use case object is reconfigured on
     * every call, so two quick calls both pass that one object.
     */
    @Override
    public void createLine(@NonNull LineCreatorReqEntity lineCreatorReqEntity) {
        mLineCreatorUseCase.setTitle(lineCreatorReqEntity.getTitle());
        mLineCreatorUseCase.setPeriod(lineCreatorReqEntity.getPeriod());
        mLineCreatorUseCase.setDesc(lineCreatorReqEntity.getDesc());
        mLineCreatorUseCase.setStores(lineCreatorReqEntity.getStores());
        mLineCreatorUseCase.setUseCaseID(lineCreatorReqEntity.getUseCaseName());
        mLineCreatorUseCase.setSendType(lineCreatorReqEntity.getSendType());
        mLineCreatorUseCase.setShareType(lineCreatorReqEntity.getShareType());
        // The cast throws ClassCastException if the view is not a MainMomentFragment.
        Intent intent = ReleaseProgressFloatService.getLineCreatorStartUpIntent(((MainMomentFragment) mMainView).getActivity(), mLineCreatorUseCase);
        // Recorded so stopAllService can stop this service later.
        lstServiceIntent.add(intent);
        ((MainMomentFragment) mMainView).getActivity().startService(intent);

    }

    /**
     * Asks ReleaseProgressFloatService for its failed use cases and replays each one. A failed
     * line creation is rebuilt as a request entity marked EXTRA_INTENT_STATUS_FAIL and posted on
     * RxBus. A failed comment restarts the service with a fail-status intent and posts a
     * MomentSendInfo. Use cases of any other type are skipped, and a null result does nothing.
     */
    @Override
    public void initFailUseCase(Context context) {
        if (ReleaseProgressFloatService.GetFailUseCase(context) != null) {
            for (UseCase useCase : ReleaseProgressFloatService.GetFailUseCase(context).lstUseCase) {
                if (useCase instanceof LineCreatorUseCase) {
                    LineCreatorUseCase lineCreatorUseCase = (LineCreatorUseCase) useCase;
                    LineCreatorReqEntity lineCreatorReqEntity = new LineCreatorReqEntity();
                    lineCreatorReqEntity.setStores(lineCreatorUseCase.getStores());
                    lineCreatorReqEntity.setPeriod(lineCreatorUseCase.getPeriod());
                    lineCreatorReqEntity.setDesc(lineCreatorUseCase.getDesc());
                    lineCreatorReqEntity.setTitle(lineCreatorUseCase.getTitle());
                    lineCreatorReqEntity.setUseCaseName(lineCreatorUseCase.getUseCaseID());
                    lineCreatorReqEntity.setSendType("EXTRA_INTENT_STATUS_FAIL");
                    // Posted only when someone listens on RxBus; with no observers the rebuilt
                    // entity is dropped.
                    if (RxBus.INSTANCE.hasObservers()) {
                        RxBus.INSTANCE.send(lineCreatorReqEntity);
                    }
                } else if (useCase instanceof CreateCommentUseCase) {
                    CreateCommentUseCase createCommentUseCase = (CreateCommentUseCase) useCase;
                    // Started from the application context, not the context passed in.
                    Intent intent = ReleaseProgressFloatService.getCreateCommentStartUpIntent(MarsApplicationLike.getContext(), createCommentUseCase, "EXTRA_INTENT_STATUS_FAIL");
                    MarsApplicationLike.getContext().startService(intent);

                    MomentSendInfo info = new MomentSendInfo();
                    info.setUseCase(createCommentUseCase.getUseCaseID());
                    List<String> pics = new ArrayList<String>();
                    // Picture paths are the keys of the use case's file-path map, and the first
                    // key in iteration order becomes the preview image. For example, two keys give
                    // CONTENT_TYPE_IMAGE with imageURL set to the first of them.
                    pics.addAll(createCommentUseCase.getmFilePaths().keySet());

                    // Both branches reset progress to 0 and status to SEND_STATUS_UPDATE; only the
                    // content type and image differ. An empty map gives CONTENT_TYPE_TEXT with no
                    // image.
                    if (pics != null && pics.size() > 0) {
                        info.setType(MomentSendInfo.CONTENT_TYPE_IMAGE);
                        info.setImageURL(pics.get(0));
                        info.setProgress(0);
                        info.setStatus(MomentSendInfo.SEND_STATUS_UPDATE);
                    } else {
                        info.setType(MomentSendInfo.CONTENT_TYPE_TEXT);
                        info.setProgress(0);
                        info.setStatus(MomentSendInfo.SEND_STATUS_UPDATE);
                    }
                    if (RxBus.INSTANCE.hasObservers()) {
                        RxBus.INSTANCE.send(info);
                    }

                }
            }
        }

    }

    /**
     * Stops every service createLine started, using the caller's context. The list is not emptied,
     * so later calls stop the same intents again.
     */
    @Override
    public void stopAllService(Context context) {
        for (Intent intent : lstServiceIntent) {
            context.stopService(intent);
        }
    }

    /**
     * Loading is hidden on completion or error even though this method never shows it, and the
     * response in onNext is only passed to the base class.
     */
    @Override
    public void createStoreFollow(String uid, int followId) {
        mFollowCreateUseCase.setUid(uid);
        // A store follow is sent as FOLLOW_TYPE_STORE; the user follow methods send
        // FOLLOW_TYPE_USER through the same use case.
        mFollowCreateUseCase.setType(FollowApi.FOLLOW_TYPE_STORE);
        mFollowCreateUseCase.setFollowId(followId);

        mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e))
                    mMainView.showError(e.getMessage());
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(Object followCreateInfoEntity) {
                super.onNext(followCreateInfoEntity);
            }
        });
    }

    /**
     * Same flow as createStoreFollow, but through the delete use case.
     */
    @Override
    public void deleteStoreFollow(String uid, int followId) {
        mFollowDeleteUseCase.setUid(uid);
        mFollowDeleteUseCase.setType(FollowApi.FOLLOW_TYPE_STORE);
        mFollowDeleteUseCase.setFollowId(followId);

        mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!doNOTShowErrorDetail(e))
                    mMainView.showError(e.getMessage());
                mMainView.showLoading(false);
            }

            @Override
            public void onNext(BaseResponse followCreateInfoEntity) {
                super.onNext(followCreateInfoEntity);
            }
        });
    }

    /**
     * All callbacks only delegate to DefaultErrorSubscriber, so the view gets no loading change,
     * error message or content from a user follow.
     */
    @Override
    public void createUserFollow(String uid, int toUId) {

        // Shares mFollowCreateUseCase with createStoreFollow; uid, type and id are overwritten by
        // whichever call ran last.
        mFollowCreateUseCase.setUid(uid);
        mFollowCreateUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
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
            }
        });
    }

    /**
     * Mirror of createUserFollow on the delete use case, with the same silent callbacks.
     */
    @Override
    public void deleteUserFollow(String uid, int toUId) {

        mFollowDeleteUseCase.setUid(uid);
        mFollowDeleteUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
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
            }
        });
    }


}
