/*
 * Describes one SKU entry: its code, unique code, class name, specification, quantity, withheld
 * quantity and price. fastjson binds each one from a camelCase JSON key of the same name. It is a
 * plain value holder with no checks.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

public class YouzanProductSkusEntity {
    @JSONField(name = "sku")
    private String sku;
    @JSONField(name = "skuUniqueCode")
    private String skuUniqueCode;
    @JSONField(name = "className")
    private String className;
    @JSONField(name = "specification")
    private String specification;
    /**
     * quantity is a String while withHoldQuantity is an int, so computing available stock means
     * parsing quantity first. A missing quantity is null, but a missing withHoldQuantity is 0.
     */
    @JSONField(name = "quantity")
    private String quantity;
    @JSONField(name = "withHoldQuantity")
    private int withHoldQuantity;
    /**
     * Price stays a String as received, with no parsing.
     */
    @JSONField(name = "price")
    private String price;


    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuUniqueCode() {
        return skuUniqueCode;
    }

    public void setSkuUniqueCode(String skuUniqueCode) {
        this.skuUniqueCode = skuUniqueCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getWithHoldQuantity() {
        return withHoldQuantity;
    }

    public void setWithHoldQuantity(int withHoldQuantity) {
        this.withHoldQuantity = withHoldQuantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
