/*
 * Holds one row of a purchase inbound receipt list: key, bill number, order time, supplier, three
 * status-like ints and a display name. Nothing ties the ints to the name, so whoever fills the
 * object must set them consistently.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：采购入库单列表
 */
public class PurchaseInStockListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3364377742894301555L;

	private String pkId;			        //主键ID
	
	private String billId;				    //采购订单编号

	private String orderTime;   	        //下单时间
	
	private String supplierName;			//供应商名称

	/**
	 * Ready-made text for display, stored apart from the numeric status codes below, so changing
	 * one does not update the others.
	 */
	private String orderStatusName;         //订单状态名称

	/**
	 * Holds a numeric code only; the class accepts any int, and an unset row reads 0.
	 */
	private int sellStatus;                 //订单状态：0表示采购中、1表示部分入库、2表示待入库、3表示已入库

	private int	orderStatus;				//订单状态,系统字典

	private int dealType;                   //处理方式：1表示直接入库，2表示审核后入库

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

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public int getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(int sellStatus) {
		this.sellStatus = sellStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
}
