/*
 * Carries what the client shows about one store: names, texts, contact details, location, opening
 * hours, ratings, several 0/1 int flags and nested category, picture and business-area objects.
 * Fastjson maps each field from the JSON key in its annotation, and the class has no logic of its
 * own. Two flags, tag and selected, are booleans rather than ints. Java serialization of a store
 * also serializes its nested lists and BizInfoEntity, so every element type they hold must be
 * Serializable for it to succeed.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A store.
 */
public class StoreInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "storeName")
    private String storeName;

    @JSONField(name = "storeEnglishName")
    private String storeEnglishName;

    @JSONField(name = "storeSubTitle")
    private String storeSubTitle;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "headpic")
    private String headpic;

    @JSONField(name = "icon")
    private String icon;

    @JSONField(name = "address")
    private String address;

    /**
     * City id.
     */
    @JSONField(name = "city")
    private String city;

    /**
     * The display name comes separately from the city id, and nothing here keeps the two
     * consistent.
     */
    @JSONField(name = "cityName")
    private String cityName;

    /**
     * Latitude and longitude stay 0.0 when the JSON omits them, which cannot be told apart from a
     * real point at 0,0.
     */
    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    /**
     * Mobile and phone are two separate contact numbers; either one is null when the JSON omits
     * it.
     */
    @JSONField(name = "mobile")
    private String mobile;

    @JSONField(name = "phone")
    private String phone;

    @JSONField(name = "website")
    private String website;

    /**
     * JSON text of the opening hours.
     */
    @JSONField(name = "openingTime")
    private String openingTime;

    /**
     * Average spending per person.
     */
    @JSONField(name = "consumption")
    private int consumption;

    @JSONField(name = "score")
    private int score;

    /**
     * Distance from the user, in metres.
     */
    @JSONField(name = "distance")
    private int mDistance;

    /**
     * 1 when the store has an activity.
     */
    @JSONField(name = "isActivity")
    private int isActivity;

    /**
     * 1 for an advertised store.
     */
    @JSONField(name = "isAd")
    private int isAd;

    /**
     * 1 when the user follows the store, 0 otherwise.
     */
    @JSONField(name = "isFav")
    private int isFav;

    /**
     * 1 for a new store.
     */
    @JSONField(name = "isNew")
    private int isNew;

    /**
     * Marks a highlighted store of a line.
     */
    @JSONField(name = "tag")
    private boolean tag;

    /**
     * Null, not empty, when the JSON lacks category, so code that iterates it must check for null
     * first.
     */
    @JSONField(name = "category")
    private List<CategoryInfoEntity> category;

    /**
     * Each entry may be a picture or a video, depending on its type code.
     */
    @JSONField(name = "pics")
    private List<PictureInfoEntity> pics;

    /**
     * The business area of the store.
     */
    @JSONField(name = "bizinfo")
    private BizInfoEntity bizinfo;

    /**
     * Selection state in the line screens.
     */
    @JSONField(name = "selected")
    private boolean selected;

    /**
     * Stores compare by identity: unlike BizListInfoEntity, this class does not override equals,
     * so two copies with the same id are distinct in a list or set.
     */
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

    public String getStoreSubTitle() {
        return storeSubTitle;
    }

    public void setStoreSubTitle(String storeSubTitle) {
        this.storeSubTitle = storeSubTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    /**
     * Held as an int, so the average spend carries no fractional part.
     */
    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The accessor names follow the field name mDistance, yet the JSON key stays distance, because
     * the annotation on the field decides the key.
     */
    public int getmDistance() {
        return mDistance;
    }

    public void setmDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getIsFav() {
        return isFav;
    }

    /**
     * Changes only the store's own flag; the nested business area keeps its separate isFav.
     */
    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * The boolean getter is named isTag, while fastjson reads the value from the JSON key tag.
     */
    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public List<CategoryInfoEntity> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryInfoEntity> category) {
        this.category = category;
    }

    public List<PictureInfoEntity> getPics() {
        return pics;
    }

    public void setPics(List<PictureInfoEntity> pics) {
        this.pics = pics;
    }

    /**
     * Returns the nested area object itself, so any change made through it, such as to its follow
     * flag, is seen by every holder of this store.
     */
    public BizInfoEntity getBizinfo() {
        return bizinfo;
    }

    public void setBizinfo(BizInfoEntity bizinfo) {
        this.bizinfo = bizinfo;
    }

    /**
     * Because selected carries a JSONField mapping, a store serialized back to JSON includes its
     * current selection state.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
