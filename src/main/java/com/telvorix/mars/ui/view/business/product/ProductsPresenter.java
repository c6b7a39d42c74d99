/*
 * Fetches product and condition data for a product view and hands each result back to that view.
 * The constructor binds the view and presenter to each other and creates one instance of each use
 * case, kept and reused across calls. Every fetch method first writes its parameters onto the
 * matching use case, then subscribes with a DefaultErrorSubscriber. That subscriber's onNext
 * passes the entity to one view setter, and its onCompleted or onError turns the loading indicator
 * off.
 */
package com.telvorix.mars.ui.view.business.product;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.domain.interactor.bizarea.GetConditionListUseCase;
import com.telvorix.mars.domain.interactor.order.GetProductsListUseCase;
import com.telvorix.mars.domain.interactor.order.GetSelectRestUseCase;
import com.telvorix.mars.domain.interactor.order.GetYouzanDetailUseCase;
import com.telvorix.mars.domain.interactor.order.GetYouzanListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class ProductsPresenter implements ProductsContract.ProductsPresenter {
    private ProductsContract.ProductsView mProductsView;
    private GetProductsListUseCase productsListUseCase;
    private GetYouzanListUseCase mGetYouzanListUseCase;
    private GetSelectRestUseCase mGetSelectRestUseCase;
    private GetConditionListUseCase mGetConditionListUseCase;
    private GetYouzanDetailUseCase mGetYouzanDetailUseCase;

    /**
     * Calls setPresenter on the view before any use case exists, so the view must not call back
     * into this presenter from inside setPresenter.
     */
    public ProductsPresenter(@NonNull ProductsContract.ProductsView productsView) {
        mProductsView = productsView;
        mProductsView.setPresenter(this);
        productsListUseCase = new GetProductsListUseCase();
        mGetYouzanListUseCase = new GetYouzanListUseCase();
        mGetSelectRestUseCase = new GetSelectRestUseCase();
        mGetConditionListUseCase = new GetConditionListUseCase();
        mGetYouzanDetailUseCase = new GetYouzanDetailUseCase();
    }

    @Override
    public void getGoodList(int page, int limit) {
        // The use case takes page and limit as strings, so page 2 with limit 20 is sent as "2" and
        // "20".
        productsListUseCase.setLimit(String.valueOf(limit));
        productsListUseCase.setPage(String.valueOf(page));
        // This fetch does not switch the loading indicator on; it only switches it off when the
        // stream ends.
        productsListUseCase.subscribe(new DefaultErrorSubscriber<ProductListEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProductsView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the base handler runs, and nothing is passed to
                // showError here, so error reporting is left to DefaultErrorSubscriber.
                mProductsView.showLoading(false);
                super.onError(e);
            }

            @Override
            public void onNext(ProductListEntity object) {
                super.onNext(object);
                // Hands the whole page entity to the view, which decides from its own page counter
                // whether to replace or append.
                mProductsView.setProducts(object);
            }
        });
    }

    @Override
    public void getYouzanList(String bizid, String order, int rows,int page) {
        // The indicator goes on before the parameters are set, so it covers the whole request.
        mProductsView.showLoading(true);
        mGetYouzanListUseCase.setBizid(bizid);
        mGetYouzanListUseCase.setPage(page);
        mGetYouzanListUseCase.setOrder(order);
        mGetYouzanListUseCase.setRows(rows);
        mGetYouzanListUseCase.subscribe(new DefaultErrorSubscriber<YouzanProductListEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProductsView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProductsView.showLoading(false);
                // The message reaches the view only when doNOTShowErrorDetail returns false for
                // this throwable; otherwise only the loading indicator is cleared here.
                if (!doNOTShowErrorDetail(e)) {
                    mProductsView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(YouzanProductListEntity list) {
                super.onNext(list);
                mProductsView.setYouzanList(list);
            }
        });
    }

    @Override
    public void getYouzanDetail(String skn) {
        // Like getGoodList, this request does not switch the indicator on, though its callbacks
        // switch it off.
        mGetYouzanDetailUseCase.setSkn(skn);
        mGetYouzanDetailUseCase.subscribe(new DefaultErrorSubscriber<YouzanProductDetailEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProductsView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProductsView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mProductsView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(YouzanProductDetailEntity detail) {
                super.onNext(detail);
                mProductsView.setYouzanDetail(detail);
            }
        });
    }

    @Override
    public void getSelectRestUse(String className) {
        mProductsView.showLoading(true);
        mGetSelectRestUseCase.setClassName(className);
        // The result is a bare list of condition entries rather than a wrapping entity.
        mGetSelectRestUseCase.subscribe(new DefaultErrorSubscriber<List<ConditionListEntity.ConditionEntity>>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProductsView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProductsView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mProductsView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<ConditionListEntity.ConditionEntity> list) {
                super.onNext(list);
                mProductsView.setSelectRest(list);
            }
        });
    }

    @Override
    public void getBizList(String bizID) {
        mGetConditionListUseCase.setBizId(bizID);
        // The flag is fixed at 1 on every call; only the business id varies between requests.
        mGetConditionListUseCase.setHasGoods(1);
        mProductsView.showLoading(true);
        mGetConditionListUseCase.subscribe(new DefaultErrorSubscriber<ConditionListEntity>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProductsView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mProductsView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mProductsView.showLoading(false);
            }

            @Override
            public void onNext(ConditionListEntity list) {
                super.onNext(list);
                mProductsView.setBizRest(list);
            }
        });
    }
    /**
     * The lifecycle hooks do no work, and this presenter holds no subscription to release.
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
}
