/*
 * Holds a user profile as fastjson binds it from JSON, one field per key, and appears in comments,
 * replies, like lists and lines. It travels by Java serialization, including inside
 * CommentInfoEntity's parcel through writeSerializable, so every field must stay serializable.
 * With no serialVersionUID declared, the runtime derives one from the class shape.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A user.
 */
public class UserInfoEntity implements Serializable {

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "headpic")
    private String headpic;

    @JSONField(name = "background")
    private String background;

    @JSONField(name = "desc")
    private String desc;

    /**
     * Verification text; empty for an ordinary user.
     */
    @JSONField(name = "identify")
    private String identify;

    /**
     * Typed as a String, so callers compare or parse it as text.
     */
    @JSONField(name = "level")
    private String level;

    /**
     * "0" when not followed; other values when followed.
     */
    @JSONField(name = "isFav")
    private String isFav;

    /**
     * This is a primitive boolean, so a reply lacking the key reads as false, the same as an
     * explicit false.
     */
    @JSONField(name = "vip")
    private boolean vip;

    /**
     * Stored and returned exactly as given; nothing in this class reads or checks it.
     */
    @JSONField(name = "sessionCode")
    private String sessionCode;

    /**
     * The store of a store owner.
     */
    @JSONField(name = "storeId")
    private String storeId;

    /**
     * Whether the user registered with an invite code.
     */
    @JSONField(name = "regWithInviteCode")
    private boolean regWithInviteCode;

    /**
     * Serialising this user also serialises this list, so its elements must be Serializable or
     * serialising the user fails.
     */
    @JSONField(name = "pics")
    private List<PictureInfoEntity> pics;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isRegWithInviteCode() {
        return regWithInviteCode;
    }

    public void setRegWithInviteCode(boolean regWithInviteCode) {
        this.regWithInviteCode = regWithInviteCode;
    }

    public List<PictureInfoEntity> getPics() {
        return pics;
    }

    public void setPics(List<PictureInfoEntity> pics) {
        this.pics = pics;
    }
}
