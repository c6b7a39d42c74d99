/*
 * Holds the current level read from JSON: whether it is full, the level number, an image string
 * and three progress values. this_num, next_num and percent arrive as strings and are stored
 * unparsed, so callers must convert them before doing any arithmetic.
 */
package com.telvorix.mars.data.model.growth;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LevelInfoEntity implements Serializable{
    /**
     * Read from "full_level"; its getter is named getFulllevel rather than using an is- prefix.
     */
    @JSONField(name = "full_level")
    private boolean fulllevel;
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "level_img")
    private String levelimg;
    /**
     * A value such as "80" has to be parsed by the reader, and a missing key leaves null, not 0.
     */
    @JSONField(name = "next_num")
    private String nextnum;
    @JSONField(name = "percent")
    private String percent;
    @JSONField(name = "this_num")
    private String thisnum;

    public String getThisnum() {
        return thisnum;
    }

    public String getLevelimg() {
        return levelimg;
    }

    public void setLevelimg(String levelimg) {
        this.levelimg = levelimg;
    }

    public boolean getFulllevel() {
        return fulllevel;
    }

    public void setFulllevel(boolean fulllevel) {
        this.fulllevel = fulllevel;
    }

    public void setThisnum(String thisnum) {
        this.thisnum = thisnum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNextnum() {
        return nextnum;
    }

    public void setNextnum(String nextnum) {
        this.nextnum = nextnum;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
