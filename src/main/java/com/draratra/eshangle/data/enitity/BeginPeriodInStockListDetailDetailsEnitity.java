/*
 * One goods row of an opening-stock detail: goods identity, spec text, total count, image ids and
 * cost price. It also holds a colors list whose entries each carry per-size counts, giving a
 * goods-to-color-to-size tree. It is read-only.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 期初入库单详情中的商品行
 */
public class BeginPeriodInStockListDetailDetailsEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3431630177854233935L;

	private String goName;
	private String goCode;
	private String goodsSpecStr;
	/**
	 * The count is text; parse it before adding it to the sizes' counts.
	 */
	private String inNumber;
	private List<String> imageIds;
	/**
	 * May be null; each entry nests its own sizes list.
	 */
	private List<BeginPeriodInStockListDetailColorEnitity> colors;
	private String goId;
	/**
	 * The price is also text.
	 */
	private String costPrice;
	private String colorSvName;
	private String sizeSvName;

	public String getGoName() {
		return goName;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getGoodsSpecStr() {
		return goodsSpecStr;
	}

	public String getInNumber() {
		return inNumber;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public List<BeginPeriodInStockListDetailColorEnitity> getColors() {
		return colors;
	}

	public String getGoId() {
		return goId;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

}
