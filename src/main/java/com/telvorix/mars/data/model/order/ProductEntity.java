/*
 * Describes one product card: SKN, type, default image, web page link, presale flag, prices and
 * name, each bound by fastjson to its snake_case JSON key. It implements Serializable so the
 * object can go through Java serialization. All fields are public and also have accessors, so
 * direct access and the getters read the same value.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProductEntity implements Serializable{
    @JSONField(name = "skn")
    public String skn;
    public String getSkn() {
        return skn;
    }

    public void setSkn(String skn) {
        this.skn = skn;
    }

    @JSONField(name = "type")
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "default_images")
    public String default_images;

    public String getDefault_images() {
        return default_images;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    @JSONField(name = "h5_url")
    public String h5_url;

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    /**
     * is_presell is the only boolean here, and a missing key leaves it false.
     */
    @JSONField(name = "is_presell")
    public boolean is_presell;

    public boolean isIs_presell() {
        return is_presell;
    }

    public void setIs_presell(boolean is_presell) {
        this.is_presell = is_presell;
    }

    /**
     * Both prices are kept as Strings exactly as received. Arithmetic or comparison needs parsing
     * first, and a missing key yields null.
     */
    @JSONField(name = "sales_price")
    public String sales_price;

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    @JSONField(name = "market_price")
    public String market_price;

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    @JSONField(name = "product_name")
    public String product_name;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

}
