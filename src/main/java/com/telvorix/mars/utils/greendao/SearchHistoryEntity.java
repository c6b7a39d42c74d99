/*
 * Plain holder for one search-history row. It has a no-argument constructor and an all-fields
 * constructor whose argument order is content, cityId, type, timeMillis, id.
 */
package com.telvorix.mars.utils.greendao;

/**
 * A search the user ran: the text, the city and search type it was run in, and when. Stored in
 * table SEARCH_HISTORY_ENTITY (see SearchHistoryEntityDao).
 */
public class SearchHistoryEntity {

    private String content;
    private String cityId;
    /**
     * Primitive int, so an unset type reads as 0.
     */
    private int type;
    private long timeMillis;
    /**
     * A primitive long, so an entity never has a null id; a new instance starts at 0.
     */
    private long id;

    public SearchHistoryEntity() {
    }

    public SearchHistoryEntity(String content, String cityId, int type, long timeMillis, long id) {
        this.content = content;
        this.cityId = cityId;
        this.type = type;
        this.timeMillis = timeMillis;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
