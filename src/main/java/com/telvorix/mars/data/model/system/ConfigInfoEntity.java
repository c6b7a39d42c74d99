/*
 * Collects server-provided configuration values, each bound by @JSONField to an upper-case key,
 * into plain String fields. Switches and links are both stored as Strings, so callers interpret
 * the switch values themselves instead of getting booleans. The comment count also arrives as a
 * String that callers must parse. No method reads more than one field, so the fields can be filled
 * in any order.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 后台开关与链接配置信息
 */

public class ConfigInfoEntity {
    /**
     * 图片验证开关
     */
    @JSONField(name = "MARS_IMAGE_VALIDATE_SWITCH")
    private String imagevalidate;
    /**
     * LBS推送开关
     */
    @JSONField(name = "MARS_LBS_PUSH")
    private String lbs;
    /**
     * 口碑榜分享链接
     */
    @JSONField(name = "MARS_RANKING")
    private String ranking;
    /**
     * 活动链接
     */
    @JSONField(name = "ACTIVITY_URL")
    private String activityUrl;
    /**
     * Read from MARS_DEFAULT_ACTIVITY_IMG_URL and returned unchanged by getActivityDefaultUrl.
     */
    @JSONField(name = "MARS_DEFAULT_ACTIVITY_IMG_URL")
    private String activityDefaultUrl;
    /**
     * Read from SHARE_URL; like every field here, it is null when its key is missing from the
     * payload.
     */
    @JSONField(name = "SHARE_URL")
    private String share;
    /**
     * 首页商城开关
     */
    @JSONField(name = "MARS_INDEX_MALL_SWITCH")
    private String indexMall;
    /**
     * 发现二级channel商城开关
     */
    @JSONField(name = "MARS_FIND_MALL_SWITCH")
    private String findMall;
    /**
     * my 用户中心订单列表开关
     */
    @JSONField(name = "MARS_USER_CENTER_ORDER_SWITCH")
    private String userOrder;


    /**
     * 用户中心有赞订单列表开关
     */
    @JSONField(name = "MARS_USER_CENTER_YOUZAN_ORDER_SWITCH")
    private String youZanOrder;

    /**
     * 用户中心订单中心H5链接
     */
    @JSONField(name = "MARS_USER_CENTER_ORDER_H5")
    private String userOrderH5;

    /**
     * 有赞商城H5链接
     */
    @JSONField(name = "MARS_YOUZAN_STORE_H5")
    private String youZanStoreH5;

    /**
     * 用户中心有赞订单列表H5链接
     */
    @JSONField(name = "MARS_USER_CENTER_YOUZAN_ORDER_H5")
    private String youZanOrderH5;

    /**
     * Mars用户等级H5链接
     */
    @JSONField(name = "MARS_USER_LEVEL_H5_URL")
    private String myLevleH5;

    /**
     * MarsShow需要展示评论数量
     */
    @JSONField(name = "MARS_SHOWSTORECOMMENT_NUM")
    private String commentNum;
    /**
     * app用于获取集团UID的接口
     */
    @JSONField(name = "SSO_USERINFO")
    private String sso;
    /**
     * 获取用户积分信息接口
     */
    @JSONField(name = "MARS_POINTS")
    private String points;

    public String getActivityDefaultUrl() {
        return activityDefaultUrl;
    }

    public void setActivityDefaultUrl(String activityDefaultUrl) {
        this.activityDefaultUrl = activityDefaultUrl;
    }

    public String getYouZanStoreH5() {
        return youZanStoreH5;
    }

    public void setYouZanStoreH5(String youZanStoreH5) {
        this.youZanStoreH5 = youZanStoreH5;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * Returns the MARS_POINTS string as stored; unlike SignInfoEntity.getPoints, it does no
     * parsing and has no -1 fallback.
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSso() {
        return sso;
    }

    public void setSso(String sso) {
        this.sso = sso;
    }

    /**
     * Returns the raw string, so a caller turning it into a count must handle null or non-numeric
     * text itself.
     */
    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Returns the MARS_LBS_PUSH switch text. An absent key gives null, which callers must treat as
     * a case distinct from any switch value.
     */
    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getIndexMall() {
        return indexMall;
    }

    public void setIndexMall(String indexMall) {
        this.indexMall = indexMall;
    }

    public String getFindMall() {
        return findMall;
    }

    public void setFindMall(String findMall) {
        this.findMall = findMall;
    }

    public String getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(String userOrder) {
        this.userOrder = userOrder;
    }

    /**
     * youZanOrder is the switch and youZanOrderH5 the link; they come from separate keys and may
     * be set independently.
     */
    public String getYouZanOrder() {
        return youZanOrder;
    }

    public void setYouZanOrder(String youZanOrder) {
        this.youZanOrder = youZanOrder;
    }

    public String getUserOrderH5() {
        return userOrderH5;
    }

    public void setUserOrderH5(String userOrderH5) {
        this.userOrderH5 = userOrderH5;
    }

    public String getYouZanOrderH5() {
        return youZanOrderH5;
    }

    public void setYouZanOrderH5(String youZanOrderH5) {
        this.youZanOrderH5 = youZanOrderH5;
    }

    /**
     * The field and its accessors are spelled myLevle, so search for that spelling when tracing
     * MARS_USER_LEVEL_H5_URL.
     */
    public String getMyLevleH5() {
        return myLevleH5;
    }

    public void setMyLevleH5(String myLevleH5) {
        this.myLevleH5 = myLevleH5;
    }

    /**
     * Returns the MARS_IMAGE_VALIDATE_SWITCH text unchanged; callers decide which values count as
     * on or off.
     */
    public String getImagevalidate() {
        return imagevalidate;
    }

    public void setImagevalidate(String imagevalidate) {
        this.imagevalidate = imagevalidate;
    }
}
