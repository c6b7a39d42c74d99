/*
 * Turns the view's requests into use-case subscriptions and reports back through the view.
 * uploadPictures shows the dialog, uploads one file and passes the first returned URL to
 * setPicturesUrl, which drives the next step. sendSuggestion fills a shared FeedBackUserCase and
 * passes its result to setContent. Errors on either path go to showError.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.domain.interactor.setting.FeedBackUserCase;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFeedBackPresenter implements SettingFeedBackContract.Presenter {

    private SettingFeedBackContract.FeedBackView mFeedBackView;
    private FeedBackUserCase mFeedBackUserCase;


    public SettingFeedBackPresenter(@NonNull SettingFeedBackContract.FeedBackView feedBackView) {
        mFeedBackView = feedBackView;
        // The view is stored before setPresenter runs, so the view can call this presenter at
        // once.
        mFeedBackView.setPresenter(this);
        mFeedBackUserCase = new FeedBackUserCase();
    }

    @Override
    public void sendSuggestion(String uId, String content, String urls,String productname) {
        // One FeedBackUserCase serves every send, and each call overwrites its fields before
        // subscribing.
        mFeedBackUserCase.setuId(uId);
        mFeedBackUserCase.setproductname(productname);
        mFeedBackUserCase.setContent(content);
        mFeedBackUserCase.setUrls(urls);
        mFeedBackUserCase.subscribe(new DefaultErrorSubscriber<List<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mFeedBackView.showLoading(false);
                mFeedBackView.showError(e.toString());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mFeedBackView.showLoading(false);
            }

            @Override
            public void onNext(List<Object> feedBackEntity) {
                super.onNext(feedBackEntity);
                mFeedBackView.setContent(feedBackEntity);
            }
        });
    }

    @Override
    public void uploadPictures(String filePath) {
        mFeedBackView.showLoading(true);
        // A fresh use case serves each file, with the path in a one-entry map under the fixed key
        // 2001.
        FileUploadUseCase uploadUseCase = new FileUploadUseCase();
        Map<Integer,String> mFilePaths = new HashMap<>();
        mFilePaths.put(2001,filePath);
        uploadUseCase.setFilePaths(mFilePaths);
        uploadUseCase.subscribe(new DefaultErrorSubscriber<List<UploadInfoEntity>>() {
            @Override
            public void onNext(List<UploadInfoEntity> responseBody) {
                super.onNext(responseBody);
                // Only the first entry's URL is used. On a null list nothing is forwarded, so no
                // further upload or send starts.
                if(responseBody!=null){
                    mFeedBackView.setPicturesUrl(responseBody.get(0).getUrl());
                }
            }

            @Override
            public void onCompleted() {
                // Completion leaves the dialog up, so it spans the whole upload chain until
                // setContent or showError cancels it.
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mFeedBackView.showLoading(false);
                mFeedBackView.showError(e.getMessage());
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
