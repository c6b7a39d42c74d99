/*
 * Carries the details of one live broadcast as read from or written to JSON by fastjson. Each
 * private field has an @JSONField name in snake_case, so the payload keys are fixed by those
 * strings rather than by the Java names. Every accessor only reads or writes its own field, with
 * no validation, defaults or unit conversion, so values are kept exactly as the payload gave them.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveDetailEntity {
	//直播状态： 0：未开始， 1：直播中   2：直播结束
	public static final int  LIVE_NOT_START = 0;
	/**
	 * The three status codes 0, 1 and 2 are not read anywhere in this class; living is a plain
	 * int, and nothing here checks it against them.
	 */
	public static final int  LIVE_GOING = 1;
	public static final int  LIVE_FINISH = 2;
		
	/**
	 * Changing a name string in these annotations changes which JSON key fills the field; a field
	 * whose key is absent from the payload keeps its Java default, null for strings and 0 for
	 * numbers.
	 */
	@JSONField(name ="share_title")
	private String shareTitle;				//分享标题
	@JSONField(name ="share_content")
	private String shareContent;			//分享内容
	@JSONField(name ="master_pic")
	private String masterPic;				//人物角标
	@JSONField(name ="master_name")
	private String masterName;				//人物名称
	@JSONField(name ="master_meta")
	private String masterMeta;				//人物描述
	@JSONField(name ="title")
	private String title;					//视频标题
	@JSONField(name ="pic")
	private String pic;						//视频封面
	@JSONField(name ="watermark")
	private String watermark;				//右下角logo
	@JSONField(name ="living")
	private int living;						//是否在直播中
	@JSONField(name ="like_num")
	private int likeNum;					//点赞数
	@JSONField(name ="audience_num")
	private int audienceNum;					//观看人数
	@JSONField(name ="live_start_time")
	private long liveStartTime;				//已经开播时间 ms
	/**
	 * Its key is starting_time, not live_starting_time, so the Java name does not show the wire
	 * key; its accessors are placed at the end of the class.
	 */
	@JSONField(name ="starting_time")
	private long liveStartingTime;				//直播倒计时剩余时间
	@JSONField(name ="live_last_time")
	private long liveLastTime;				//直播事件 ms
	/**
	 * The rtmp, flv and hls addresses are stored side by side; nothing here picks one of them or
	 * checks that any is set.
	 */
	@JSONField(name ="rtmp_downstream_address")
	private String rtmpDownstreamAddress;	//直播源- rtmp
	@JSONField(name ="flv_downstream_address")
	private String flvDownstreamAddress;	//直播源- flv
	@JSONField(name ="hls_downstream_address")
	private String hlsDownstreamAddress;	//直播源- hls	
	@JSONField(name ="background_pic")
	private String backgroundPic;		//直播结束背景
	@JSONField(name ="share_url")
	private String shareUrl;			//分享点入的url

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getMasterPic() {
		return masterPic;
	}

	public void setMasterPic(String masterPic) {
		this.masterPic = masterPic;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getMasterMeta() {
		return masterMeta;
	}

	public void setMasterMeta(String masterMeta) {
		this.masterMeta = masterMeta;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public int getLiving() {
		return living;
	}

	public void setLiving(int living) {
		this.living = living;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getAudienceNum() {
		return audienceNum;
	}

	public void setAudienceNum(int audienceNum) {
		this.audienceNum = audienceNum;
	}

	public long getLiveStartTime() {
		return liveStartTime;
	}

	public void setLiveStartTime(long liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	public long getLiveLastTime() {
		return liveLastTime;
	}

	public void setLiveLastTime(long liveLastTime) {
		this.liveLastTime = liveLastTime;
	}

	public String getRtmpDownstreamAddress() {
		return rtmpDownstreamAddress;
	}

	public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
		this.rtmpDownstreamAddress = rtmpDownstreamAddress;
	}

	public String getFlvDownstreamAddress() {
		return flvDownstreamAddress;
	}

	public void setFlvDownstreamAddress(String flvDownstreamAddress) {
		this.flvDownstreamAddress = flvDownstreamAddress;
	}

	public String getHlsDownstreamAddress() {
		return hlsDownstreamAddress;
	}

	public void setHlsDownstreamAddress(String hlsDownstreamAddress) {
		this.hlsDownstreamAddress = hlsDownstreamAddress;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * The setter and getter for liveStartingTime follow the same plain pattern as the others, only
	 * placed after the shareUrl pair.
	 */
	public void setLiveStartingTime(long liveStartingTime) {
		this.liveStartingTime = liveStartingTime;
	}

	public long getLiveStartingTime() {
		return liveStartingTime;
	}

}
