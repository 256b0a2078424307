/*
 * Carries one row of the stock-taking history list: goods identity and spec, the inventory date,
 * stock and profitLoss values, image ids and enName. Every value is a String or list of Strings
 * exposed through getters only, so dates and quantities need parsing before comparison or
 * arithmetic.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 盘点历史列表行
 */
public class StockingHistoryListEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5157231361181554067L;

	private String pkId;
	private String goName;
	private String goCode;
	private String goodsSvName;
	private String speCode;
	private String inventoryDate;
	private String stock;
	private String profitLoss;
	private List<String> imageIds;
	private String enName;

	public String getPkId() {
		return pkId;
	}

	public String getGoName() {
		return goName;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getGoodsSvName() {
		return goodsSvName;
	}

	public String getSpeCode() {
		return speCode;
	}

	public String getInventoryDate() {
		return inventoryDate;
	}

	public String getStock() {
		return stock;
	}

	public String getProfitLoss() {
		return profitLoss;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getEnName() {
		return enName;
	}

}
