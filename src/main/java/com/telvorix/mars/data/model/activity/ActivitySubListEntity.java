package com.telvorix.mars.data.model.activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of activities (published, collected or submitted by a user).
 */
public class ActivitySubListEntity implements Serializable {

    /**
     * Entries come from the JSON "rows" array, like the other activity lists of this backend.
     */
    @JSONField(name = "rows")
    private List<ActivityDetailEntity> activityDetialEntityList;

    public List<ActivityDetailEntity> getActivityDetialEntityList() {
        return activityDetialEntityList;
    }

    public void setActivityDetialEntityList(List<ActivityDetailEntity> activityDetialEntityList) {
        this.activityDetialEntityList = activityDetialEntityList;
    }
}
