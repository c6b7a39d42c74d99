/*
 * Drives the activity edit screen. Each public action turns on the view's loading state, sets up a
 * use case and subscribes to it, then routes the result back to the view. In every action onNext
 * hands the payload to a view setter, while both onCompleted and onError turn loading off, so
 * loading ends whether the call succeeds or fails. The city, save and delete use cases are built
 * once and reused, with their inputs set through setters just before each subscribe; picture
 * upload builds a fresh use case on every call. The lifecycle methods are empty, so the view
 * reference stays for the presenter's whole life.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.OpenedCityEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.activity.DeleteActivityUseCase;
import com.telvorix.mars.domain.interactor.activity.GetOpenedCityUseCase;
import com.telvorix.mars.domain.interactor.activity.SavePrevActivityUseCase;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditActivitiesMainPresenter implements EditActivitiesContract.EditActivitiesPresenter {
    private EditActivitiesContract.EditActivitiesView mView;
    private GetOpenedCityUseCase mGetOpenedCityUseCase;
    private SavePrevActivityUseCase mSavePrevActivityUseCase;
    private DeleteActivityUseCase mDeleteActivityUseCase;

    /**
     * Registers itself with the view through setPresenter, so the view can call back only after
     * this constructor has run; the view is used at once, so it must not be null.
     */
    public EditActivitiesMainPresenter(@NonNull EditActivitiesContract.EditActivitiesView view) {
        mView = view;
        mView.setPresenter(this);
        mGetOpenedCityUseCase = new GetOpenedCityUseCase();
        mSavePrevActivityUseCase = new SavePrevActivityUseCase();
        mDeleteActivityUseCase = new DeleteActivityUseCase();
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
    public void getOpenedCity() {
        mView.showLoading(true);
        mGetOpenedCityUseCase.subscribe(new DefaultErrorSubscriber<List<OpenedCityEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // Error text reaches the view only when
                // DefaultErrorSubscriber.doNOTShowErrorDetail returns false for this throwable;
                // loading is turned off either way.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<OpenedCityEntity> cities) {
                super.onNext(cities);
                mView.setContent(cities);
            }
        });

    }

    @Override
    public void savePrevActivity(boolean isEditMode, ActivityDetailEntity entity) {
        mView.showLoading(true);
        // Inputs are stored on the shared use case instance right before subscribe, so this
        // subscription uses this edit-mode flag and entity.
        mSavePrevActivityUseCase.setActivitiesEntity(isEditMode, entity);
        mSavePrevActivityUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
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
            public void onNext(BaseResponse object) {
                super.onNext(object);
                mView.setPrevActivityResult(object);
            }
        });
    }

    @Override
    public void uploadPictures(final String filePath, final int fromWhere) {
        mView.showLoading(true);
        // A new use case per call, so each upload carries only its own file map.
        FileUploadUseCase uploadUseCase = new FileUploadUseCase();
        Map<Integer, String> mFilePaths = new HashMap<>();
        // The single path is stored under key 2001, so each upload map holds exactly one entry.
        mFilePaths.put(2001, filePath);
        uploadUseCase.setFilePaths(mFilePaths);
        // filePath and fromWhere are captured by the callback and handed back with the result,
        // letting the view tell which picked file and which caller the returned info belongs to.
        uploadUseCase.subscribe(new DefaultErrorSubscriber<List<UploadInfoEntity>>() {
            @Override
            public void onNext(List<UploadInfoEntity> responseBody) {
                super.onNext(responseBody);
                // A null body sends nothing to the view; loading still ends in onCompleted.
                if (responseBody != null) {
                    mView.setPicturesUrl(responseBody, filePath, fromWhere);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // Unlike the other actions, this error path shows the message without checking
                // doNOTShowErrorDetail.
                mView.showError(e.getMessage());
            }

        });
    }

    @Override
    public void deleteActivity(String id) {
        mView.showLoading(true);
        // The id is set on the reused use case before subscribing, as in savePrevActivity.
        mDeleteActivityUseCase.setId(id);
        mDeleteActivityUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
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
            public void onNext(BaseResponse object) {
                super.onNext(object);
                mView.setDeleteResult(object);
            }
        });
    }
}
