/*
 * Holds one store message as fastjson reads it. Its id and both dates are text, so callers parse
 * them before use.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A spread message of a store.
 */
public class IntelligenceInfoEntity implements Serializable {

    /**
     * id is text here, while IntelligenceDeleteEntity takes an int id, so a delete request needs
     * Integer.parseInt of this value.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "desc")
    private String desc;

    @JSONField(name = "pic")
    private String pic;

    /**
     * Milliseconds, as a number in text.
     */
    @JSONField(name = "startdate")
    private String startdate;

    /**
     * Milliseconds, as a number in text; "0" when open-ended.
     */
    @JSONField(name = "enddate")
    private String enddate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    /**
     * A caller that tests whether a message is still running has to treat "0" as no end before
     * comparing milliseconds. Otherwise every open-ended message reads as already over.
     */
    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
