/*
 * Collects a session, profile, password, cart key, open id and source type. It then passes them
 * with a fixed app type to the products repository's session call and returns the SessionEntity
 * observable.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * Exchanges the shop's session, profile and cart key for a shop session of this app.
 */
public class GetYohoSessionUseCase extends UseCase<SessionEntity> {
    /**
     * Typed as the concrete ProductsDataRepository rather than a repository interface, and created
     * anew for each instance.
     */
    private ProductsDataRepository productsDataRepository;
    private String session;
    private String profile;
    private String password;
    private String shoppingkey;
    private String openId;
    private String source_type;

    public GetYohoSessionUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShoppingkey(String shoppingkey) {
        this.shoppingkey = shoppingkey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    /**
     * The app type is "0", as in GetYohoProfileUseCase.
     */
    @Override
    protected Observable<SessionEntity> buildUseCaseObservable() {
        // Apart from the fixed fourth argument, the six fields go in setter order; a skipped
        // setter leaves null in its slot.
        return productsDataRepository.getYohoSession(session, profile, password, "0", shoppingkey, openId, source_type);
    }
}
