/*
 * Holds one nearby place as fastjson binds it from a geocoder reply, with each of the four JSON
 * keys mapped onto its field. Being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.telvorix.mars.data.model.city;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A place found near a location (geocoder list).
 */
public class CityAddressEntity implements Serializable {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "address")
    private String address;

    /**
     * This is a primitive double, so a reply without this key leaves 0.0 rather than null, and a
     * place really at 0.0 cannot be told apart from a missing value.
     */
    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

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
}
