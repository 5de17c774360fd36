/*
 * Carries descriptive text for an insurance product: contract description, hesitation period with
 * its separate tail, age bounds, a historical rate and tips. Every value is a String set and read
 * as is, with no parsing or checks.
 */
package com.elravo.ifa.app.pro.model;

public class InsuranceModel {
	
	private String clause_and_contract_desc;
	
	private String hesitate_time;
	
	/**
	 * Held apart from hesitate_time; no method joins the two.
	 */
	private String hesitate_time_tail;
	
	
	private String history_benefit_rate;
	
	/**
	 * Ages are text; nothing here tests that they are numbers or that min_age is not above
	 * max_age.
	 */
	private String max_age;
	
	private String min_age;
	
	private String tips;

	public String getClause_and_contract_desc() {
		return clause_and_contract_desc;
	}

	public String getHesitate_time() {
		return hesitate_time;
	}

	public String getHesitate_time_tail() {
		return hesitate_time_tail;
	}

	public String getHistory_benefit_rate() {
		return history_benefit_rate;
	}

	public String getMax_age() {
		return max_age;
	}

	public String getMin_age() {
		return min_age;
	}

	public String getTips() {
		return tips;
	}

	public void setClause_and_contract_desc(String clause_and_contract_desc) {
		this.clause_and_contract_desc = clause_and_contract_desc;
	}

	public void setHesitate_time(String hesitate_time) {
		this.hesitate_time = hesitate_time;
	}

	public void setHesitate_time_tail(String hesitate_time_tail) {
		this.hesitate_time_tail = hesitate_time_tail;
	}

	public void setHistory_benefit_rate(String history_benefit_rate) {
		this.history_benefit_rate = history_benefit_rate;
	}

	public void setMax_age(String max_age) {
		this.max_age = max_age;
	}

	public void setMin_age(String min_age) {
		this.min_age = min_age;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
	
	
	
	

}
