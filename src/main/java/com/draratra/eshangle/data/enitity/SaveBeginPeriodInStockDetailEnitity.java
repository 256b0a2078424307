/*
 * Holds one detail line of an opening-period stock-in save: the goods id, colour and size ids,
 * cost price and quantity, all as text with plain accessors.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 
 * @描述 期初入库单-保存信息-子
 */
public class SaveBeginPeriodInStockDetailEnitity extends BaseEnitity {

	/**
	 * This value is shared with SaveBeginPeriodInStockGoodsEnitity, but serialization checks it
	 * per class.
	 */
	private static final long serialVersionUID = -7927757954166480799L;
	// 商品id
	private String goId;
	// 颜色供应商id
	private String colorSvId;
	// 尺码供应商id
	private String sizeSvId;
	// 成本价
	private String costPrice;
	// 入库数量
	private String inNumber;

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getColorSvId() {
		return colorSvId;
	}

	public void setColorSvId(String colorSvId) {
		this.colorSvId = colorSvId;
	}

	public String getSizeSvId() {
		return sizeSvId;
	}

	public void setSizeSvId(String sizeSvId) {
		this.sizeSvId = sizeSvId;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	/**
	 * The quantity is text and null until set, so it needs parsing before arithmetic.
	 */
	public String getInNumber() {
		return inNumber;
	}

	public void setInNumber(String inNumber) {
		this.inNumber = inNumber;
	}

}
