/*
 * Looks up a list of StoreItemEntity by keyword within a city through the system repository's
 * getStoreList. Callers set the key and city id, while mapto carries a fixed default that setMapto
 * can override.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * 类描述:根据关键字获取门店地址 <br>
 */

public class GetKeyStoreUseCase extends UseCase<List<StoreItemEntity>> {

    private SystemRepository mSystemRepository;

    /**
     * Starts with a fixed string, so callers that never call setMapto still send a value.
     */
    private String mapto = "baidu";
    private String key;
    /**
     * Null until setCityid is called; getCityid returns it again.
     */
    private String cityid;

    public GetKeyStoreUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public String getKey() {
        return key;
    }

    public void setMapto(String mapto) {
        this.mapto = mapto;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    /**
     * Argument order is city id, key, then mapto, which differs from the order the fields are
     * declared in.
     */
    @Override
    protected Observable<List<StoreItemEntity>> buildUseCaseObservable() {
        return this.mSystemRepository.getStoreList(cityid, key, mapto);
    }
}
