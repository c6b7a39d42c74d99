/*
 * Holds three groups of filter conditions, read from the JSON keys "biz_area", "category" and
 * "order_by". Each group is a ConditionList, which has a name and a list of ConditionEntity items.
 * A ConditionEntity can nest further entries through "child_category", which forms a tree of
 * id/value pairs with black and grey image strings. forkAllData builds a two-level "All" entry in
 * code rather than from JSON.
 */
package com.telvorix.mars.data.model.bizarea;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionListEntity implements Serializable{
	@JSONField(name = "biz_area")
	private ConditionList biz_area;
	@JSONField(name = "category")
	private ConditionList category;

	@JSONField(name = "order_by")
	private ConditionList order_by;

	public ConditionList getBiz_area() {
		return biz_area;
	}

	public void setBiz_area(ConditionList biz_area) {
		this.biz_area = biz_area;
	}

	public ConditionList getCategory() {
		return category;
	}

	public void setCategory(ConditionList category) {
		this.category = category;
	}

	public ConditionList getOrder_by() {
		return order_by;
	}

	public void setOrder_by(ConditionList order_by) {
		this.order_by = order_by;
	}

	public static class ConditionEntity implements Serializable {
		@JSONField(name = "level")
		private String level;
		
		@JSONField(name = "id")
		private String id;
		
		@JSONField(name = "value")
		private String value;
		@JSONField(name = "blackimg")
		private String blackimg;
		@JSONField(name = "greyimg")
		private String greyimg;

		public String getBlackimg() {
			return blackimg;
		}

		public void setBlackimg(String blackimg) {
			this.blackimg = blackimg;
		}

		public String getGreyimg() {
			return greyimg;
		}

		public void setGreyimg(String greyimg) {
			this.greyimg = greyimg;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		
		/**
		 * The JSON key "child_category" maps to this field, so nesting depth follows the payload;
		 * the list is null for an entry that has no children.
		 */
		@JSONField(name = "child_category")
		private List<ConditionEntity> child;

		public List<ConditionEntity> getChild() {
			return child;
		}

		public void setChild(List<ConditionEntity> child) {
			this.child = child;
		}
		
		/**
		 * Builds a top-level entry with empty id and level and the fixed value "All", holding
		 * exactly one child with empty id and level. The child's value comes from the string
		 * resource all_category; with a null context the child's value stays null instead of
		 * throwing.
		 */
		public static final ConditionEntity forkAllData(Context context) {
			ConditionEntity entity = new ConditionEntity();
			entity.setId("");
			entity.setValue("All");
			entity.setLevel("");
			final ConditionEntity childEntity = new ConditionEntity();
			childEntity.setId("");
			if (context != null) {
			    childEntity.setValue(context.getResources().getString(R.string.all_category));
            }
			childEntity.setLevel("");
			// The double-brace initializer creates an anonymous ArrayList subclass that already
			// holds childEntity, which is why childEntity is declared final.
			entity.setChild(new ArrayList<ConditionEntity>() {
				{
					add(childEntity);
				}
			});

			return entity;
		}
	}

	public static class ConditionList implements Serializable {
		@JSONField(name = "list")
		private List<ConditionEntity> list;
		@JSONField(name = "name")
		private String name;

		public List<ConditionEntity> getList() {
			return list;
		}

		public void setList(List<ConditionEntity> list) {
			this.list = list;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
