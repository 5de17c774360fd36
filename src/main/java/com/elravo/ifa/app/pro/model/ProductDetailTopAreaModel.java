/*
 * Groups the sections of a product detail header, each as unparsed text, with plain getters and
 * setters.
 */
package com.elravo.ifa.app.pro.model;

public class ProductDetailTopAreaModel {
	
	/**
	 * FirstModel.setTop_list writes a different field; setting this one affects nothing else.
	 */
	private String top_list;
	
	private String bot_list;
	
	/**
	 * Stored and returned like the others, with no special handling.
	 */
	private String tmp;
	
	private String earning_trend;
	
	private String rate_list;
	
	
	
	/**
	 * Kept as text; no LifeMapModel is built from it here.
	 */
	private String life_map;

	public String getBot_list() {
		return bot_list;
	}

	public String getEarning_trend() {
		return earning_trend;
	}

	public String getLife_map() {
		return life_map;
	}

	public String getRate_list() {
		return rate_list;
	}

	public String getTmp() {
		return tmp;
	}

	public String getTop_list() {
		return top_list;
	}

	public void setBot_list(String bot_list) {
		this.bot_list = bot_list;
	}

	public void setEarning_trend(String earning_trend) {
		this.earning_trend = earning_trend;
	}

	public void setLife_map(String life_map) {
		this.life_map = life_map;
	}

	public void setRate_list(String rate_list) {
		this.rate_list = rate_list;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public void setTop_list(String top_list) {
		this.top_list = top_list;
	}
	
	
	
	
	

}
