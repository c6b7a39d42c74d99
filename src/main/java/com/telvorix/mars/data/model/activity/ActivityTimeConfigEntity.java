package com.telvorix.mars.data.model.activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One time slot of an activity. Its JSON form is the activity's timeConfig (time types 1 and 2)
 * or one entry of the "times" array in it (time type 3).
 */
public class ActivityTimeConfigEntity implements Serializable {

    @JSONField(name = "startDate")
    public String startDate;

    /**
     * Absent for irregular activities (time type 3).
     */
    @JSONField(name = "endDate")
    public String endDate;

    @JSONField(name = "startTime")
    public String startTime;

    @JSONField(name = "endTime")
    public String endTime;

    /**
     * Weekdays of a weekly activity (time type 2): 1 to 6 Monday to Saturday, 0 Sunday.
     */
    @JSONField(name = "weeks")
    public int[] weeks;

    @JSONField(name = "timeDesc")
    public String timeDesc;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public int[] getWeeks() {
        return weeks;
    }

    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
}
