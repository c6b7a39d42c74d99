/*
 * Fetches level information through LevelUseCase and hands each non-null entity to the view's
 * setContent. Constructing it registers it with the view through setPresenter. getLevelInformation
 * turns loading on, then turns it off on completion or error. On error it also shows the message
 * unless DefaultErrorSubscriber says not to. Every callback checks the view reference first, so
 * responses arriving after destroy are dropped.
 */
package com.telvorix.mars.ui.view.business.level;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.domain.interactor.growth.LevelUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class MyLevelPresenter implements MyLevelContract.Presenter {

    private MyLevelContract.MyLevelView mLevelView;
    private LevelUseCase mLevelUseCase;

    public MyLevelPresenter(@NonNull MyLevelContract.MyLevelView levelView) {
        mLevelView = levelView;
        // Because it registers itself here, the caller needs no reference to the new object.
        mLevelView.setPresenter(this);
        mLevelUseCase = new LevelUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mLevelView = null;
    }


    @Override
    public void getLevelInformation() {
       // This call reaches the view without a null check, so getLevelInformation must not run
       // after destroy.
       mLevelView.showLoading(true);
        mLevelUseCase.subscribe(new DefaultErrorSubscriber<LevelEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mLevelView == null) return;
                mLevelView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mLevelView == null) return;
                mLevelView.showLoading(false);
                if(!DefaultErrorSubscriber.doNOTShowErrorDetail(e)){
                    mLevelView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(LevelEntity levelEntity) {
                super.onNext(levelEntity);
                if(levelEntity!= null && mLevelView != null){
                    mLevelView.setContent(levelEntity);
                }
            }
        });

    }


}
