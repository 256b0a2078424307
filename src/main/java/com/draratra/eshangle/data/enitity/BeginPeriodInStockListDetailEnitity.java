/*
 * Header of an opening-stock document detail plus its details list of goods rows, which in turn
 * nest colors and sizes. The fields can be filled only by reflection.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 期初入库单详情（生产入库详情同用）
 */
public class BeginPeriodInStockListDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3109315554572731913L;

	/**
	 * Status is a String here, while the list row stores it as an int, so convert before comparing
	 * the two.
	 */
	private String orderStatus;
	private String orderTime;
	private String enName;
	private String inNumber;
	/**
	 * Null when absent; check before iterating.
	 */
	private List<BeginPeriodInStockListDetailDetailsEnitity> details;
	private String pkId;
	private String enId;

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getEnName() {
		return enName;
	}

	public String getInNumber() {
		return inNumber;
	}

	public List<BeginPeriodInStockListDetailDetailsEnitity> getDetails() {
		return details;
	}

	public String getPkId() {
		return pkId;
	}

	public String getEnId() {
		return enId;
	}

}
