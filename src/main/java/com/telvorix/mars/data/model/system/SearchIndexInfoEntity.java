/*
 * Holds search results: paging values plus a raw list of JSON objects whose element type depends
 * on search_type. After fastjson fills the fields, a caller must invoke parseSearchData to convert
 * the raw list into one of five typed lists; until then every typed getter returns null. Only the
 * list that matches searchType is filled. The raw list has a setter but no getter.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;

import java.util.List;

public class SearchIndexInfoEntity {

    @JSONField(name = "total")
    private int total;
    @JSONField(name = "page")
    private int page;
    @JSONField(name = "last")
    private int last;
    @JSONField(name = "limit")
    private int limit;
    @JSONField(name = "search_type")
    private int searchType;
    @JSONField(name = "source_type")
    private int sourceType;
    @JSONField(name = "list")
    private List<JSONObject> list;

    private List<LineListInfoEntity> mLines;
    private List<UserInfoEntity> mUsers;
    private List<TopicInfoEntity> mTopics;
    private List<StoreInfoEntity> mStores;
    private List<BizListInfoEntity> mBizs;


    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }

    public List<LineListInfoEntity> getLines() {
        return mLines;
    }

    public List<UserInfoEntity> getUsers() {
        return mUsers;
    }

    public List<TopicInfoEntity> getTopics() {
        return mTopics;
    }

    public List<StoreInfoEntity> getStores() {
        return mStores;
    }

    public List<BizListInfoEntity> getBizs() {
        return mBizs;
    }

    /**
     * 按search_type把list解析成对应类型的列表
     */
    public void parseSearchData() {
        // A null or empty raw list leaves every typed list untouched, so each keeps whatever an
        // earlier call assigned, or null.
        if (list != null && list.size() > 0) {
            try {
                if (4 == searchType){
                    // The raw list is turned back into JSON text with toString and parsed again as
                    // the target class; for example, searchType 4 fills only mLines.
                    mLines = JSON.parseArray(list.toString(), LineListInfoEntity.class);
                } else if (5 == searchType){
                    mUsers = JSON.parseArray(list.toString(), UserInfoEntity.class);
                } else if (2== searchType){
                    mStores = JSON.parseArray(list.toString(), StoreInfoEntity.class);
                } else if (3 == searchType){
                    mTopics = JSON.parseArray(list.toString(), TopicInfoEntity.class);
                } else if (1 == searchType){
                    // Values other than 1 to 5 match no branch, so nothing is parsed and nothing
                    // is logged.
                    mBizs = JSON.parseArray(list.toString(), BizListInfoEntity.class);
                }
            } catch (Exception e) {
                // A parse failure is logged and swallowed; the list that failed keeps its previous
                // value, as do the other lists.
                e.printStackTrace();
                Logger.e(e.getMessage()+"");
            }
        }
    }

}
