/*
 * Holds a room's like and online counts; toJson returns null and parseJson is empty.
 */
package com.prirator.livevideo.command;

/**
 * SC_LIVE_ONLINENUMS_LIKENUMS	13 服务器返回该直播间连接成功后直播间观看人数以及点赞数信息
 */
public class LoginReturnCmd extends BaseCmd {

	public int likeNums; // 点赞人数
	public int onlineNums; // 在线人数

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public void parseJson() {
	}
}
