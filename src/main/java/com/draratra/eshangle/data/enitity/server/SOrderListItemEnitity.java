/*
 * Holds one row of an order list: the order's ids, time, status, theme, sponsor name, total
 * quantity and discounted total amount.
 */
package com.draratra.eshangle.data.enitity.server;

import com.draratra.framework.base.BaseEnitity;

public class SOrderListItemEnitity extends BaseEnitity{
	private static final long serialVersionUID = 1L;

	private String pkId;
	private String billId;
	/**
	 * Time and status are plain Strings; nothing here parses or checks them.
	 */
	private String orderTime;
	private String orderStatus;
	private String theme;
	private String sponsorName;
	/**
	 * An Integer, so it is null until set and needs a null check before unboxing.
	 */
	private Integer totalNum;
	/**
	 * Held as a String rather than a number, so summing or comparing amounts means parsing it
	 * first.
	 */
	private String discountTotalMoney;
	
	
	
	
	
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public String getSponsorName() {
		return sponsorName;
	}
	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}
	
	public Integer getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
	
	public String getDiscountTotalMoney() {
		return discountTotalMoney;
	}
	public void setDiscountTotalMoney(String discountTotalMoney) {
		this.discountTotalMoney = discountTotalMoney;
	}
	
}
