/*
 * Groups a growth-level payload parsed by fastjson. It holds three note texts, the current level
 * as a LevelInfoEntity, a list of LevelPrivilegeEntity and the task state as a LevelTaskEntity. It
 * only stores what is parsed. The JSON key names, not the Java names, must match the incoming
 * data; for example, levelinfo comes from "level_info".
 */
package com.telvorix.mars.data.model.growth;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LevelEntity implements Serializable{
    @JSONField(name = "levelNote")
    private String levelNote;
    @JSONField(name = "level_info")
    private LevelInfoEntity levelinfo;
    /**
     * Stays null when the key is absent, so callers must check before iterating.
     */
    @JSONField(name = "privilegeList")
    private List<LevelPrivilegeEntity> privilegeList;
    @JSONField(name = "task")
    private LevelTaskEntity task;
    @JSONField(name = "upgradeNote")
    private String upgradeNote;

    public String getUpgradeNote() {
        return upgradeNote;
    }

    public void setUpgradeNote(String upgradeNote) {
        this.upgradeNote = upgradeNote;
    }

    public String getPrivilegeNote() {
        return privilegeNote;
    }

    public void setPrivilegeNote(String privilegeNote) {
        this.privilegeNote = privilegeNote;
    }

    /**
     * Declared below its accessors, but it binds to the "privilegeNote" key just like the fields
     * above.
     */
    @JSONField(name = "privilegeNote")
    private String privilegeNote;

    public String getLevelNote() {
        return levelNote;
    }

    public void setLevelNote(String levelNote) {
        this.levelNote = levelNote;
    }

    public LevelInfoEntity getLevelinfo() {
        return levelinfo;
    }

    public void setLevelinfo(LevelInfoEntity levelinfo) {
        this.levelinfo = levelinfo;
    }

    public List<LevelPrivilegeEntity> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<LevelPrivilegeEntity> privilegeList) {
        this.privilegeList = privilegeList;
    }

    public LevelTaskEntity getTask() {
        return task;
    }

    public void setTask(LevelTaskEntity task) {
        this.task = task;
    }
}
