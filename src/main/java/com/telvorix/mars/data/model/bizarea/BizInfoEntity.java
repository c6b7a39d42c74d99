/*
 * Carries a business area's id, names, description and header picture, which fastjson maps from
 * JSON keys of the same names, plus a follow flag. It is plain data with no logic; StoreInfoEntity
 * embeds one under bizinfo to tie a store to its area.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A business area (a district with its stores).
 */
public class BizInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "englishName")
    private String englishName;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "headpic")
    private String headpic;

    /**
     * 1 when the user follows the business area, 0 otherwise.
     */
    @JSONField(name = "isFav")
    private int isFav;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    /**
     * Returns the raw int rather than a boolean, so callers test the value themselves; when the
     * JSON lacks isFav, the field keeps the Java default of 0.
     */
    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
