/*
 * Wraps a single list of strings that fastjson reads from the JSON key "pcatIdList"; the list is
 * null when that key is missing.
 */
package com.telvorix.mars.data.model.activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class EffectiveCityEntity implements Serializable{
	@JSONField(name = "pcatIdList")
	private List<String> pcatIdList;

	public List<String> getPcatIdList() {
		return pcatIdList;
	}

	public void setPcatIdList(List<String> pcatIdList) {
		this.pcatIdList = pcatIdList;
	}

}
