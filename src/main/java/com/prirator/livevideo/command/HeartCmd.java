/*
 * Heartbeat request: the constructor presets the inherited cmd code to CMD_C_HEART and fixes msg,
 * so a caller only sets room before toJson.
 */
package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

/**
 * CS_HEARTBEAT	7	心跳包请求命令
 */
public class HeartCmd extends BaseCmd {
	public int room; //所处房间号
	public String msg; //内容  'heartAndroid!'
	
	public HeartCmd() {
		cmd = CmdConstant.CMD_C_HEART;
		msg = "heartAndroid!";
	}
	
	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
		 
	}
}
