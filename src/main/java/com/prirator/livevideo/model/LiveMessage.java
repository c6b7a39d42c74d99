/*
 * Holds one entry of the live chat list. status tells which payload applies: a NewPlayerCmd for a
 * joining user or a ReceiveMsgCmd for a spoken message, stored with a creation time and an
 * optional block color. Nothing here ties status to the payload, so callers must set both
 * consistently.
 */
package com.prirator.livevideo.model;

import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;

/**
 * 1，存储获取的历史消息和服务器后续返回的消息
 *
 */
public class LiveMessage {
  
	private int status;	//1 为新用户 2 为说话  3 表示直播已经开始 4 表示直播已经结束
	private long createtime;	//保存时间 必填
	private int blockColor;  //块面颜色, 没有颜色就没有
	private NewPlayerCmd newUser; //新用户
	private ReceiveMsgCmd newMsg; 

	public long getCreateTime() {
		return createtime;
	}
	
	public void setCreateTime(long createtime) {
		this.createtime = createtime;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getBlockColor() {
		return blockColor;
	}
	public void setBlockColor(int blockColor) {
		this.blockColor = blockColor;
	}
	public NewPlayerCmd getNewUser() {
		return newUser;
	}

	public void setNewUser(NewPlayerCmd newUser) {
		this.newUser = newUser;
	}

	public ReceiveMsgCmd getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(ReceiveMsgCmd newMsg) {
		this.newMsg = newMsg;
	}
 
}
