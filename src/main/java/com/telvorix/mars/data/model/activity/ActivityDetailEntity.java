/*
 * Holds one activity as flat fields that fastjson maps by the name in each JSONField. Several text
 * fields hold JSON themselves (the time, the prices, the description) and are kept here as raw
 * strings beside the display texts and the local poster path. The two checks at the end read only
 * these fields: isEmpty tells whether anything at all is filled in, and isNecessaryFilled tells
 * whether the required parts are. Both use TextUtils.isEmpty, so they treat null like "", and
 * setters that store null do not break them.
 */
package com.telvorix.mars.data.model.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An activity: as the server sends it, and as the publish screen fills it in. The text fields
 * start empty rather than null, since the screens compare them with "".
 */
public class ActivityDetailEntity implements Serializable {

    /**
     * Starts empty, and neither isEmpty nor isNecessaryFilled looks at it, so an entity with only
     * an id still counts as empty.
     */
    @JSONField(name = "id")
    public String id = "";

    /**
     * Category id and its parent category id.
     */
    @JSONField(name = "pcatid")
    public String pcatid = "";

    /**
     * This is the category that both checks test; pcatid is not tested, so an entity with only a
     * parent category still counts as empty.
     */
    @JSONField(name = "catid")
    public String catid = "";

    /**
     * Tested by both checks; a title of only spaces counts as filled, since TextUtils.isEmpty
     * checks only for null or zero length.
     */
    @JSONField(name = "title")
    public String title = "";

    /**
     * 1 one period, 2 weekly, 3 irregular dates.
     */
    @JSONField(name = "timeType")
    public int timeType;

    /**
     * JSON of the time: an ActivityTimeConfigEntity for types 1 and 2, {"times":[...],"timeDesc":...}
     * for type 3.
     */
    @JSONField(name = "timeConfig")
    public String timeConfig = "";

    /**
     * "1" for a free activity.
     */
    @JSONField(name = "payType")
    public String payType = "";

    /**
     * Not tested by isEmpty, so a unit alone leaves the entity empty; payType and payNum are
     * tested.
     */
    @JSONField(name = "payUnit")
    public String payUnit = "";

    /**
     * JSON array of the prices, e.g. ["50","100"].
     */
    @JSONField(name = "payNum")
    public String payNum = "";

    /**
     * Poster url.
     */
    @JSONField(name = "headpic")
    public String headpic = "";

    /**
     * Not part of either check: the place that counts as filled is storeName.
     */
    @JSONField(name = "address")
    public String address = "";

    @JSONField(name = "cityId")
    public String cityId = "";

    /**
     * The submit fields below are left out of both checks, so filling only them leaves the entity
     * empty.
     */
    @JSONField(name = "submitType")
    public String submitType = "";

    @JSONField(name = "submitId")
    public String submitId = "";

    @JSONField(name = "submitName")
    public String submitName = "";

    @JSONField(name = "submitHeadPic")
    public String submitHeadPic = "";

    /**
     * Optional: only isEmpty tests it, together with website.
     */
    @JSONField(name = "mobile")
    public String mobile = "";

    /**
     * A website alone makes isEmpty false but adds nothing toward isNecessaryFilled.
     */
    @JSONField(name = "website")
    public String website = "";

    @JSONField(name = "storeId")
    public String storeId = "";

    /**
     * The field both checks test for the place; address, storeId and the coordinates are not
     * tested.
     */
    @JSONField(name = "storeName")
    public String storeName = "";

    /**
     * Kept as text, not as a number, and "" by default; nothing here parses it.
     */
    @JSONField(name = "longitude")
    public String longitude = "";

    @JSONField(name = "latitude")
    public String latitude = "";

    /**
     * JSON array of InstructionEntity: the description.
     */
    @JSONField(name = "content")
    public String content = "";

    /**
     * Private with accessors, unlike the public fields above; neither check reads it, because the
     * time is tested through timeConfig.
     */
    @JSONField(name = "startTimeStr")
    private String startTimeStr = "";

    @JSONField(name = "endTimeStr")
    private String endTimeStr = "";

    /**
     * 2 once the activity is over.
     */
    @JSONField(name = "expireInd")
    private int expireInd;

    /**
     * Review state; "0" while waiting for review.
     */
    @JSONField(name = "status")
    private String status = "";

    /**
     * Whether the user collected the activity.
     */
    @JSONField(name = "attentionStatus")
    private boolean attentionStatus;

    /**
     * Local poster file not uploaded yet.
     */
    @JSONField(name = "headPath")
    public String headPath = "";

    /**
     * Shown text of the category.
     */
    @JSONField(name = "sort")
    public String sort = "";

    /**
     * Shown text of the time.
     */
    @JSONField(name = "timeDispay")
    public String timeDispay = "";

    /**
     * Shown text of the description.
     */
    @JSONField(name = "contentDisplay")
    public String contentDisplay = "";

    /**
     * Shown text of the price.
     */
    @JSONField(name = "price")
    public String price = "";

    /**
     * timeConfig parsed, set by the detail screen.
     */
    @JSONField(name = "activityTimeConfigEntity")
    private ArrayList<ActivityTimeConfigEntity> activityTimeConfigEntity;

    /**
     * The accessors add no checks: setters store null as given, which the two checks read as
     * empty.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPcatid() {
        return pcatid;
    }

    public void setPcatid(String pcatid) {
        this.pcatid = pcatid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 0 until set, which is none of the three documented types.
     */
    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getTimeConfig() {
        return timeConfig;
    }

    /**
     * Both checks test this raw string, so setting it is what marks the time as filled, whatever
     * timeType says.
     */
    public void setTimeConfig(String timeConfig) {
        this.timeConfig = timeConfig;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Any non-empty value makes isEmpty false; isNecessaryFilled ignores it.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayUnit() {
        return payUnit;
    }

    public void setPayUnit(String payUnit) {
        this.payUnit = payUnit;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public String getSubmitHeadPic() {
        return submitHeadPic;
    }

    public void setSubmitHeadPic(String submitHeadPic) {
        this.submitHeadPic = submitHeadPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    /**
     * 0 by default, which is not the over value 2.
     */
    public int getExpireInd() {
        return expireInd;
    }

    public void setExpireInd(int expireInd) {
        this.expireInd = expireInd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(boolean attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getHeadPath() {
        return headPath;
    }

    /**
     * A non-empty value here or in headpic satisfies the poster term of isNecessaryFilled.
     */
    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTimeDispay() {
        return timeDispay;
    }

    public void setTimeDispay(String timeDispay) {
        this.timeDispay = timeDispay;
    }

    public String getContentDisplay() {
        return contentDisplay;
    }

    public void setContentDisplay(String contentDisplay) {
        this.contentDisplay = contentDisplay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns null until a list is set, since this field has no default, unlike the text fields.
     */
    public ArrayList<ActivityTimeConfigEntity> getActivityTimeConfigEntity() {
        return activityTimeConfigEntity;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setActivityTimeConfigEntity(ArrayList<ActivityTimeConfigEntity> activityTimeConfigEntity) {
        this.activityTimeConfigEntity = activityTimeConfigEntity;
    }

    /**
     * True while nothing has been filled in: no poster, category, title, time, place,
     * description, price, phone or website.
     */
    public boolean isEmpty() {
        // Every listed field must be null or "", e.g. an entity with only payUnit set still
        // returns true because payUnit is not tested, while one with only payType "1" returns
        // false.
        return TextUtils.isEmpty(headPath) && TextUtils.isEmpty(headpic) && TextUtils.isEmpty(catid)
                && TextUtils.isEmpty(title) && TextUtils.isEmpty(timeConfig) && TextUtils.isEmpty(storeName)
                && TextUtils.isEmpty(content) && TextUtils.isEmpty(payType) && TextUtils.isEmpty(payNum)
                && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(website);
    }

    /**
     * True once everything an activity needs is filled in: a poster (local or uploaded), the
     * category, the title, the time, the place and the description. Price, phone and website
     * are optional.
     */
    public boolean isNecessaryFilled() {
        // Either poster field is enough: headPath "" with headpic set passes that term; a
        // timeConfig of "{}" counts as filled, since only emptiness is tested, not whether it
        // parses.
        return (!TextUtils.isEmpty(headPath) || !TextUtils.isEmpty(headpic)) && !TextUtils.isEmpty(catid)
                && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(timeConfig) && !TextUtils.isEmpty(storeName)
                && !TextUtils.isEmpty(content);
    }
}
