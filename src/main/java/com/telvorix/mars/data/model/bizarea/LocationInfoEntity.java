/*
 * Holds a latitude and longitude pair that fastjson maps from JSON keys of the same names. The
 * pair can travel between Android components as a Parcel or by Java serialization.
 */
package com.telvorix.mars.data.model.bizarea;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A point on the map.
 */
public class LocationInfoEntity implements Parcelable, Serializable {

    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    /**
     * Lets fastjson create an instance; both coordinates stay 0.0 until they are set.
     */
    public LocationInfoEntity() {
    }

    /**
     * The argument order is latitude, then longitude; because both are doubles, swapping them
     * still compiles.
     */
    public LocationInfoEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the two doubles in the order writeToParcel writes them; changing only one side
     * silently swaps or corrupts the coordinates.
     */
    protected LocationInfoEntity(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LocationInfoEntity> CREATOR = new Creator<LocationInfoEntity>() {
        @Override
        public LocationInfoEntity createFromParcel(Parcel source) {
            return new LocationInfoEntity(source);
        }

        @Override
        public LocationInfoEntity[] newArray(int size) {
            return new LocationInfoEntity[size];
        }
    };
}
