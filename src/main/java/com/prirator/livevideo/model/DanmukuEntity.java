package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One chat comment of a replay, as the replay barrage API returns it.
 */
public class DanmukuEntity {

	/**
	 * The second of the replay the comment was made at; the replay shows it when playback reaches
	 * that second.
	 */
	@JSONField(name ="create_time")
	private long createTime;		//发言时间
	@JSONField(name ="name")
	private String name;			//留言名称
	@JSONField(name ="avatar")
	private String avatar;			//留言头像
	@JSONField(name ="msg")
	private String msg;				//内容

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
