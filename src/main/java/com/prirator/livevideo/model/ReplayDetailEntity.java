package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Details of a finished live that can be watched again.
 */
public class ReplayDetailEntity {

	@JSONField(name ="share_title")
	private String shareTitle;				//分享标题
	@JSONField(name ="share_content")
	private String shareContent;			//分享内容
	@JSONField(name ="share_url")
	private String shareUrl;				//分享点入的url
	@JSONField(name ="pic")
	private String pic;						//视频封面
	/**
	 * The recorded video: http(s) with .flv, .m3u8 or .mp4.
	 */
	@JSONField(name ="url")
	private String url;						//回放地址
	@JSONField(name ="like_num")
	private int likeNum;					//点赞数
	@JSONField(name ="audience_num")
	private int audienceNum;				//观看人数
	/**
	 * When the live started, in seconds since the epoch; replay comments are asked for from this
	 * time plus the playback second.
	 */
	@JSONField(name ="live_start_time")
	private long liveStartTime;				//开播时间 s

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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
}
