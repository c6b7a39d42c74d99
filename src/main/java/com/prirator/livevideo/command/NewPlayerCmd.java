package com.prirator.livevideo.command;

/**
 * SC_NEW_PLAYER = 4; // 服务器: 该直播间有新用户加入时向房间内其他用户发消息
 */
public class NewPlayerCmd extends BaseCmd {
	public String name; // 新用户昵称
	public int room; // 直播间ID
	/**
	 * create_time keeps its underscore because the field name is also the JSON key.
	 */
	public long create_time; // comment保存时间
	public int fd; // 客户端的socket句柄
	public String avatar;// 头像

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public void parseJson() {
	}
}
