/*
 * Groups everything needed to share a live room: the Android Context, title, subtitle, link and
 * the image as a remote url, a local path or a Bitmap. Accessors only read and write fields; this
 * class does not choose among the image sources or check that any is set.
 */
package com.prirator.livevideo.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 定义分享的数据结构，设置分享数据后才能够进行分享
 */
public class LiveShareInfo {

	private Context mContext;			// 控件对应的Activity上下文
	private String title;				// 分享时所用的标题
	private String subtitle;			// 分享时所用的副标题
	private String imgurl;				// 分享图片网络地址
	private String imgLocalPath;		// 分享图片本地地址
	private Bitmap imgbmp;				// 分享图片对象
	private String url;					// 分享链接

	/**
	 * Leaves every field null, so the setters must fill in the data before sharing.
	 */
	public LiveShareInfo() {
	}

	/**
	 * Sets every field except imgLocalPath, which stays null until setImgLocalPath is called.
	 */
	public LiveShareInfo(Context context, String title, String subtitle, String imgurl, Bitmap imgbmp, String url) {

		this.mContext = context;
		this.title = title;
		this.subtitle = subtitle;
		this.imgurl = imgurl;
		this.imgbmp = imgbmp;
		this.url = url;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}

	public Bitmap getImgbmp() {
		return imgbmp;
	}

	public void setImgbmp(Bitmap imgbmp) {
		this.imgbmp = imgbmp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
