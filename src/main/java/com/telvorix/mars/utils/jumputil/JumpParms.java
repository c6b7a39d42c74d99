/*
 * Serializable bean holding the optional arguments of one jump action: one field per argument,
 * each with a plain getter and setter and no other logic. Because it is Serializable, an instance
 * can travel in an Intent extra or a Bundle; its nested jumpurl is a JumpUrl, which is
 * Serializable too. Nothing is checked. Any field that is not supplied stays null, or 0 for the
 * two int fields.
 */
package com.telvorix.mars.utils.jumputil;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of a jump action ("params" of an openby:mars={json} payload). Which fields are set
 * depends on the action; see JumpActionUtil.
 */
public class JumpParms implements Serializable {

    /**
     * Accessor names keep each field's exact spelling, underscores included, so the bean property
     * for this field is activity_id, not activityId.
     */
    private String activity_id;
    private String address;
    private String assessment_desc;
    private String assessment_id;
    /**
     * The setter keeps the list it is given; the getter returns that same list, or null when none
     * was set.
     */
    private List<String> assessment_pics;
    private String bgpic;
    private String biz_area_id;
    private String callback_type;
    private String cat_id;
    private String category_id;
    private String fromType;
    private String js_method;
    /**
     * A nested object rather than a string; null unless the action carries one.
     */
    private JumpUrl jumpurl;
    private String line_id;
    private String name;
    private String pic_url;
    private String product_id;
    /**
     * int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int room;
    private String skn;
    /**
     * storeId and storeName are separate fields from store_id and store_name, each with its own
     * accessors. Setting one spelling leaves the other untouched, so reading code must use the
     * spelling its action fills.
     */
    private String storeId;
    private String storeName;
    private String store_id;
    private String store_name;
    private String topic_id;
    private String topic_type;
    private String topic_url;
    /**
     * Kept as text; any numeric meaning is left to the code that reads it.
     */
    private String type;
    private String uid;
    private String url;
    /**
     * int like room: absent reads as 0.
     */
    private int videoid;

    /**
     * Getters return the stored reference as is; no copy is made and no default is applied.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssessment_desc() {
        return assessment_desc;
    }

    public void setAssessment_desc(String assessment_desc) {
        this.assessment_desc = assessment_desc;
    }

    public String getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(String assessment_id) {
        this.assessment_id = assessment_id;
    }

    /**
     * Returns the list itself, so changes made through it show in this object.
     */
    public List<String> getAssessment_pics() {
        return assessment_pics;
    }

    public void setAssessment_pics(List<String> assessment_pics) {
        this.assessment_pics = assessment_pics;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getBiz_area_id() {
        return biz_area_id;
    }

    public void setBiz_area_id(String biz_area_id) {
        this.biz_area_id = biz_area_id;
    }

    public String getCallback_type() {
        return callback_type;
    }

    public void setCallback_type(String callback_type) {
        this.callback_type = callback_type;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getJs_method() {
        return js_method;
    }

    public void setJs_method(String js_method) {
        this.js_method = js_method;
    }

    /**
     * Returns the nested object itself; changing it changes this object's link.
     */
    public JumpUrl getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(JumpUrl jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getRoom() {
        return room;
    }

    /**
     * Accepts any int; no range is enforced.
     */
    public void setRoom(int room) {
        this.room = room;
    }

    public String getSkn() {
        return skn;
    }

    public void setSkn(String skn) {
        this.skn = skn;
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

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoid() {
        return videoid;
    }

    /**
     * Accepts any int; no range is enforced.
     */
    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }
}
