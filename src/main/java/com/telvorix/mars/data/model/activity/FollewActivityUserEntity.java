/*
 * Holds the list that fastjson reads from the JSON key "rows" as FollewActivityUser items. The
 * class is Serializable only, and both constructors leave the list null until the setter or the
 * JSON parser fills it.
 */
package com.telvorix.mars.data.model.activity;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FollewActivityUserEntity implements Serializable{
	@JSONField(name = "rows")
	private List<FollewActivityUser> follewActivityUserList;

	public FollewActivityUserEntity() {
	}

	protected FollewActivityUserEntity(Parcel in) {
	}

	public List<FollewActivityUser> getFollewActivityUserList() {
		return follewActivityUserList;
	}

	public void setFollewActivityUserList(
			List<FollewActivityUser> follewActivityUserList) {
		this.follewActivityUserList = follewActivityUserList;
	}
}
