/*
 * Holds one user of a ranking list, filled by fastjson from the keys named on each field. Every
 * value is kept as a string, rank and growth value included, and the getters return them
 * unchanged, so any comparison or arithmetic is left to the code that shows the list.
 */
package com.telvorix.mars.data.model.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user in the ranking.
 */
public class RankItemEntity implements Serializable {

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "headpic")
    private String headpic;

    /**
     * A text compare puts "10" before "9", so parse the rank to a number before ordering entries.
     */
    @JSONField(name = "rank")
    private String rank;

    /**
     * The underscore follows the JSON key, and the accessors carry it too.
     */
    @JSONField(name = "growth_value")
    private String growth_value;

    /**
     * "0" for an ordinary user.
     */
    @JSONField(name = "userType")
    private String userType;

    /**
     * "0" when not followed; other values when followed.
     */
    @JSONField(name = "attention")
    private String attention;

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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getGrowth_value() {
        return growth_value;
    }

    public void setGrowth_value(String growth_value) {
        this.growth_value = growth_value;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }
}
