/*
 * Gathers a user-described store's name, tag, coordinates, city, address, phone, opening hours and
 * website through setters. It submits them in one store repository call when the observable is
 * built.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

/**
 * Creates a store the user describes.
 */
public class CustomCreateShopCase extends UseCase<Object> {

    private StoreRepository mStoreRepository;
    private String storeName;
    private String tagId;
    /**
     * Coordinates are floats and default to 0 when unset, so a store created without them is sent
     * with 0 and 0 rather than null.
     */
    private float longitude;
    private float latitude;
    private String cityName;
    /**
     * The int city id defaults to 0, while the city name is a string that may be null.
     */
    private int cityId;
    private String address;
    private String mobile;
    private String openTime;
    private String website;

    public CustomCreateShopCase() {
        mStoreRepository = new StoreDataRepository();
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // Arguments run in field order, with longitude before latitude; swapping these two floats
        // would still compile.
        return mStoreRepository.customCreateShop(storeName, tagId, longitude, latitude, cityName, cityId, address, mobile, openTime, website);
    }
}
