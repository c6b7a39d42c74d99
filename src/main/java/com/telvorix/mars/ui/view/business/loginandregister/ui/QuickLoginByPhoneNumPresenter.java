/*
 * Runs the quick-login screen's two server calls through use cases: requesting a login code and
 * fetching system config. The constructor binds itself to the view through setPresenter.
 * mobileCode fills the code use case's parameters, subscribes, and forwards the result to
 * setContent or the error message to showError. getSystemConfig stores the image-validate flag in
 * shared prefs, where the activity reads it to show or hide image verification.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.domain.interactor.system.GetConfigUseCase;
import com.telvorix.mars.domain.interactor.user.MoblieCodeCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class QuickLoginByPhoneNumPresenter implements QuickLoginByPhoneNumContract.Presenter {

    private QuickLoginByPhoneNumContract.QuickLoginByPhoneNumView mQuickLoginByPhoneNumView;
    private MoblieCodeCase mMoblieCodeCase;
    private GetConfigUseCase mGetConfigUseCase;
    /**
     * Holds only the latest code subscriber; each mobileCode call replaces it, so destroy stops
     * only that one, and the config subscription is not kept here.
     */
    private DefaultErrorSubscriber<List<MobileCodeEntity>> mMobileCodeSubscriber;

    public QuickLoginByPhoneNumPresenter(@NonNull QuickLoginByPhoneNumContract.QuickLoginByPhoneNumView quickLoginByPhoneNumView) {
        mQuickLoginByPhoneNumView = quickLoginByPhoneNumView;
        // The view relies on this call to get its presenter, so it happens before the view can use
        // one.
        mQuickLoginByPhoneNumView.setPresenter(this);
        mMoblieCodeCase = new MoblieCodeCase();
        mGetConfigUseCase = new GetConfigUseCase();
    }

    /**
     * Only destroy() acts; it stops the latest code request.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Null when mobileCode was never called.
        if (mMobileCodeSubscriber != null) {
            mMobileCodeSubscriber.unsubscribe();
        }
    }


    @Override
    public void mobileCode(String num, String from, String open_type, String open_id, String fromPage, String degrees, String isNeedValidate) {
        mQuickLoginByPhoneNumView.showLoading(true);
        // The parameters live on the one use case instance, so each call overwrites the values of
        // the previous call.
        mMoblieCodeCase.setNum(num);
        mMoblieCodeCase.setFrom(from);
        mMoblieCodeCase.setOpen_type(open_type);
        mMoblieCodeCase.setOpen_id(open_id);
        mMoblieCodeCase.setFromPage(fromPage);
        mMoblieCodeCase.setDegrees(degrees);
        mMoblieCodeCase.setNeedValidate(isNeedValidate);
        mMoblieCodeCase.subscribe(mMobileCodeSubscriber = new DefaultErrorSubscriber<List<MobileCodeEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When doNOTShowErrorDetail returns true, the view gets no message from this
                // callback.
                if (!doNOTShowErrorDetail(e)) {
                    mQuickLoginByPhoneNumView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<MobileCodeEntity> mobileCodeEntity) {
                super.onNext(mobileCodeEntity);
                // The list is passed to the view as received.
                mQuickLoginByPhoneNumView.setContent(mobileCodeEntity);
            }
        });
    }

    @Override
    public void getSystemConfig() {
        mGetConfigUseCase.subscribe(new DefaultErrorSubscriber<ConfigInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(ConfigInfoEntity info) {
                super.onNext(info);
                // A null result leaves the stored flag unchanged; the application context is used,
                // not the activity.
                if (info != null) {
                    SharedPrefUtil.instance(MarsApplicationLike.getContext())
                            .putString("shared_pref_key_image_validate", info.getImagevalidate());
                }
            }
        });
    }
}
