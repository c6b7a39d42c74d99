/*
 * Holds one city's mall product count as fastjson reads it from the JSON keys cityId and
 * productNum. The bean does no checks on either value.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Number of mall products in a city.
 */
public class CityProductInfo implements Serializable {

    @JSONField(name = "cityId")
    private String cityId;

    /**
     * A missing productNum key leaves the int at 0, so an absent count and a count of zero look
     * the same.
     */
    @JSONField(name = "productNum")
    private int productNum;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
