/*
 * Read-only row of the sales return analysis: a date with its return money, return count and order
 * count, all as strings.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售退货分析列表行
 */
public class SaleReturnAnalyzeListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 7047668410182790907L;

	private String date;

	private String returnMoney;

	private String returnNumber;

	private String orderNumber;

	public String getDate() {
		return date;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public String getReturnNumber() {
		return returnNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

}
