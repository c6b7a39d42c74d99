/*
 * Carries one banner item parsed by fastjson: a type string, image info read from "img_info", a
 * JumpActionEntity read from "jump", and a "nav" string. It has no logic of its own; every member
 * is a plain field with its getter and setter.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.start.ImageEntity;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

import java.io.Serializable;

public class BannerEntity implements Serializable{
	@JSONField(name = "type")
	private String type;
	@JSONField(name = "img_info")
	private ImageEntity imgInfo;
	@JSONField(name = "jump")
	private JumpActionEntity jumpActionEntity;
	@JSONField(name = "nav")
	private String nav;
	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ImageEntity getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(ImageEntity imgInfo) {
		this.imgInfo = imgInfo;
	}

	public JumpActionEntity getJumpActionEntity() {
		return jumpActionEntity;
	}

	public void setJumpActionEntity(JumpActionEntity jumpActionEntity) {
		this.jumpActionEntity = jumpActionEntity;
	}

}
