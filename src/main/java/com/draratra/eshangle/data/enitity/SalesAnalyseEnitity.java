/*
 * Carries one row of a sales analysis list; every value, including money, cost, profit and counts,
 * is held as a String and exposed only through getters, so any arithmetic needs parsing by the
 * caller.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售分析列表行
 */
public class SalesAnalyseEnitity extends BaseEnitity {

	private static final long serialVersionUID = -556266877846244943L;

	private String date;

	private String saleMoney;

	private String cost;

	private String profit;

	private String saleNumber;

	private String orderNumber;

	public String getDate() {
		return date;
	}

	public String getSaleMoney() {
		return saleMoney;
	}

	public String getCost() {
		return cost;
	}

	public String getProfit() {
		return profit;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

}
