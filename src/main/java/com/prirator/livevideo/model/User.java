/*
 * Holds the current user's id, ssoid, avatar url, nickname, signature, device id and two
 * restriction flags. Every accessor only reads or writes its field, with no validation or
 * defaults.
 */
package com.prirator.livevideo.model;

/**
 * 当前用户
 *
 */
public class User {
	private String uid;			//用户id
	private String ssoid;		//用户密钥
	private String headUrl;		//用户头像
	private boolean isForbiddenNickName;		//用户是否被设定为不能修改昵称
	private boolean isForbiddenSpeaking;		//用户是否被限定发言权限
	private String currentNickName;				//用户当前昵称
	private String currentSignature;			//用户签名
	private String deviceId;					//手机唯一识别码

	public String getCurrentSignature() {
		return currentSignature;
	}
	public void setCurrentSignature(String currentSignature) {
		this.currentSignature = currentSignature;
	}
	public String getUid() {
		return uid;
 
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSsoid() {
		return ssoid;
	}
	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	/**
	 * The boolean getters keep the is prefix of the field names while the setters drop it, so
	 * bean-style tools see the properties forbiddenNickName and forbiddenSpeaking. Both flags
	 * default to false until set.
	 */
	public boolean isForbiddenNickName() {
		return isForbiddenNickName;
	}
	public void setForbiddenNickName(boolean forbiddenNickName) {
		this.isForbiddenNickName = forbiddenNickName;
	}
	public boolean isForbiddenSpeaking() {
		return isForbiddenSpeaking;
	}
	public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
		this.isForbiddenSpeaking = forbiddenSpeaking;
	}
	public String getCurrentNickName() {
		return currentNickName;
	}
	public void setCurrentNickName(String currentNickName) {
		this.currentNickName = currentNickName;
	}
	/**
	 * deviceId starts as null until setDeviceId is called; nothing here derives it from the
	 * device.
	 */
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
