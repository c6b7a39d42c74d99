/*
 * Mutable value holder for one schedule entry. It keeps a title, location, description, color and
 * state, a time stamp and a separate year, month and day, and implements Serializable so whole
 * entries can go through Java serialization. Every field is read and written through a plain
 * getter and setter that does no checks, so any field may hold null or zero.
 */
package com.telvorix.mars.ui.view.widget.calendar;

import java.io.Serializable;

/**
 * One row of the Schedule table that JeekSQLiteHelper creates.
 */
public class Schedule implements Serializable {

    /**
     * Stays 0 until setId is called, because nothing in the class assigns it.
     */
    private int id;
    private int color;
    private String title;
    private String location;
    private String desc;
    private int state;
    /**
     * No setter keeps this in step with year, month and day. A caller that changes one of them
     * must update the others itself.
     */
    private long time;
    private int year;
    private int month;
    private int day;
    /**
     * Id of the EventSet the schedule belongs to (column "eid").
     */
    private int eventSetId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getEventSetId() {
        return eventSetId;
    }

    public void setEventSetId(int eventSetId) {
        this.eventSetId = eventSetId;
    }
}
