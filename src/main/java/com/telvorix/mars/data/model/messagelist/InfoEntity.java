/*
 * Collects the payload of one message-list entry. It holds nested content, title, picture, store,
 * assessment and remark objects plus three plain strings, all bound by fastjson from their JSON
 * keys. Nothing is computed or checked, so any field absent from the JSON stays null and callers
 * must test for that.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;

public class InfoEntity {

    @JSONField(name = "content")
    private ContentEntity content;
    /**
     * title reuses ContentEntity rather than a plain string, so it is parsed with the same
     * structure as content.
     */
    @JSONField(name = "title")
    private ContentEntity title;
    @JSONField(name = "pic")
    private PicEntity pic;
    @JSONField(name = "store")
    private StoreEntity store;

    @JSONField(name = "assessment")
    private AssessmentEntity assessment;

    @JSONField(name = "message")
    private String message;

    @JSONField(name = "remark")
    private Remark remark;
    /**
     * The snake_case keys activity_id and mars_point map to camelCase fields. The JSON key is
     * singular, while the field and its accessors use marsPoints.
     */
    @JSONField(name = "activity_id")
    private String activityId;
    @JSONField(name = "mars_point")
    private String marsPoints;
    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getTitle() {
        return title;
    }

    public void setTitle(ContentEntity title) {
        this.title = title;
    }

    public PicEntity getPic() {
        return pic;
    }

    public void setPic(PicEntity pic) {
        this.pic = pic;
    }

    public StoreEntity getStore() {
        return store;
    }

    public void setStore(StoreEntity store) {
        this.store = store;
    }

    public AssessmentEntity getAssessment() {
        return assessment;
    }

    public void setAssessment(AssessmentEntity assessment) {
        this.assessment = assessment;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Remark getRemark() {
        return remark;
    }

    public void setRemark(Remark remark) {
        this.remark = remark;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMarsPoints() {
        return marsPoints;
    }

    public void setMarsPoints(String marsPoints) {
        this.marsPoints = marsPoints;
    }
}
