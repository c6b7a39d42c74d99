/*
 * A plain serializable holder that share code fills through setters and reads back through
 * getters. The flags field is a bit set: setFlags replaces it while addFlags ORs bits in, so the
 * order in which they are used matters. The two nested ShareInfo values are full objects of the
 * same type and travel with this one when it is serialized.
 */
package com.telvorix.mars.ui.thirdsdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a share dialog shares: texts, link, remote and local image, the images offered for saving,
 * and flag bits that switch dialog entries and behaviours on (see ShareUtil/ShareAdapter). The
 * WeChat friend and circle objects, when set, replace this one for those two targets.
 */
public class ShareInfo implements Serializable {

    private String id;
    private String title;
    private String content;
    private String subcontent;
    private String url;
    private String imgUrl;
    private String localImgUrl;
    /**
     * Starts as the empty string rather than null, unlike the other strings, which start as null.
     */
    private String assessment_id = "";
    private int flags;
    /**
     * An int resource id; it is 0 when not set.
     */
    private int thumbnailResId;
    private List<String> saveImages;
    /**
     * Null unless set; null means there is no separate object for that target.
     */
    private ShareInfo weChatFriendObject;
    private ShareInfo weChatCircleObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubcontent() {
        return subcontent;
    }

    public void setSubcontent(String subcontent) {
        this.subcontent = subcontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(String assessment_id) {
        this.assessment_id = assessment_id;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public void setThumbnailResId(int thumbnailResId) {
        this.thumbnailResId = thumbnailResId;
    }

    public ShareInfo getWeChatFriendObject() {
        return weChatFriendObject;
    }

    public void setWeChatFriendObject(ShareInfo weChatFriendObject) {
        this.weChatFriendObject = weChatFriendObject;
    }

    public ShareInfo getWeChatCircleObject() {
        return weChatCircleObject;
    }

    public void setWeChatCircleObject(ShareInfo weChatCircleObject) {
        this.weChatCircleObject = weChatCircleObject;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Sets the given bits in addition to those already set.
     */
    public void addFlags(int flags) {
        // OR keeps earlier bits: with flags 0b01, addFlags(0b10) leaves 0b11, and adding 0b01
        // again changes nothing, whereas setFlags would replace them.
        this.flags |= flags;
    }

    public List<String> getSaveImages() {
        return saveImages;
    }

    public void setSaveImages(ArrayList<String> saveImages) {
        // Stores the given list itself, not a copy, so later changes the caller makes to it show
        // up here; the parameter is an ArrayList while the getter returns List.
        this.saveImages = saveImages;
    }
}
