/*
 * Booking result with every time as a string of seconds; counting from currentTime, the server
 * clock, an expireTime of 1000 with currentTime 400 leaves 600 seconds, whatever the phone's clock
 * says.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 预约结果(fa.booking)
 */
public class ReserveConfirmModel {
	/** 预约状态：0为客户尚未支付 */
	public String status;
	/** 下单时间(秒) */
	public String placeTime;
	/** 预约过期时间(秒) */
	public String expireTime;
	/** 线下转账截止时间(秒) */
	public String payEndTime;
	/** 服务器当前时间(秒) */
	public String currentTime;
	/** 资金到账时间 */
	public String toAccountTime;

	public String getPlaceTime() {
		return placeTime;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public String getPayEndTime() {
		return payEndTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public String getToAccountTime() {
		return toAccountTime;
	}
}
