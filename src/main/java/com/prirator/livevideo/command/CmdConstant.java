package com.prirator.livevideo.command;

/**
 * 定义了短连接所使用的命令常量，客户端和服务器端定义必须一致
 */
public class CmdConstant {

	/**
	 * Client and server share one number space for these codes. A new code must not reuse any
	 * value here, and both sides must change together.
	 */
	public final static int CMD_C_LOGIN = 1; //客户端：用户登录
	public final static int CMD_C_SEND_MSG = 2; //客户端：广播消息
	public final static int CMD_C_QUIT = 3; //客户端：用户退出
	public final static int CMD_C_HEART = 7;// 客户端：心跳包
	public final static int CMD_C_LOVE = 8;// 客户端给别人点赞
	public final static int CMD_C_LIVE_OVER = 11;// 判断是否结束直播
	

	public final static int CMD_S_ERROR = -1; // 服务器 消息解析错误
	public final static int CMD_S_NEW_USER = 4; // 服务器: 新用户加入
	public final static int CMD_S_OTHER_MSG = 5; // 服务器：转发广播消息
	public final static int CMD_S_LOVE = 9; // 服务器：直播被赞
	public final static int CMD_S_ONLINE_USERS = 10; // 服务器返回在线人数
	public final static int CMD_S_LIVE_OVER = 12; // 服务端返回直播结束
	public final static int CMD_S_LOGIN_RETURN = 13; // 服务器返回该直播间连接成功后直播间观看人数以及点赞数信息
}
