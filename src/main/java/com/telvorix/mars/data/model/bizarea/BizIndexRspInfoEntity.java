/*
 * Holds the two lists of BizListInfoEntity that fastjson reads from the JSON keys "list_1" and
 * "list_2". Either list is null when its key is absent.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BizIndexRspInfoEntity implements Serializable{
	@JSONField(name = "list_1")
	private List<BizListInfoEntity> list1;
	
	@JSONField(name = "list_2")
	private List<BizListInfoEntity> list2;

	public List<BizListInfoEntity> getList1() {
		return list1;
	}

	public void setList1(List<BizListInfoEntity> list1) {
		this.list1 = list1;
	}

	public List<BizListInfoEntity> getList2() {
		return list2;
	}

	public void setList2(List<BizListInfoEntity> list2) {
		this.list2 = list2;
	}

}
