/*
 * Pairs a title with list, which is kept as unparsed text; this class never splits it into
 * entries.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 人生曲线
 */
public class LifeMapModel {
	
	private String title;
	
	private String list;
	
	

	public String getList() {
		return list;
	}

	public String getTitle() {
		return title;
	}

	public void setList(String list) {
		this.list = list;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
