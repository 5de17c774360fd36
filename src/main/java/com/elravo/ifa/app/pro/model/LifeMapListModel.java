/*
 * One entry of a life map with top and bottom text and an is_now marker, all stored as strings.
 */
package com.elravo.ifa.app.pro.model;

public class LifeMapListModel {
	
	private String top;
	
	private String bot;
	
	
	
	/**
	 * A String, not a boolean.
	 */
	private String is_now;
	
	

	public String getBot() {
		return bot;
	}

	public String getIs_now() {
		return is_now;
	}

	public String getTop() {
		return top;
	}

	public void setBot(String bot) {
		this.bot = bot;
	}

	public void setIs_now(String is_now) {
		this.is_now = is_now;
	}

	public void setTop(String top) {
		this.top = top;
	}
	
	

}
