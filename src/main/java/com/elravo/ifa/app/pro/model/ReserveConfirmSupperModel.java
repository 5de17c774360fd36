/*
 * Holds one super-booking record as plain text values, with no logic beyond storage. Every field
 * is public and also has a getter and setter, so direct field writes and setter calls change the
 * same state, and either path sees what the other wrote.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 预约管理Model
 */
public class ReserveConfirmSupperModel {
	/**
	 * Has no description of its own; like every other field here it is a String that is stored and
	 * returned unchanged.
	 */
	public String uid;
    /**超预约ID*/
    public String superBookingId;
    /**产品Id*/
    public String productId;
    /**超预约金额*/
    public String amount;
    /**新增预约时的状态*/
    public String status;
    /**时间描述*/
    public String timeDesc;
    /**预约开始时间段*/
    public String startTime;
    /**预约结束时间段*/
    public String endTime;
    /**预约过期时间*/
    public String expireTime;
    /**FAID*/
    public String faId;
    /**订单号*/
    public String orderId;
    /**预约创建时间*/
    public String createdTime;
    /**预约更新时间*/
    public String updatedTime;
    /**预约选择销售时间段ID*/
    public String sectionId;
    /**预约支付时间*/
    public String payTime;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSuperBookingId() {
		return superBookingId;
	}
	public void setSuperBookingId(String superBookingId) {
		this.superBookingId = superBookingId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * The amount comes back as the raw String given to setAmount or written to the field, so any
	 * numeric parsing or formatting falls to the caller.
	 */
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTimeDesc() {
		return timeDesc;
	}
	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}
	/**
	 * Start, end, expire, created, updated and pay times are all kept as strings with no parsing,
	 * so their format and any ordering check, such as start before end, are not enforced here.
	 */
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public String getFaId() {
		return faId;
	}
	public void setFaId(String faId) {
		this.faId = faId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public String getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}
	public String getSectionId() {
		return sectionId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	
}
