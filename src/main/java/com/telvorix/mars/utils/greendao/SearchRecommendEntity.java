package com.telvorix.mars.utils.greendao;

/**
 * A suggested search word of a city and search type: the name of a store, topic, line, area or
 * user, kept under that object's id. Stored in table SEARCH_RECOMMEND_ENTITY (see
 * SearchRecommendEntityDao); storing an id again replaces its row.
 */
public class SearchRecommendEntity {

    private String id;
    private String content;
    private String cityId;
    private int type;

    public SearchRecommendEntity() {
    }

    public SearchRecommendEntity(String id, String content, String cityId, int type) {
        this.id = id;
        this.content = content;
        this.cityId = cityId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
}
