package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A city.
 */
public class CityInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "englishName")
    private String englishName;

    @JSONField(name = "background")
    private String background;

    /**
     * Shown as it is, so kept as text.
     */
    @JSONField(name = "storeNum")
    private String storeNum;

    /**
     * Shown as it is, so kept as text.
     */
    @JSONField(name = "userNum")
    private String userNum;

    /**
     * Votes for a city that is not open yet.
     */
    @JSONField(name = "good")
    private int good;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    /** The same city: the city lists skip a city they already hold by this. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CityInfoEntity && id != null && id.equals(((CityInfoEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
