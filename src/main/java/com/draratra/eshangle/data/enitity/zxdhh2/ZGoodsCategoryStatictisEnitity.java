/*
 * Flat, read-only row of category statistics: a gcId and gcName, three count strings, and paired
 * per-kind and overall percentage strings for both number and money, plus a total money string.
 * Only getters exist, and no field is parsed, so any sums or sorting need the caller to convert
 * the strings.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会品类统计
 */
public class ZGoodsCategoryStatictisEnitity extends BaseEnitity {

	private static final long serialVersionUID = 7952308685195340312L;

	/**
	 * Every field defaults to null and stays so unless filled from outside this class.
	 */
	private String gcId;
	private String gcName;
	private String preSkuNum;
	private String orderSkuNum;
	private String totalNum;
	private String kindNumPer;
	private String numPercentage;
	private String totalMoney;
	private String kindMoneyPer;
	private String moneyPercentage;

	public String getGcId() {
		return gcId;
	}

	public String getGcName() {
		return gcName;
	}

	public String getPreSkuNum() {
		return preSkuNum;
	}

	public String getOrderSkuNum() {
		return orderSkuNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getKindNumPer() {
		return kindNumPer;
	}

	public String getNumPercentage() {
		return numPercentage;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getKindMoneyPer() {
		return kindMoneyPer;
	}

	public String getMoneyPercentage() {
		return moneyPercentage;
	}

}
