/*
 * Holds one mall product as it appears in a list, filled by fastjson from the key in each
 * annotation and held in YouzanProductListEntity's rows. Unlike the detail entity, its prices are
 * doubles and personNum is an int, so missing keys give 0 rather than null.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A mall product as listed.
 */
public class YouzanProductEntity implements Serializable {

    /**
     * YouzanProductDetailEntity also has a field under the skn key.
     */
    @JSONField(name = "skn")
    private String skn;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "subTitle")
    private String subTitle;

    @JSONField(name = "pictureUrl")
    private String pictureUrl;

    /**
     * marketPrice and salesPrice are doubles, so a price missing from the JSON reads as 0.0. That
     * cannot be told apart from a price of zero.
     */
    @JSONField(name = "marketPrice")
    private double marketPrice;

    @JSONField(name = "salesPrice")
    private double salesPrice;

    /**
     * A missing key gives 0 here, while the detail entity's text personNum gives null.
     */
    @JSONField(name = "personNum")
    private int personNum;

    public String getSkn() {
        return skn;
    }

    public void setSkn(String skn) {
        this.skn = skn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }
}
