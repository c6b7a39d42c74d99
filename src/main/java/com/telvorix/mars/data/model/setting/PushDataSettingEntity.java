/*
 * Maps a settings payload from JSON into nine int flags and one nested PushDataSettingTimeEntity,
 * each bound to a snake_case key through @JSONField. fastjson fills the object, and callers read
 * it back through the getters. No method reads or changes more than one field, so the fields can
 * be set in any order and carry no rule that ties one value to another.
 */
package com.telvorix.mars.data.model.setting;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A key missing from the JSON leaves its int field at 0, so callers cannot tell a missing key from
 * an explicit 0.
 */
public class PushDataSettingEntity {
    /**
     * 赞我的
     */
    @JSONField(name = "praise_me")
    private int praiseMe;
    /**
     * 提示声音
     */
    @JSONField(name = "alert_sound")
    private int alertSound;
    /**
     * 评价商铺
     */
    @JSONField(name = "assessment_store")
    private int assessmentStore;
    /**
     * 系统消息
     */
    @JSONField(name = "system_msg")
    private int systemMsg;
    /**
     * 勿扰时间
     */
    @JSONField(name = "interrupt_free")
    private PushDataSettingTimeEntity interruptFree;
    /**
     * 关注商铺
     */
    @JSONField(name = "follow_store")
    private int followStore;

    /**
     * 商铺推荐
     */
    @JSONField(name = "store_recommend")
    private int storeRecommend;
    /**
     * 评论我的
     */
    @JSONField(name = "assessment_comment")
    private int assessmentComment;
    /**
     * 关注我的
     */
    @JSONField(name = "follow_me")
    private int followMe;
    /**
     * 关注路线
     */
    @JSONField(name = "follow_line")
    private int followLine;


    public int getPraiseMe() {
        return praiseMe;
    }

    public void setPraiseMe(int praiseMe) {
        this.praiseMe = praiseMe;
    }

    public int getAlertSound() {
        return alertSound;
    }

    public void setAlertSound(int alertSound) {
        this.alertSound = alertSound;
    }

    public int getAssessmentStore() {
        return assessmentStore;
    }

    public void setAssessmentStore(int assessmentStore) {
        this.assessmentStore = assessmentStore;
    }

    /**
     * Returns null when the payload had no interrupt_free object, because nothing in this class
     * creates a default instance; check for null before reading the nested time values.
     */
    public PushDataSettingTimeEntity getInterruptFree() {
        return interruptFree;
    }

    /**
     * Stores the reference as given, so later changes to the passed object are seen through
     * getInterruptFree.
     */
    public void setInterruptFree(PushDataSettingTimeEntity interruptFree) {
        this.interruptFree = interruptFree;
    }

    public int getFollowStore() {
        return followStore;
    }

    public void setFollowStore(int followStore) {
        this.followStore = followStore;
    }

    public int getAssessmentComment() {
        return assessmentComment;
    }

    public void setAssessmentComment(int assessmentComment) {
        this.assessmentComment = assessmentComment;
    }

    public int getFollowMe() {
        return followMe;
    }

    public void setFollowMe(int followMe) {
        this.followMe = followMe;
    }

    public int getFollowLine() {
        return followLine;
    }

    public void setFollowLine(int followLine) {
        this.followLine = followLine;
    }

    public int getSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(int systemMsg) {
        this.systemMsg = systemMsg;
    }

    public int getStoreRecommend() {
        return storeRecommend;
    }

    public void setStoreRecommend(int storeRecommend) {
        this.storeRecommend = storeRecommend;
    }
}
