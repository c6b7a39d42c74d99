/*
 * Holds a client like report for a room; toJson serializes its public fields with fastjson, and
 * parseJson does nothing.
 */
package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

public class AddFavoriteCmd extends BaseCmd {
	
	public String uid; //用户id 
	public int room;   //所处房间号
	public int clicks; //此次用户连续点赞数量
	public String msg; //说的什么

	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
	}


}
