/*
 * One goods item in a stock bill: identity, name, code, images and cost price, plus a color list
 * whose entries each hold their own size list, giving a goods, color, size tree. Everything is
 * read-only through this class.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 出入库单中的商品
 */
public class GoodsStockGoodEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8909322332657023912L;

	private List<GoodsStockColorEnitity> colors;
	private String goId;
	private List<String> imageIds;
	private String name;
	private String code;
	private double costPrice;

	public List<GoodsStockColorEnitity> getColors() {
		return colors;
	}

	public String getGoId() {
		return goId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public double getCostPrice() {
		return costPrice;
	}

}
