package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The points mall: the goods and the user's pending points.
 */
public class IntegralInfoEntity implements Serializable {

    /**
     * Points not credited yet, as a number in text.
     */
    @JSONField(name = "pendingNum")
    private String pendingNum;

    @JSONField(name = "list")
    private List<IntegralListEntity> list;

    public String getPendingNum() {
        return pendingNum;
    }

    public void setPendingNum(String pendingNum) {
        this.pendingNum = pendingNum;
    }

    public List<IntegralListEntity> getList() {
        return list;
    }

    public void setList(List<IntegralListEntity> list) {
        this.list = list;
    }
}
