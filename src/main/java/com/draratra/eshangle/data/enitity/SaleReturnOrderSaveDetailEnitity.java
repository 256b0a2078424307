/*
 * Holds one spec row sent when saving a sales return: the goods, spec and supplier ids, size and
 * colour names, three prices and the quantity, all held as Strings with plain accessors and no
 * checks.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 销售退货保存时款规数据实体类
 */
public class SaleReturnOrderSaveDetailEnitity extends BaseEnitity {

	/**
	 * This number matches PurchaseReturnOrderDetailDetailEnitity, which does not matter because
	 * serialization compares it only within this class.
	 */
	private static final long serialVersionUID = -2338858132259249326L;

	// 商品唯一标识
	private String goId;
	// 商品款规唯一id
	private String gsId;
	// 供应商商品id
	private String svId;
	// 尺码
	private String sizeSvName;
	// 颜色供应商名称
	private String colorSvName;
	// 吊牌价
	private String marketPrice;
	// 成本价
	private String costPrice;
	// 零售价
	private String discountPrice;
	// 购货数量
	private String svNumber;

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public void setSizeSvName(String sizeSvName) {
		this.sizeSvName = sizeSvName;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public void setColorSvName(String colorSvName) {
		this.colorSvName = colorSvName;
	}

	/**
	 * Prices are text, so "12.50" and "12.5" are unequal as Strings. Comparing them numerically
	 * needs parsing first.
	 */
	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * The quantity is text and null until set.
	 */
	public String getSvNumber() {
		return svNumber;
	}

	public void setSvNumber(String svNumber) {
		this.svNumber = svNumber;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}
}
