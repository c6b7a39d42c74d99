/*
 * Holds a total, a search_type and a raw list of JSON objects, and converts the raw list into one
 * of five typed lists when parseSearchData is called. It has no paging fields. Otherwise it uses
 * the same searchType-to-class mapping as SearchIndexInfoEntity, and its typed getters return null
 * until parsing has run.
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

public class SearchRecommendInfoEntity {

    @JSONField(name = "total")
    private int total;
    @JSONField(name = "search_type")
    private int searchType;
    @JSONField(name = "list")
    private List<JSONObject> list;

    /**
     * Assigned only by parseSearchData; no JSON key binds to these fields.
     */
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
        if (list != null && list.size() > 0) {
            try {
                // For example, a searchType of 2 parses each element as a StoreInfoEntity into
                // mStores and does not touch the other four lists.
                if (4 == searchType){
                    mLines = JSON.parseArray(list.toString(), LineListInfoEntity.class);
                } else if (5 == searchType){
                    mUsers = JSON.parseArray(list.toString(), UserInfoEntity.class);
                } else if (2== searchType){
                    mStores = JSON.parseArray(list.toString(), StoreInfoEntity.class);
                } else if (3 == searchType){
                    mTopics = JSON.parseArray(list.toString(), TopicInfoEntity.class);
                } else if (1 == searchType){
                    // A searchType that matches no branch, such as 0 or 6, parses nothing.
                    mBizs = JSON.parseArray(list.toString(), BizListInfoEntity.class);
                }
            } catch (Exception e) {
                // Parse errors are printed and logged, then dropped, so the call returns normally
                // either way.
                e.printStackTrace();
                Logger.e(e.getMessage()+"");
            }
        }
    }

}
