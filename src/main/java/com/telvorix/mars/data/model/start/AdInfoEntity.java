/*
 * Describes one start-up ad as fastjson reads it. Every value, including the time window and the
 * delay, is kept as text for callers to parse.
 */
package com.telvorix.mars.data.model.start;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A start-up ad.
 */
public class AdInfoEntity implements Serializable {

    @JSONField(name = "pic")
    private String pic;

    @JSONField(name = "url")
    private String url;

    /**
     * startTime and endTime are text whose format this class does not fix. Parse both the same way
     * before comparing them.
     */
    @JSONField(name = "startTime")
    private String startTime;

    @JSONField(name = "endTime")
    private String endTime;

    /**
     * Milliseconds the ad stays on screen, as a number in text.
     */
    @JSONField(name = "delay")
    private String delay;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the raw text, so a value such as "3000" must be parsed. A null or non-numeric value
     * makes Long.parseLong throw.
     */
    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
