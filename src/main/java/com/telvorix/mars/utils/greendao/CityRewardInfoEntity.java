/*
 * Holds one city reward record, a city id and a tip text, filled by fastjson from the JSON keys
 * "city_id" and "tip". Equality and hashing depend on the id alone.
 */
package com.telvorix.mars.utils.greendao;

import com.alibaba.fastjson.annotation.JSONField;

public class CityRewardInfoEntity {

	@JSONField(name = "city_id")
	private String id;
	
	@JSONField(name = "tip")
	private String tip;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public CityRewardInfoEntity(String id, String tip) {
		this.id = id;
		this.tip = tip;
	}

	public CityRewardInfoEntity() {
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof CityRewardInfoEntity) {
			CityRewardInfoEntity other = (CityRewardInfoEntity) o;
			// Equality needs both ids non-null and equal; tip is ignored, so two records for the
			// same city with different tips compare equal.
			return id != null && other.id != null && id.equals(other.id);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(" [");
		// The tip value is printed under the label "title".
		builder.append("title=");
		builder.append(tip);
		builder.append(", id=");
		builder.append(id);
		builder.append("]");
		return builder.toString();
	}

}
