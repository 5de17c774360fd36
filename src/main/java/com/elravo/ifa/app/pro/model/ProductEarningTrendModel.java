/*
 * A title with top and bottom bar text and a first value for an earnings trend; fields are public,
 * so direct writes and setters act the same.
 */
package com.elravo.ifa.app.pro.model;

public class ProductEarningTrendModel {
	
	public String  title;
	
	public String  top_bar;
	
	public String  bot_bar;
	
	public String first;
	
	
	public String getBot_bar() {
		return bot_bar;
	}

	public String getFirst() {
		return first;
	}

	public String getTitle() {
		return title;
	}

	public String getTop_bar() {
		return top_bar;
	}

	public void setBot_bar(String bot_bar) {
		this.bot_bar = bot_bar;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop_bar(String top_bar) {
		this.top_bar = top_bar;
	}

}
