package com.prirator.livevideo.command;

import com.alibaba.fastjson.JSON;

/**
 * CS_LIVEOVER	11	直播结束请求命令
 */
public class LiveOverCmd extends BaseCmd {
	public String uid; //用户id 
	public int room;   //所处房间号
	public String msg; //内容  直播结束 判断是否关闭
	/**
	 * likeNums and videoLen are strings, but audienceNums is an int. Keep each type matching its
	 * JSON value.
	 */
	public String likeNums; //点赞人数 
	public String videoLen;   //观看时长
	public int audienceNums; //观看人数
	
	@Override
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public void parseJson() {
	}
}
