/*
 * Outgoing chat message for a room with sender id, name and avatar; toJson serializes these public
 * fields through fastjson, and parseJson is empty.
 */
package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

/**
 * CS_SEND_MSG	2 客户端：广播消息
 */
public class SendMsgCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public String name;//历史留言名
	public String avatar;//头像
	public String msg; //内容
	
	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
	}

}
