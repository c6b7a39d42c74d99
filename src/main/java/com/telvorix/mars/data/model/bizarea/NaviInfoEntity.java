/*
 * Groups two LocationInfoEntity values that fastjson reads from the JSON keys "gaode" and "baidu";
 * either one is null when its key is absent.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NaviInfoEntity implements Serializable{
	@JSONField(name = "gaode")
	private LocationInfoEntity gaode;
	@JSONField(name = "baidu")
	private LocationInfoEntity baidu;
	public LocationInfoEntity getGaode() {
		return gaode;
	}
	public void setGaode(LocationInfoEntity gaode) {
		this.gaode = gaode;
	}
	public LocationInfoEntity getBaidu() {
		return baidu;
	}
	public void setBaidu(LocationInfoEntity baidu) {
		this.baidu = baidu;
	}
	
}
