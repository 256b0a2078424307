/*
 * Summary row of an opening-stock document list: key, numeric status, quantity, time, bill number,
 * and employee and enterprise names. It is read-only.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 期初入库单列表行（生产入库列表同用）
 */
public class BeginPeriodInStockListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1118004399415623861L;

	/**
	 * The same field name as the detail header's key.
	 */
	private String pkId;
	/**
	 * A primitive int, so a missing status reads as 0.
	 */
	private int orderStatus;
	private String inNumber;
	private String orderTime;
	private String billNo;
	private String empName;
	private String enName;

	public String getPkId() {
		return pkId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getInNumber() {
		return inNumber;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEnName() {
		return enName;
	}

}
