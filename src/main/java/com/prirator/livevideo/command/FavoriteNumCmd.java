/*
 * Holds the server's like report for a room, where msg is the current like total as an int; toJson
 * serializes the public fields with fastjson.
 */
package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

/**
 * 服务器返回直播间被赞数量	SC_REPORT_LOVE	9
 */
public class FavoriteNumCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public int clicks; //此次用户连续点赞数量	
	public int msg; //当前的点赞个数
	
	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
	}
}
