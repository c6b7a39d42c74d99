/*
 * Turns a suggestion reply into typed lists. Fastjson fills searchType and the raw list of JSON
 * objects, and parseSearchData must run before the typed getters return anything. It serializes
 * the raw list again and parses it into one of five lists, chosen by searchType, each of a
 * KeyMatch subclass that carries only a name. The other lists stay null, as do all five when the
 * list is null or empty or searchType is outside 1 to 5.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * Key suggestions for the search input: names of the kind given by search_type.
 */
public class SearchKeyMatchInfoEntity implements Serializable {

    /**
     * 1 areas, 2 stores, 3 topics, 4 lines, 5 users.
     */
    @JSONField(name = "search_type")
    private int searchType;

    /**
     * Read through parseSearchData.
     */
    @JSONField(name = "list")
    private List<JSONObject> list;

    /**
     * Filled only by parseSearchData; each stays null until it runs for its type.
     */
    private List<KeyMatchBiz> mBizs;
    private List<KeyMatchStore> mStores;
    private List<KeyMatchTopic> mTopics;
    private List<KeyMatchLine> mLines;
    private List<KeyMatchUser> mUsers;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }

    /**
     * Null until parseSearchData has run for the matching searchType.
     */
    public List<KeyMatchBiz> getBizs() {
        return mBizs;
    }

    public List<KeyMatchStore> getStores() {
        return mStores;
    }

    public List<KeyMatchTopic> getTopics() {
        return mTopics;
    }

    public List<KeyMatchLine> getLines() {
        return mLines;
    }

    public List<KeyMatchUser> getUsers() {
        return mUsers;
    }

    /**
     * Parses list into the typed list that searchType names.
     */
    public void parseSearchData() {
        if (list != null && list.size() > 0) {
            try {
                // Writes the raw objects back to one JSON array so parseArray can map it onto the
                // chosen subclass; for example, searchType 2 with two objects gives mStores two
                // entries.
                String json = JSON.toJSONString(list);
                if (1 == searchType) {
                    mBizs = JSON.parseArray(json, KeyMatchBiz.class);
                } else if (2 == searchType) {
                    mStores = JSON.parseArray(json, KeyMatchStore.class);
                } else if (3 == searchType) {
                    mTopics = JSON.parseArray(json, KeyMatchTopic.class);
                } else if (4 == searchType) {
                    mLines = JSON.parseArray(json, KeyMatchLine.class);
                } else if (5 == searchType) {
                    mUsers = JSON.parseArray(json, KeyMatchUser.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Appending "" turns a null message into the text "null", so the logger always
                // gets a string.
                Logger.e(e.getMessage() + "");
            }
        }
    }

    /**
     * A suggested name; the kinds differ only in which search tab lists them.
     */
    public static class KeyMatch implements Serializable {
        @JSONField(name = "name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class KeyMatchBiz extends KeyMatch {
    }

    public static class KeyMatchStore extends KeyMatch {
    }

    public static class KeyMatchTopic extends KeyMatch {
    }

    public static class KeyMatchLine extends KeyMatch {
    }

    public static class KeyMatchUser extends KeyMatch {
    }
}
