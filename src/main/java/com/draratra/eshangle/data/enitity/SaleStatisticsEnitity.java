/*
 * Carries sales statistics values for display, read-only through getters; the total is kept as
 * text while sales is a double and count and ranking are ints.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 首页/管理页销售统计
 */
public class SaleStatisticsEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5397240789627854912L;

	private String totalAmount;
	private double sales;
	private int count;
	private int ranking;

	public String getTotalAmount() {
		return totalAmount;
	}

	public double getSales() {
		return sales;
	}

	public int getCount() {
		return count;
	}

	public int getRanking() {
		return ranking;
	}

}
