/*
 * One rate list entry: a start, a value and a tail, each a public string also reachable through
 * accessors.
 */
package com.elravo.ifa.app.pro.model;

public class RateListItemModel {

	public String start;
	
	public String val;
	
	public String tail;

	
	public String getStart() {
		return start;
	}

	
	public String getTail() {
		return tail;
	}

	
	public String getVal() {
		return val;
	}

	
	public void setStart(String start) {
		this.start = start;
	}

	
	public void setTail(String tail) {
		this.tail = tail;
	}

	
	public void setVal(String val) {
		this.val = val;
	}
	
}
