/*
 * Holds a contract description and age bounds for a product as plain strings, a smaller set than
 * InsuranceModel with the same field names.
 */
package com.elravo.ifa.app.pro.model;

public class InsuranceNewModel {

	private String clause_and_contract_desc;
	
	/**
	 * Stored as text; no numeric check is made.
	 */
	private String max_age;
	
	private String min_age;

	public String getClause_and_contract_desc() {
		return clause_and_contract_desc;
	}

	public String getMax_age() {
		return max_age;
	}

	public String getMin_age() {
		return min_age;
	}

	public void setClause_and_contract_desc(String clause_and_contract_desc) {
		this.clause_and_contract_desc = clause_and_contract_desc;
	}

	public void setMax_age(String max_age) {
		this.max_age = max_age;
	}

	public void setMin_age(String min_age) {
		this.min_age = min_age;
	}
	
	
}
