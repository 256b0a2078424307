/*
 * Carries one row of a stock search result: a goods id, name, code, prices and stock text, plus
 * lists of colors, sizes and image ids. All values are exposed through getters only.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 库存查询列表行
 */
public class StockSearchEnitity extends BaseEnitity {

	private static final long serialVersionUID = 622966217467467644L;

	private String goId;
	private List<GoodsColorEnitity> colors;
	private List<GoodsSizeEnitity> sizes;
	private String name;
	/**
	 * Both prices are doubles while storage is a String, so stock figures need parsing before
	 * arithmetic.
	 */
	private double marketPrice;
	private String code;
	private double costPrice;
	private String storage;
	private List<String> imageIds;

	public String getGoId() {
		return goId;
	}

	public List<GoodsColorEnitity> getColors() {
		return colors;
	}

	public List<GoodsSizeEnitity> getSizes() {
		return sizes;
	}

	public String getName() {
		return name;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getCode() {
		return code;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public String getStorage() {
		return storage;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

}
