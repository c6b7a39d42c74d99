/*
 * Holds one store found by the place search, filled by fastjson from the key in each annotation
 * and passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move the same seven fields in the same order: five strings, then two doubles. CREATOR rebuilds
 * the object through that constructor. Any added field must be written and read at the same
 * position in both, or later values land in the wrong fields.
 */
package com.telvorix.mars.data.model.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A store found by the place search.
 */
public class StoreItemEntity implements Parcelable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "storeName")
    private String storeName;

    @JSONField(name = "storeEnglishName")
    private String storeEnglishName;

    @JSONField(name = "address")
    private String address;

    /**
     * City id.
     */
    @JSONField(name = "city")
    private String city;

    /**
     * Coordinates are doubles, so missing keys give 0.0, which is a real point rather than an
     * absent one.
     */
    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    /**
     * Empty constructor for JSON parsing and plain creation; reading from a Parcel uses the
     * protected constructor instead.
     */
    public StoreItemEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping latitude and longitude here would
     * move a store without any error.
     */
    protected StoreItemEntity(Parcel in) {
        id = in.readString();
        storeName = in.readString();
        storeEnglishName = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreEnglishName() {
        return storeEnglishName;
    }

    public void setStoreEnglishName(String storeEnglishName) {
        this.storeEnglishName = storeEnglishName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(storeName);
        dest.writeString(storeEnglishName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<StoreItemEntity> CREATOR = new Creator<StoreItemEntity>() {
        @Override
        public StoreItemEntity createFromParcel(Parcel source) {
            return new StoreItemEntity(source);
        }

        @Override
        public StoreItemEntity[] newArray(int size) {
            return new StoreItemEntity[size];
        }
    };
}
