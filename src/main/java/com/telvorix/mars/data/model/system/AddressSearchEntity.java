/*
 * Carries a place from the map search, filled by fastjson from the name, address, latitude and
 * longitude keys, and passed between Android components as a Parcelable. The parcel constructor
 * reads the four values in exactly the order writeToParcel writes them, so the two must change
 * together. convertToStoreSearchEntity copies the same four values into a StoreSearchEntity, so
 * that a plain place can be picked where a store is expected.
 */
package com.telvorix.mars.data.model.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.store.StoreSearchEntity;

import java.io.Serializable;

/**
 * A place found by the map search.
 */
public class AddressSearchEntity implements Parcelable, Serializable {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    /**
     * The no-argument constructor lets fastjson create the object before it sets the fields from
     * the reply.
     */
    public AddressSearchEntity() {
    }

    /**
     * Reads two strings, then two doubles, in the order writeToParcel wrote them; a change in
     * either order would shift every later value.
     */
    protected AddressSearchEntity(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * The place as a pick for a new comment. It is no store, so the id stays unset.
     */
    public StoreSearchEntity convertToStoreSearchEntity() {
        // Only name, address and coordinates are copied; every other field of the new entity keeps
        // whatever it starts with.
        StoreSearchEntity entity = new StoreSearchEntity();
        entity.setStoreName(name);
        entity.setAddressFull(address);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Lets Android rebuild the entity from a parcel; newArray returns a typed array of nulls for
     * the framework to fill.
     */
    public static final Creator<AddressSearchEntity> CREATOR = new Creator<AddressSearchEntity>() {
        @Override
        public AddressSearchEntity createFromParcel(Parcel source) {
            return new AddressSearchEntity(source);
        }

        @Override
        public AddressSearchEntity[] newArray(int size) {
            return new AddressSearchEntity[size];
        }
    };
}
