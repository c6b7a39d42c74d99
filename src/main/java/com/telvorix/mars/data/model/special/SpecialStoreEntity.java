/*
 * Describes one entry filled by fastjson from a JSON object. It holds a scalar id and type, media
 * strings with their nested info objects, two text variants, and a store given both as an id
 * string and as a nested StoreInfoEntity. It also holds an activity detail and a list of product
 * entities. No method ties fields together; which fields are filled depends on the payload, so any
 * reference may be null.
 */
package com.telvorix.mars.data.model.special;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.data.model.start.ImageEntity;

import java.util.List;

public class SpecialStoreEntity {
    @JSONField(name = "id")
    private int id;//专场信息id
    @JSONField(name = "type")
    private int type;//类型
    @JSONField(name = "vedio")
    private String vedio;//视频地址
    @JSONField(name = "vedio_info")
    private SpecialVedioInfo vedioInfo;//视频信息
    @JSONField(name = "image")
    private String image;//图片url
    @JSONField(name = "text")
    private String text;//描述信息
    @JSONField(name = "text_tc")
    private String textTc;//繁体描述
    /**
     * Kept as a String even though id is an int, so compare store ids as text.
     */
    @JSONField(name = "store_id")
    private String storeId;//商铺id
    @JSONField(name = "image_info")
    private ImageEntity imageInfo;//图片信息
    /**
     * Despite the plural name, the stores key maps to a single StoreInfoEntity, not a list.
     */
    @JSONField(name = "stores")
    private StoreInfoEntity stores;//商铺信息
    @JSONField(name = "activity_info")
    private ActivityDetailEntity activityInfo;
    /**
     * The JSON key productinfo, not products, fills this list; it stays null when that key is
     * absent.
     */
    @JSONField(name = "productinfo")
    private List<YouzanProductEntity> products;

    /**
     * Returns the list held by this object itself, so changes the caller makes to it are visible
     * to every other holder of this entity.
     */
    public List<YouzanProductEntity> getProducts() {
        return products;
    }

    public void setProducts(List<YouzanProductEntity> products) {
        this.products = products;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public SpecialVedioInfo getVedioInfo() {
        return vedioInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVedioInfo(SpecialVedioInfo vedioInfo) {
        this.vedioInfo = vedioInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextTc() {
        return textTc;
    }

    public void setTextTc(String textTc) {
        this.textTc = textTc;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public StoreInfoEntity getStores() {
        return stores;
    }

    public void setStores(StoreInfoEntity stores) {
        this.stores = stores;
    }

    public ImageEntity getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageEntity imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ActivityDetailEntity getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityDetailEntity activityInfo) {
        this.activityInfo = activityInfo;
    }
}
