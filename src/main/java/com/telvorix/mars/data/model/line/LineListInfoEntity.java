/*
 * Holds one line as fastjson binds it from JSON: its text fields, a picture, a collect flag, the
 * stores on the route and the user who published it. Being Serializable, it and its nested
 * UserInfoEntity can be carried in an Intent or Bundle extra. Doing so also requires whatever the
 * StoreInfoEntity list holds to be serializable.
 */
package com.telvorix.mars.data.model.line;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A line: a route through several stores.
 */
public class LineListInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "period")
    private String period;

    /**
     * Kept as a String exactly as received, not as a numeric time, so it cannot be used for
     * ordering without parsing.
     */
    @JSONField(name = "publishTimeStr")
    private String publishTimeStr;

    @JSONField(name = "linePic")
    private String linePic;

    /**
     * 1 when the user collected the line, 0 otherwise.
     */
    @JSONField(name = "isFav")
    private int isFav;

    /**
     * Kept in the order of the JSON array; a missing key leaves it null rather than empty.
     */
    @JSONField(name = "stores")
    private List<StoreInfoEntity> stores;

    /**
     * The author.
     */
    @JSONField(name = "user")
    private UserInfoEntity user;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getLinePic() {
        return linePic;
    }

    public void setLinePic(String linePic) {
        this.linePic = linePic;
    }

    /**
     * This is a primitive int, so a reply without isFav reads as 0, the uncollected state.
     */
    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public List<StoreInfoEntity> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfoEntity> stores) {
        this.stores = stores;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }
}
