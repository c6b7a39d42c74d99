/*
 * Login request carrying user id, room, name and avatar; toJson serializes these public fields
 * with fastjson, and parseJson is empty.
 */
package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

/**
 *  1，客户端：用户登录
 */
public class LoginCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public String name;//历史留言名
	public String avatar;//头像
	
	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
	}
}
