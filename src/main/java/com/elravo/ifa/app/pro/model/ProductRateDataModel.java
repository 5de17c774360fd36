/*
 * Top and bottom descriptions around a rate list kept as raw text; fields are public, so setters
 * and direct writes act alike. Same shape as ProductRateListModel.
 */
package com.elravo.ifa.app.pro.model;

public class ProductRateDataModel {
	
	public String top_desc;
	
	public String bot_desc;
	
	public String list;

	
	public String getBot_desc() {
		return bot_desc;
	}

	
	public String getList() {
		return list;
	}

	
	public String getTop_desc() {
		return top_desc;
	}

	
	public void setBot_desc(String bot_desc) {
		this.bot_desc = bot_desc;
	}

	
	public void setList(String list) {
		this.list = list;
	}

	
	public void setTop_desc(String top_desc) {
		this.top_desc = top_desc;
	}
	
	

}
