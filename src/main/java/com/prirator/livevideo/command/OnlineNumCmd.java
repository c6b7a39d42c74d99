/*
 * Holds a room's online count in msg, with onlineNums kept as a spare; toJson returns null and
 * parseJson is empty.
 */
package com.prirator.livevideo.command;

/**
 * SC_ONLINENUM	10	返回直播间在线人数
 */
public class OnlineNumCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public int msg;   //在线人数
	public int onlineNums;   //保留字段
	
	@Override
	public String toJson() {
		return null;
	}

	@Override
	public void parseJson() {
	}
}
