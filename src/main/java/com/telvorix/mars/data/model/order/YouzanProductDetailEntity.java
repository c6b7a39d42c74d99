/*
 * Holds one mall product's detail as fastjson fills it from the JSON key named in each annotation:
 * its texts, price, sale state, the store fields and its pictures. Every field is a String except
 * the picture list, so numeric values such as price and personNum arrive as text. Whoever shows or
 * computes with them has to parse them first. Getters return exactly what the parser or a setter
 * stored, and nothing is derived.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.start.ImageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A mall product in detail.
 */
public class YouzanProductDetailEntity implements Serializable {

    /**
     * A text key; YouzanProductEntity carries a field under the same skn key, so a listed item and
     * its detail can be matched on it.
     */
    @JSONField(name = "skn")
    private String skn;

    @JSONField(name = "alias")
    private String alias;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "subTitle")
    private String subTitle;

    /**
     * The price comes as text, not a number, so parse it before any arithmetic, and expect null
     * when the key is absent.
     */
    @JSONField(name = "price")
    private String price;

    /**
     * A count kept as text, unlike YouzanProductEntity, where personNum is an int.
     */
    @JSONField(name = "personNum")
    private String personNum;

    @JSONField(name = "origin")
    private String origin;

    /**
     * JSON array of InstructionEntity: the product description.
     */
    @JSONField(name = "content")
    private String content;

    /**
     * "2" when sold out.
     */
    @JSONField(name = "soldStatus")
    private String soldStatus;

    /**
     * Phone, address and the store fields below are plain text; each is null when the response
     * lacks its key.
     */
    @JSONField(name = "phone")
    private String phone;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "storeId")
    private String storeId;

    @JSONField(name = "storeName")
    private String storeName;

    @JSONField(name = "storeEnglishName")
    private String storeEnglishName;

    /**
     * Each ImageEntity carries a url, width and height, so a picture's aspect ratio is known
     * before it loads. The list is null when pics is absent.
     */
    @JSONField(name = "pics")
    private List<ImageEntity> pics;

    public String getSkn() {
        return skn;
    }

    public void setSkn(String skn) {
        this.skn = skn;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the raw text unparsed; the description has to be parsed out of it separately.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getSoldStatus() {
        return soldStatus;
    }

    /**
     * Kept as text, so a sold-out check has to compare strings, not ints.
     */
    public void setSoldStatus(String soldStatus) {
        this.soldStatus = soldStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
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

    public List<ImageEntity> getPics() {
        return pics;
    }

    public void setPics(List<ImageEntity> pics) {
        this.pics = pics;
    }
}
