/*
 * Drives the points-exchange screen. Each request method sets up a use case, subscribes a
 * DefaultErrorSubscriber, and routes onNext, onError and onCompleted to the matching view
 * callback. The constructor registers the presenter with the view, so the view has it as soon as
 * construction returns. Four use cases are built once and reused with new setter values on each
 * call. The exchange use case is instead rebuilt for each exchange from its arguments.
 */
package com.telvorix.mars.ui.view.business.marspoint.exchange;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.model.system.PhoneEntity;
import com.telvorix.mars.domain.interactor.point.PointExchangeUseCase;
import com.telvorix.mars.domain.interactor.point.PointGoodsDetailUseCase;
import com.telvorix.mars.domain.interactor.point.UserPointsUseCase;
import com.telvorix.mars.domain.interactor.system.GoodOrderUserListCase;
import com.telvorix.mars.domain.interactor.system.PhoneOperatorUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class ExchangePresenter implements ExchangeContract.Presenter {

    /**
     * Every subscriber callback below writes its result to this view.
     */
    private ExchangeContract.ExchangeView mExchangeView;
    private PointGoodsDetailUseCase mPointGoodsDetailUseCase;
    private PointExchangeUseCase mPointExchangeUseCase;
    private PhoneOperatorUseCase mPhoneOperatorUseCase;
    private GoodOrderUserListCase mGoodOrderUserListCase;
    private UserPointsUseCase mUserPointsUseCase;

    /**
     * Calls setPresenter on the view before building the use cases, so the view's presenter field
     * is set as soon as this constructor returns.
     */
    public ExchangePresenter(ExchangeContract.ExchangeView exchangeView) {
        this.mExchangeView = exchangeView;
        this.mExchangeView.setPresenter(this);
        mPointGoodsDetailUseCase = new PointGoodsDetailUseCase();
        mPhoneOperatorUseCase = new PhoneOperatorUseCase();
        mGoodOrderUserListCase = new GoodOrderUserListCase();
        mUserPointsUseCase = new UserPointsUseCase();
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
    public void getGoodsData(String uid, String goodsId) {
        // Loading is switched on here and off in both onError and onCompleted, so it is cleared
        // whichever way the request ends.
        mExchangeView.showLoading(true);
        // The shared use case keeps these values, so each call overwrites the uid and goods id
        // left by the previous one.
        mPointGoodsDetailUseCase.setUid(uid);
        mPointGoodsDetailUseCase.setGoodsId(goodsId);
        mPointGoodsDetailUseCase.subscribe(new DefaultErrorSubscriber<IntegralListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mExchangeView.showLoading(false);
                // A failure to load goods goes through the generic showError. An exchange failure
                // goes through exchangeError instead.
                mExchangeView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mExchangeView.showLoading(false);
            }

            @Override
            public void onNext(IntegralListEntity integralListEntity) {
                super.onNext(integralListEntity);
                mExchangeView.setContent(integralListEntity);
            }
        });
    }

    @Override
    public void exchangeGoods(String uId, String goodId, String goodType, String phone, String address, String point, String name) {
        // A new use case is built for each exchange with all seven values fixed at construction,
        // so this field only refers to the latest request.
        mPointExchangeUseCase = new PointExchangeUseCase(uId, goodId, goodType, phone, address, point, name);
        mPointExchangeUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An exchange failure goes to exchangeError and leaves the loading state alone,
                // since this method never turned loading on.
                mExchangeView.exchangeError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Any emitted item counts as success. Its content is ignored, and the view is only
                // ever told true.
                mExchangeView.setExchangeGoodsResult(true);
            }
        });
    }

    @Override
    public void testPhone(String uid,String phone) {
        mPhoneOperatorUseCase.setuId(uid);
        mPhoneOperatorUseCase.setPhone(phone);
        mPhoneOperatorUseCase.subscribe(new DefaultErrorSubscriber<PhoneEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed check passes no message. The view only receives setErrorPhone.
                mExchangeView.setErrorPhone();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(PhoneEntity phone) {
                super.onNext(phone);
                mExchangeView.setTestPhoneResult(phone);
            }
        });
    }

    @Override
    public void getGoodOrderUserList(String activityId, String page, String limit) {
        mExchangeView.showLoading(true);
        mGoodOrderUserListCase.setPage(page);
        mGoodOrderUserListCase.setLimit(limit);
        // The activity id is handed to the use case as its goods id.
        mGoodOrderUserListCase.setGoodsId(activityId);
        mGoodOrderUserListCase.subscribe(new DefaultErrorSubscriber<FollewActivityUserEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mExchangeView.showLoading(false);
                mExchangeView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mExchangeView.showLoading(false);
            }

            @Override
            public void onNext(FollewActivityUserEntity goodOrderUserList) {
                super.onNext(goodOrderUserList);
                mExchangeView.setGoodOrderUserList(goodOrderUserList);
            }
        });
    }

    @Override
    public void getUserPoints() {
        // Unlike the other requests, this one takes no arguments and never shows a loading state.
        mUserPointsUseCase.subscribe(new DefaultErrorSubscriber<ExplainInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The view is updated here before the base error handling runs, the reverse of the
                // order used elsewhere in this class.
                mExchangeView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(ExplainInfoEntity o) {
                super.onNext(o);
                mExchangeView.setUserPoints(o);
            }
        });
    }


}
