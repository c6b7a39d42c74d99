/*
 * Carries out the edit-profile requests for the view. upHeaderPicture uploads one local image and,
 * on success, hands its URL to setHeaderPic, which the view answers by calling upUserInfo.
 * upUserInfo sends uid, avatar and nickname with an empty background and reports through
 * setContent or showError. The view is linked in the constructor; the update use case is kept in a
 * field, while each upload creates its own FileUploadUseCase.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.domain.interactor.user.UpdateUserInfoUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * Function: 修改个人资料
 */
public class EditPersonalDataPresenter implements EditPersonalDataContract.Presenter {
    private EditPersonalDataContract.View mView;
    private UpdateUserInfoUseCase updateUseCase;

    public EditPersonalDataPresenter(EditPersonalDataContract.View mViews) {
        this.mView = mViews;
        // Registers itself with the view so the view's clicks can reach this presenter.
        mView.setPresenter(this);
        this.updateUseCase = new UpdateUserInfoUseCase();
    }


    @Override
    public void upHeaderPicture(String picPath) {
        mView.showLoading(true);
        FileUploadUseCase uploadUseCase = new FileUploadUseCase();
        Map<Integer, String> mFilePaths = new HashMap<Integer, String>();
        // 2001: 上传图片类型
        mFilePaths.put(2001, picPath);
        uploadUseCase.setFilePaths(mFilePaths);
        uploadUseCase.subscribe(new DefaultErrorSubscriber<List<UploadInfoEntity>>() {
            @Override
            public void onNext(List<UploadInfoEntity> responseBody) {
                super.onNext(responseBody);
                // Only the first entry's URL is used; a null or empty list just hides loading and
                // no profile update follows.
                if (responseBody != null && !responseBody.isEmpty())
                    mView.setHeaderPic(responseBody.get(0).getUrl());
                else
                    mView.showLoading(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }
        });
    }

    @Override
    public void upUserInfo(String uid, String headPic, String nickname) {
        updateUseCase.setuId(uid);
        updateUseCase.setHeadPic(headPic);
        updateUseCase.setNickName(nickname);
        // Background is set to an empty string on every call.
        updateUseCase.setBackground("");
        updateUseCase.subscribe(new Observer<List<Object>>() {
            @Override
            public void onCompleted() {
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<Object> objects) {
                // The list goes to setContent as is; the view ignores it and treats any onNext as
                // success.
                mView.setContent(objects);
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
