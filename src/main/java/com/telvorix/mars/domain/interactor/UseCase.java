/*
 * Runs a query, built fresh by each subclass, either asynchronously or synchronously. subscribe
 * rebuilds the observable on every call, does the work on the io scheduler, delivers results on
 * the Android main thread, and adds the subscription to one shared CompositeSubscription.
 * unsubscribe cancels every subscription in that composite at once. tag and useCaseID are only
 * stored for callers.
 */
package com.telvorix.mars.domain.interactor;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * subscribe -> execute业务
 * unnsubscribe -> 解除订阅
 * getBlocking -> 同步获得
 */
public abstract class UseCase<T> {

    protected CompositeSubscription mCompositeSubscription;
    protected String useCaseID;
    protected Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUseCaseID() {
        return useCaseID;
    }

    public void setUseCaseID(String useCaseID) {
        this.useCaseID = useCaseID;
    }

    /**
     * 构建基本观察者对象
     */
    protected abstract Observable<T> buildUseCaseObservable();

    /**
     * execute Usecase
     *
     * @param usecaseObserver 执行回调通道
     */
    public void subscribe(Observer<T> usecaseObserver) {
        // The composite is created on the first subscribe and never recreated. Once unsubscribe
        // has run, RxJava adds later subscriptions already unsubscribed.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        Observable<T> observable = this.buildUseCaseObservable();
        // Drops any item that arrives after the composite was unsubscribed, even if that item is
        // already in flight.
        Subscription subscription = observable.filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                if (!mCompositeSubscription.isUnsubscribed()) {
                    return true;
                }
                return false;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usecaseObserver);
        mCompositeSubscription.add(subscription);
    }

    /**
     * unSubscribe Usecase
     */
    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 同步获取结果
     */
    public T getBlocking() {
        // Runs on the calling thread, not through the schedulers or the composite. single() fails
        // unless exactly one item is emitted.
        return this.buildUseCaseObservable().toBlocking().single();
    }


}
