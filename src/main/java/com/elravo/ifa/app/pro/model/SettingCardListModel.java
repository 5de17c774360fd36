/*
 * Describes one supported bank for the card list: id, name, limit, withholding rate, supported
 * items, icon and two notes, one shown in red. Unlike the other models, its fields are private, so
 * values go in and out only through the setters and getters.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 支持银行列表对象
 * @ClassName: SettingCardListModel
 */
public class SettingCardListModel {
    /**提示信息**/
    private String note;
    /** 红色字体信息**/
    private String redNote;
    /**银行编号**/
	private String bankId;
	/**银行名称**/
    private String bankName;
    /**银行限额**/
    private String bankQuota;
    /**预扣税点**/
    private String bankWithHolding;
    /**支持项目**/
    private String supportPart;
    /**图标**/
    private String icon;
    
	/**
	 * Every accessor stores or returns its field as is. All fields start null and accept null.
	 */
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getRedNote() {
		return redNote;
	}
	public void setRedNote(String redNote) {
		this.redNote = redNote;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankQuota() {
		return bankQuota;
	}
	public void setBankQuota(String bankQuota) {
		this.bankQuota = bankQuota;
	}
	public String getBankWithHolding() {
		return bankWithHolding;
	}
	public void setBankWithHolding(String bankWithHolding) {
		this.bankWithHolding = bankWithHolding;
	}
	public String getSupportPart() {
		return supportPart;
	}
	public void setSupportPart(String supportPart) {
		this.supportPart = supportPart;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
    
	
}
