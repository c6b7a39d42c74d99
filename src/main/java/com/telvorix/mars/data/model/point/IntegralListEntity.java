/*
 * Describes one goods item of the points mall, as kept in IntegralInfoEntity's list and filled by
 * fastjson from the key in each annotation. Most values arrive as strings: the point values, the
 * level requirement, num and status. Callers have to parse them. Only countdown and the two
 * exchange times are longs. Getter names such as getExchange_start_time follow the field names as
 * written.
 */
package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A goods item of the points mall.
 */
public class IntegralListEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "img")
    private String img;

    @JSONField(name = "info")
    private String info;

    @JSONField(name = "type")
    private String type;

    /**
     * point and goodsPoint are two separate text values with their own keys; neither is derived
     * from the other here.
     */
    @JSONField(name = "point")
    private String point;

    @JSONField(name = "goodsPoint")
    private String goodsPoint;

    /**
     * Lowest user level allowed to exchange, as a number in text.
     */
    @JSONField(name = "goodslevel")
    private String goodslevel;

    /**
     * dispoints and dispointstr are both text under separate keys, and nothing here links one to
     * the other.
     */
    @JSONField(name = "dispoints")
    private String dispoints;

    @JSONField(name = "dispointstr")
    private String dispointstr;

    /**
     * num comes as text, so a missing key gives null rather than 0.
     */
    @JSONField(name = "num")
    private String num;

    /**
     * status is a code kept as text, and statustext holds its label, so compare status as a
     * string.
     */
    @JSONField(name = "status")
    private String status;

    @JSONField(name = "statustext")
    private String statustext;

    /**
     * countdown, exchange_start_time and exchange_end_time are longs, so a missing key reads as 0.
     * This class does not fix their unit.
     */
    @JSONField(name = "countdown")
    private long countdown;

    @JSONField(name = "exchange_start_time")
    private long exchange_start_time;

    @JSONField(name = "exchange_end_time")
    private long exchange_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getGoodsPoint() {
        return goodsPoint;
    }

    public void setGoodsPoint(String goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public String getGoodslevel() {
        return goodslevel;
    }

    /**
     * Parse the level before comparing it with a number. Comparing the text directly sorts "10"
     * before "9".
     */
    public void setGoodslevel(String goodslevel) {
        this.goodslevel = goodslevel;
    }

    public String getDispoints() {
        return dispoints;
    }

    public void setDispoints(String dispoints) {
        this.dispoints = dispoints;
    }

    public String getDispointstr() {
        return dispointstr;
    }

    public void setDispointstr(String dispointstr) {
        this.dispointstr = dispointstr;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
    }

    /**
     * Returns the raw value from the JSON. Nothing here lowers it over time, so a caller that
     * shows a running countdown must track elapsed time itself.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getExchange_start_time() {
        return exchange_start_time;
    }

    public void setExchange_start_time(long exchange_start_time) {
        this.exchange_start_time = exchange_start_time;
    }

    public long getExchange_end_time() {
        return exchange_end_time;
    }

    public void setExchange_end_time(long exchange_end_time) {
        this.exchange_end_time = exchange_end_time;
    }
}
