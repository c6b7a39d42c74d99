package com.prirator.livevideo.command;

/**
 * CC_SEND_MSG = 5; // 服务器：转发广播消息
 */
public class ReceiveMsgCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public String name;//留言名称
	public String avatar; //留言图像
	/**
	 * Here msg is the relayed chat text, unlike the int msg in the count commands.
	 */
	public String msg; //内容 
	
	@Override
	public String toJson() {
		return null;
	}

	@Override
	public void parseJson() {
	}
}
