/*
 * Holds one filter row's column values for inserting into the table.
 */
package com.telvorix.mars.ui.view.business.filter.model;

/**
 * 往数据库中插入的数据
 * 
 */
public class Filter {
	public String drawableName;
	public String textName;
	public String enumName;
	public int order;
}
